package com.fensatec.app2;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int anim_dialog_bottom_in = 2130771978;
        public static int anim_dialog_bottom_out = 2130771979;
        public static int myfadein = 2130771980;
        public static int myfadeout = 2130771981;

        private anim() {
        }
    }

    public static final class attr {
        public static int ci_animator = 2130837567;
        public static int ci_animator_reverse = 2130837568;
        public static int ci_drawable = 2130837569;
        public static int ci_drawable_unselected = 2130837570;
        public static int ci_gravity = 2130837571;
        public static int ci_height = 2130837572;
        public static int ci_margin = 2130837573;
        public static int ci_orientation = 2130837574;
        public static int ci_width = 2130837575;
        public static int clickable = 2130837576;
        public static int color_bez = 2130837591;
        public static int color_stroke = 2130837592;
        public static int color_touch = 2130837593;
        public static int corner_color = 2130837602;
        public static int elEmptyLayout = 2130837619;
        public static int frame_color = 2130837622;
        public static int isHideTimeBackground = 2130837634;
        public static int isShowDay = 2130837636;
        public static int isShowHour = 2130837637;
        public static int isShowMillisecond = 2130837638;
        public static int isShowMinute = 2130837639;
        public static int isShowSecond = 2130837640;
        public static int isShowTimeBgDivisionLine = 2130837641;
        public static int isSuffixTextBold = 2130837642;
        public static int isTimeTextBold = 2130837643;
        public static int label_text = 2130837645;
        public static int label_text_color = 2130837646;
        public static int label_text_size = 2130837647;
        public static int laser_color = 2130837648;
        public static int mask_color = 2130837663;
        public static int radius = 2130837685;
        public static int result_color = 2130837689;
        public static int result_point_color = 2130837690;
        public static int round_count = 2130837691;
        public static int starCount = 2130837707;
        public static int starEmpty = 2130837708;
        public static int starFill = 2130837709;
        public static int starHalf = 2130837710;
        public static int starImageSize = 2130837711;
        public static int suffix = 2130837719;
        public static int suffixDay = 2130837720;
        public static int suffixDayLeftMargin = 2130837721;
        public static int suffixDayRightMargin = 2130837722;
        public static int suffixGravity = 2130837723;
        public static int suffixHour = 2130837724;
        public static int suffixHourLeftMargin = 2130837725;
        public static int suffixHourRightMargin = 2130837726;
        public static int suffixLRMargin = 2130837727;
        public static int suffixMillisecond = 2130837728;
        public static int suffixMillisecondLeftMargin = 2130837729;
        public static int suffixMinute = 2130837730;
        public static int suffixMinuteLeftMargin = 2130837731;
        public static int suffixMinuteRightMargin = 2130837732;
        public static int suffixSecond = 2130837733;
        public static int suffixSecondLeftMargin = 2130837734;
        public static int suffixSecondRightMargin = 2130837735;
        public static int suffixTextColor = 2130837736;
        public static int suffixTextSize = 2130837737;
        public static int timeBgColor = 2130837761;
        public static int timeBgDivisionLineColor = 2130837762;
        public static int timeBgDivisionLineSize = 2130837763;
        public static int timeBgRadius = 2130837764;
        public static int timeBgSize = 2130837765;
        public static int timeTextColor = 2130837766;
        public static int timeTextSize = 2130837767;
        public static int time_animator = 2130837768;

        private attr() {
        }
    }

    public static final class color {
        public static int color_normal = 2130968615;
        public static int color_pressed = 2130968616;
        public static int color_text = 2130968617;

        private color() {
        }
    }

    public static final class dimen {
        public static int text_size = 2131034209;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int load_btn = 2131099746;
        public static int logo = 2131099747;
        public static int logo_1 = 2131099748;

        private drawable() {
        }
    }

    public static final class id {
        public static int auto_focus = 2131165208;
        public static int back = 2131165209;
        public static int bottom = 2131165211;
        public static int btn_cancel = 2131165212;
        public static int btn_load = 2131165213;
        public static int center = 2131165216;
        public static int decode = 2131165227;
        public static int decode_failed = 2131165228;
        public static int decode_succeeded = 2131165229;
        public static int encode_failed = 2131165234;
        public static int encode_succeeded = 2131165235;
        public static int horizontal = 2131165246;
        public static int item_img = 2131165255;
        public static int launch_product_query = 2131165256;
        public static int other = 2131165272;
        public static int over = 2131165273;
        public static int progress = 2131165276;
        public static int qcode = 2131165280;
        public static int quit = 2131165281;
        public static int restart_preview = 2131165283;
        public static int return_scan_result = 2131165284;
        public static int savephoto = 2131165289;
        public static int scanner_toolbar_back = 2131165290;
        public static int scanner_toolbar_title = 2131165291;
        public static int scanner_view = 2131165292;
        public static int search_book_contents_failed = 2131165299;
        public static int search_book_contents_succeeded = 2131165300;
        public static int share = 2131165310;
        public static int toolbar = 2131165331;
        public static int top = 2131165332;
        public static int vertical = 2131165344;
        public static int video = 2131165345;
        public static int viewfinder_content = 2131165346;
        public static int viewpager = 2131165347;
        public static int webView = 2131165348;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_scanner = 2131296283;
        public static int activity_video_palyer = 2131296284;
        public static int activity_web_x5 = 2131296285;
        public static int dialog_layout = 2131296286;
        public static int item_imageview = 2131296287;
        public static int layout_viewpager = 2131296291;
        public static int scanner_toolbar = 2131296308;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int bg = 2131361793;
        public static int commen_back = 2131361794;
        public static int over = 2131361797;
        public static int share = 2131361798;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep = 2131427328;

        private raw() {
        }
    }

    public static final class string {
        public static int other = 2131492902;
        public static int savephoto = 2131492929;
        public static int text_camera = 2131492934;
        public static int text_cancel = 2131492935;
        public static int wechat = 2131492936;

        private string() {
        }
    }

    public static final class style {
        public static int ActionSheetDialogStyle = 2131558400;
        public static int AppTheme = 2131558405;
        public static int BottomDialogAnimation = 2131558557;
        public static int MyDialogStyle = 2131558558;
        public static int TopDialogAnimation = 2131558679;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] BezierRoundView = {2130837591, 2130837592, 2130837593, 2130837685, 2130837691, 2130837768};
        public static int BezierRoundView_color_bez = 0;
        public static int BezierRoundView_color_stroke = 1;
        public static int BezierRoundView_color_touch = 2;
        public static int BezierRoundView_radius = 3;
        public static int BezierRoundView_round_count = 4;
        public static int BezierRoundView_time_animator = 5;
        public static int[] CircleIndicator = {2130837567, 2130837568, 2130837569, 2130837570, 2130837571, 2130837572, 2130837573, 2130837574, 2130837575};
        public static int CircleIndicator_ci_animator = 0;
        public static int CircleIndicator_ci_animator_reverse = 1;
        public static int CircleIndicator_ci_drawable = 2;
        public static int CircleIndicator_ci_drawable_unselected = 3;
        public static int CircleIndicator_ci_gravity = 4;
        public static int CircleIndicator_ci_height = 5;
        public static int CircleIndicator_ci_margin = 6;
        public static int CircleIndicator_ci_orientation = 7;
        public static int CircleIndicator_ci_width = 8;
        public static int[] CountdownView = {2130837634, 2130837636, 2130837637, 2130837638, 2130837639, 2130837640, 2130837641, 2130837642, 2130837643, 2130837719, 2130837720, 2130837721, 2130837722, 2130837723, 2130837724, 2130837725, 2130837726, 2130837727, 2130837728, 2130837729, 2130837730, 2130837731, 2130837732, 2130837733, 2130837734, 2130837735, 2130837736, 2130837737, 2130837761, 2130837762, 2130837763, 2130837764, 2130837765, 2130837766, 2130837767};
        public static int CountdownView_isHideTimeBackground = 0;
        public static int CountdownView_isShowDay = 1;
        public static int CountdownView_isShowHour = 2;
        public static int CountdownView_isShowMillisecond = 3;
        public static int CountdownView_isShowMinute = 4;
        public static int CountdownView_isShowSecond = 5;
        public static int CountdownView_isShowTimeBgDivisionLine = 6;
        public static int CountdownView_isSuffixTextBold = 7;
        public static int CountdownView_isTimeTextBold = 8;
        public static int CountdownView_suffix = 9;
        public static int CountdownView_suffixDay = 10;
        public static int CountdownView_suffixDayLeftMargin = 11;
        public static int CountdownView_suffixDayRightMargin = 12;
        public static int CountdownView_suffixGravity = 13;
        public static int CountdownView_suffixHour = 14;
        public static int CountdownView_suffixHourLeftMargin = 15;
        public static int CountdownView_suffixHourRightMargin = 16;
        public static int CountdownView_suffixLRMargin = 17;
        public static int CountdownView_suffixMillisecond = 18;
        public static int CountdownView_suffixMillisecondLeftMargin = 19;
        public static int CountdownView_suffixMinute = 20;
        public static int CountdownView_suffixMinuteLeftMargin = 21;
        public static int CountdownView_suffixMinuteRightMargin = 22;
        public static int CountdownView_suffixSecond = 23;
        public static int CountdownView_suffixSecondLeftMargin = 24;
        public static int CountdownView_suffixSecondRightMargin = 25;
        public static int CountdownView_suffixTextColor = 26;
        public static int CountdownView_suffixTextSize = 27;
        public static int CountdownView_timeBgColor = 28;
        public static int CountdownView_timeBgDivisionLineColor = 29;
        public static int CountdownView_timeBgDivisionLineSize = 30;
        public static int CountdownView_timeBgRadius = 31;
        public static int CountdownView_timeBgSize = 32;
        public static int CountdownView_timeTextColor = 33;
        public static int CountdownView_timeTextSize = 34;
        public static int[] EmptyLayout = {2130837619};
        public static int EmptyLayout_elEmptyLayout = 0;
        public static int[] RatingBar = {2130837576, 2130837707, 2130837708, 2130837709, 2130837710, 2130837711};
        public static int RatingBar_clickable = 0;
        public static int RatingBar_starCount = 1;
        public static int RatingBar_starEmpty = 2;
        public static int RatingBar_starFill = 3;
        public static int RatingBar_starHalf = 4;
        public static int RatingBar_starImageSize = 5;
        public static int[] ViewfinderView = {2130837602, 2130837622, 2130837645, 2130837646, 2130837647, 2130837648, 2130837663, 2130837689, 2130837690};
        public static int ViewfinderView_corner_color = 0;
        public static int ViewfinderView_frame_color = 1;
        public static int ViewfinderView_label_text = 2;
        public static int ViewfinderView_label_text_color = 3;
        public static int ViewfinderView_label_text_size = 4;
        public static int ViewfinderView_laser_color = 5;
        public static int ViewfinderView_mask_color = 6;
        public static int ViewfinderView_result_color = 7;
        public static int ViewfinderView_result_point_color = 8;

        private styleable() {
        }
    }

    public static final class xml {
        public static int filepaths = 2131689472;
        public static int network_security_config = 2131689473;

        private xml() {
        }
    }
}
