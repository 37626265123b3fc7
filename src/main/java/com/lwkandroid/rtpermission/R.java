package com.lwkandroid.rtpermission;

public final class R {
    private R() {}

    public static final class color {
        public static int black_rtdialog = 0x7f04001e;
        public static int green_rtdialog = 0x7f040030;

        private color() {}
    }

    public static final class dimen {
        public static int radius_bg_rtdialog = 0x7f050060;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_audio = 0x7f060054;
        public static int ic_body_sensor = 0x7f060055;
        public static int ic_calendar = 0x7f060056;
        public static int ic_camera = 0x7f060057;
        public static int ic_contact = 0x7f060058;
        public static int ic_location = 0x7f060059;
        public static int ic_phone = 0x7f06005a;
        public static int ic_sdcard = 0x7f06005b;
        public static int ic_sms = 0x7f06005c;
        public static int ic_unkonw_permission = 0x7f06005d;

        private drawable() {}
    }

    public static final class id {
        public static int img_permission_logo = 0x7f070045;
        public static int lv_rtdialog = 0x7f07004e;
        public static int tv_permission_desc = 0x7f070097;
        public static int tv_permission_name = 0x7f070098;
        public static int tv_rtdialog_message = 0x7f070099;
        public static int tv_rtdialog_negative = 0x7f07009a;
        public static int tv_rtdialog_positive = 0x7f07009b;
        public static int tv_rtdialog_title = 0x7f07009c;

        private id() {}
    }

    public static final class layout {
        public static int activity_rtpermission = 0x7f09001a;
        public static int layout_rtdialog = 0x7f090022;
        public static int listitem_rtdialog = 0x7f090024;

        private layout() {}
    }

    public static final class string {
        public static int permission_audio = 0x7f0c0027;
        public static int permission_calendar = 0x7f0c0028;
        public static int permission_camera = 0x7f0c0029;
        public static int permission_contact = 0x7f0c002a;
        public static int permission_location = 0x7f0c002b;
        public static int permission_phone = 0x7f0c002c;
        public static int permission_sdcard = 0x7f0c002d;
        public static int permission_sensors = 0x7f0c002e;
        public static int permission_sms = 0x7f0c002f;
        public static int permission_unkown = 0x7f0c0030;
        public static int rationale_audio = 0x7f0c0031;
        public static int rationale_calendar = 0x7f0c0032;
        public static int rationale_camera = 0x7f0c0033;
        public static int rationale_contact = 0x7f0c0034;
        public static int rationale_location = 0x7f0c0035;
        public static int rationale_phone = 0x7f0c0036;
        public static int rationale_sdcard = 0x7f0c0037;
        public static int rationale_sensors = 0x7f0c0038;
        public static int rationale_sms = 0x7f0c0039;
        public static int rationale_unknow = 0x7f0c003a;
        public static int rtpermission_dialog_title = 0x7f0c003b;
        public static int rtpermission_nerverask_dialog_cancel = 0x7f0c003c;
        public static int rtpermission_nerverask_dialog_message = 0x7f0c003d;
        public static int rtpermission_nerverask_dialog_setting = 0x7f0c003e;
        public static int rtpermission_rationale_dialog_message = 0x7f0c003f;
        public static int rtpermission_rationale_dialog_next = 0x7f0c0040;

        private string() {}
    }

    public static final class style {
        public static int RTPActStyle = 0x7f0d00ad;

        private style() {}
    }
}
