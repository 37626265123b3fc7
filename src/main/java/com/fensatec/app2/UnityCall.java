/*
 * Starts third-party login, payment and share requests for WeChat, DingTalk and the SG messaging
 * SDK, and controls PCM audio playback, all through public static methods. Each method reads the
 * SDK clients held in static fields of MainActivity, so those must be set up before any call. Each
 * method first checks that the target app is installed (and, for DingTalk and SG, that it supports
 * the API), then builds one request and sends it. WeChat and DingTalk requests first store a
 * prebuilt callback in a static handler slot on WXEntryActivity, WXPayEntryActivity or
 * DDShareActivity, so the response reaches the handler matching the latest request.
 */
package com.fensatec.app2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.fensatec.app2.ddshare.DDShareActivity;
import com.fensatec.app2.ddshare.DdSharePicCallBack;
import com.fensatec.app2.ddshare.DdShareTextCallBack;
import com.fensatec.app2.ddshare.DdShareWebCallBack;
import com.fensatec.app2.ddshare.DindinShareCallBack;
import com.fensatec.app2.pcmplayer.AudioPcmPlayer;
import com.fensatec.app2.wxapi.WXEntryActivity;
import com.fensatec.app2.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.dordario.im.sdk.modelmsg.SGImageObject;
import org.dordario.im.sdk.modelmsg.SGLinkObject;
import org.dordario.im.sdk.modelmsg.SGMediaMessage;
import org.dordario.im.sdk.modelmsg.SGTextObject;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

public class UnityCall {
    /**
     * One shared callback instance per request kind, created once when the class loads. The
     * methods below copy it into a single static slot on an entry activity, so each new request
     * replaces the handler set by the one before.
     */
    private static ICallBack login = new LoginCallBack();
    private static ICallBack sharePic = new SharePicCallBack();
    private static ICallBack shareText = new ShareTextCallBack();
    private static ICallBack shareWeb = new ShareWebCallBack();
    private static ICallBack wxpay = new WXPayCallBack();
    /**
     * DingTalk share callbacks, stored into DDShareActivity.dindinShareCallBack by the DingTalk
     * share methods. DdLogin sets none of them.
     */
    private static DindinShareCallBack DDsharePic = new DdSharePicCallBack();
    private static DindinShareCallBack DDshareText = new DdShareTextCallBack();
    private static DindinShareCallBack DDshareWeb = new DdShareWebCallBack();

    //调用平台登录
    public static void WXLogin() {
        // Every WeChat method starts with this guard. With no WeChat app, nothing is sent: the
        // method logs, shows a long toast and calls the "UnInstallWeChat" method on the "android"
        // Unity object with an empty message, so the game can react.
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }
        Log.i(LogTypes.UNITY, "WXLogin exec");
        // The handler is stored before sendReq so that the reply arriving in WXEntryActivity is
        // passed to the login callback and not to a handler left over from an earlier share.
        WXEntryActivity.OnResultHandler =  login;
        final SendAuth.Req req = new SendAuth.Req();
        // The scope and state are fixed strings. The caller cannot supply its own state value.
        req.scope = "snsapi_userinfo";
        req.state = "wxlogin";
        MainActivity.wxApi.sendReq(req);
    }

    //调用微信支付
    public static void AppWxfq(String appid, String partnerid, String prepayid, String packages, String noncestr, String timestamp, String sign){
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }
        // Payment replies come back through WXPayEntryActivity, not WXEntryActivity, so the pay
        // callback goes into that activity's own slot.
        WXPayEntryActivity.OnResultHandler = wxpay;
        // All seven values go into PayReq unchanged, with no checks or formatting here, so the
        // caller must pass them exactly as issued for this order.
        PayReq req  = new PayReq();
        req.appId           = appid;
        req.partnerId       = partnerid;
        req.prepayId        = prepayid;
        req.packageValue    = packages;
        req.nonceStr        = noncestr;
        req.timeStamp       = timestamp;
        req.sign            = sign;

        MainActivity.wxApi.sendReq(req);
    }

    //调用对于分享
    public static void SharePic(String path){
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }

        Log.i(LogTypes.UNITY, "SharePic EXEC:"+path);

        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject();

        // decodeFile returns null for a missing or undecodable file. In that case the method
        // returns with no request, no toast and no Unity message, so the caller gets no reply.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp==null)
            return;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The full-size image is sent as JPEG at quality 50. The thumbnail is built separately
        // from the same path, scaled to fit 150 x 150.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, output);

        imgObj.imageData= output.toByteArray();

        WXMediaMessage msg = new WXMediaMessage();
        msg.setThumbImage(Util.extractThumbNail(path, 150, 150, false));
        msg.mediaObject = imgObj;
        msg.title = "游戏图片";
        // 构造一个Req
        WXEntryActivity.OnResultHandler = sharePic;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type plus the current time in milliseconds; for example "appdata"
        // at 1234 ms gives "appdata1234".
        req.transaction = buildTransaction("appdata");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; //SendMessageToWX.Req.WXSceneTimeline  朋友圈，SendMessageToWX.Req.WXSceneSession  会话

        // 调用api接口，发送数据到微信
        MainActivity.wxApi.sendReq(req);
    }

    //调用对于分享到朋友圈
    public static void SharePicToWXSceneTimeline(String path){
        // Differs from SharePic only in the scene set on the request; the guard, image encoding,
        // thumbnail and handler are the same.
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }
        Log.i(LogTypes.UNITY, "分享连接1");
        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject();

        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp==null)
            return;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, output);

        imgObj.imageData= output.toByteArray();

        WXMediaMessage msg = new WXMediaMessage();
        msg.setThumbImage(Util.extractThumbNail(path, 150, 150, false));
        msg.mediaObject = imgObj;
        msg.title = "游戏图片";

        // 构造一个Req
        WXEntryActivity.OnResultHandler = sharePic;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appdata");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // SendMessageToWX.Req.WXSceneTimeline  朋友圈，SendMessageToWX.Req.WXSceneSession  会话

        // 调用api接口，发送数据到微信
        MainActivity.wxApi.sendReq(req);
    }

    /**
     * Shares a link to the WeChat timeline. Only a thumbnail of the picture at path is sent, as
     * thumbData, and the link is not shared at all if that thumbnail cannot be made. Apart from
     * the scene it is the same as ShareWeb.
     */
    public static void ShareWebTimeline(String path, String url, String title, String description) {
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }
        Log.i(LogTypes.UNITY, "分享连接1");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        Bitmap bmp = Util.extractThumbNail(path, 150, 150, false);
        // A null thumbnail stops the share silently, with no toast and no Unity message.
        if (bmp == null)
            return;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 has no effect. The picture is scaled to fit
        // 150 x 150 first, as WeChat refuses thumbnails over 64 KB.
        bmp.compress(Bitmap.CompressFormat.PNG, 50, output);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = output.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // Here the handler is stored after the request is built. It only has to be in place before
        // sendReq.
        WXEntryActivity.OnResultHandler = shareWeb;
        Log.i(LogTypes.UNITY, "分享连接2");
        MainActivity.wxApi.sendReq(req);
    }

    //调用对于分享文本
    public static void ShareText(String text){
        // Same WeChat install guard as the other WeChat methods.
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // The text fills both the text object and the description.
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag starts with "text", then the current milliseconds.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口，发送数据到微信
        WXEntryActivity.OnResultHandler = shareText;
        MainActivity.wxApi.sendReq(req);
    }

    //分享web
    public static void ShareWeb(String path, String url, String title, String description){
        // Same WeChat install guard as the other WeChat methods.
        if (!MainActivity.wxApi.isWXAppInstalled()) {
            String tip = "未安装微信";
            Log.i(LogTypes.UNITY, tip);
            Toast.makeText(MainActivity.mContext, tip, Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage("android", "UnInstallWeChat", "");
            return;
        }
        Log.i(LogTypes.UNITY, "分享连接1");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        Bitmap bmp = Util.extractThumbNail(path, 150, 150, false);
        if (bmp == null)
            return;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 50, output);
        // The webpage object goes in through the constructor, not through mediaObject as in the
        // picture and text shares.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = output.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Sends to a chat (WXSceneSession), the only difference from ShareWebTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXEntryActivity.OnResultHandler = shareWeb;
        Log.i(LogTypes.UNITY, "分享连接2");
        MainActivity.wxApi.sendReq(req);
    }

    /**
     * A null type gives just the millisecond count. Two calls with the same type in the same
     * millisecond give equal strings.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Both checks are queried up front, but install is tested first, so a missing app shows only
     * the "not installed" toast. useloco chooses which SDK send method is called, sendReqToDing or
     * sendReq.
     */
    public static void DdHShareWeb(boolean useloco, String path, String url, String title, String content) {
        boolean installed = MainActivity.iddShareApi.isDDAppInstalled();
        boolean supportApi = MainActivity.iddShareApi.isDDSupportAPI();

        if (!installed) {
            Toast.makeText(MainActivity.mContext, "未安装钉钉", Toast.LENGTH_LONG).show();
            return;
        }

        if (!supportApi) {
            Toast.makeText(MainActivity.mContext, "该钉钉版本不支持", Toast.LENGTH_LONG).show();
            return;
        }

        DDWebpageMessage webPageObject = new DDWebpageMessage();
        webPageObject.mUrl = url; //点击分享内容后的跳转链接
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageObject;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        // DingTalk refuses thumbnails over 32 KB, so the picture is scaled to fit 100 x 100.
        Bitmap bmp = Util.extractThumbNail(path, 100, 100, false);
        // The message is already built when a null thumbnail ends the method, so nothing is sent
        // and no callback is stored.
        if (bmp == null)
            return;

        // DingTalk takes the Bitmap itself here, while the WeChat link shares compress it to PNG
        // bytes.
        mediaMessage.setThumbImage(bmp);
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        // The web handler is stored only after the thumbnail succeeds, so a failed share leaves
        // the earlier handler in place.
        DDShareActivity.dindinShareCallBack = DDshareWeb;
        //调用分享接口
        if (useloco) {
            MainActivity.iddShareApi.sendReqToDing(req);
        } else {
            MainActivity.iddShareApi.sendReq(req);
        }
    }

    //钉钉分享文字
    public static void sendTextMessage(boolean useloco, String content) {
        // Same two-step DingTalk guard as DdHShareWeb; the DingTalk guards toast but send no Unity
        // message.
        boolean installed = MainActivity.iddShareApi.isDDAppInstalled();
        boolean supportApi = MainActivity.iddShareApi.isDDSupportAPI();

        if (!installed) {
            Toast.makeText(MainActivity.mContext, "未安装钉钉", Toast.LENGTH_LONG).show();
            return;
        }

        if (!supportApi) {
            Toast.makeText(MainActivity.mContext, "该钉钉版本不支持", Toast.LENGTH_LONG).show();
            return;
        }
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = content;
        // 初始化多媒体对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        // A text share needs no thumbnail, so once the guard passes nothing else can stop the
        // send.
        mediaMessage.mMediaObject = textObject;
        // 封装请求对象
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        // The DingTalk text handler is stored before either send branch, so both branches report
        // to the same callback.
        DDShareActivity.dindinShareCallBack = DDshareText;
        if (useloco) {
            // 发送请求到钉钉
            MainActivity.iddShareApi.sendReqToDing(req);
        } else {
            MainActivity.iddShareApi.sendReq(req);
        }
    }

    /**
     * Shares an image to DingTalk by file path; useloco picks the send method as in DdHShareWeb.
     */
    public static void ddSharePic(boolean useloco, String path) {
        boolean installed = MainActivity.iddShareApi.isDDAppInstalled();
        boolean supportApi = MainActivity.iddShareApi.isDDSupportAPI();

        if (!installed) {
            Toast.makeText(MainActivity.mContext, "未安装钉钉", Toast.LENGTH_LONG).show();
            return;
        }

        if (!supportApi) {
            Toast.makeText(MainActivity.mContext, "该钉钉版本不支持", Toast.LENGTH_LONG).show();
            return;
        }

        // Only existence is checked. The image is not decoded here, so a file that exists but is
        // not an image still gets sent.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        //初始化一个DDImageMessage对象
        DDImageMessage imageMessage = new DDImageMessage();
        //设置图片路径
        imageMessage.mImagePath = path;
        //初始化多媒体对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageMessage;

        //封装成请求对象
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        // The picture handler is stored before the send branch, so both branches report to it.
        DDShareActivity.dindinShareCallBack = DDsharePic;
        if (useloco) {
            MainActivity.iddShareApi.sendReqToDing(req);
        } else {
            //调用分享接口
            MainActivity.iddShareApi.sendReq(req);
        }
    }

    /**
     * A null path is ignored. Any other path goes to the shared AudioPcmPlayer instance.
     */
    public static void PcmPlayer(String path){
        if (path==null)
            return;
        AudioPcmPlayer.getInstance().AudioPcmPlayer(path);
    }
    /**
     * Passes the bytes and the stamp to the shared player with no checks of its own.
     */
    public static void PcmPlayer(byte[] bt,String stamp){
        AudioPcmPlayer.getInstance().AudioPcmPlayer(bt,stamp);
    }

    /**
     * Stops playback on the same shared instance that the PcmPlayer overloads use.
     */
    public static void StopPcmPlayer(){
        AudioPcmPlayer.getInstance().StopPcmPlayer();
    }

    /**
     * SG requests store no result handler anywhere in this class, and a failed guard only shows a
     * toast.
     */
    public static void xlShareText(String content) {
        if (!MainActivity.xlapi.isSGAppInstalled()) {
            Toast.makeText(MainActivity.mContext, "未安装闲聊", Toast.LENGTH_LONG).show();
            return;
        }

        if (!MainActivity.xlapi.isSGAppSupportAPI()) {
            Toast.makeText(MainActivity.mContext, "该版本闲聊不支持", Toast.LENGTH_LONG).show();
            return;
        }
        // 初始化一个SGTextObject对象，填写分享的文本内容
        SGTextObject textObj = new SGTextObject();
        textObj.text = content;

        // 用SGTextObject对象初始化一个SGMediaMessage对象
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = textObj;
        // 构造一个Req
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        // Every SG request uses a fixed transaction tag with no timestamp, and scene is the
        // literal 0 in all three SG shares.
        req.transaction = "t_text";
        req.mediaMessage = msg;
        req.scene = 0;
        // 调用api接口，发送数据到闲聊
        MainActivity.xlapi.sendReq(req);
    }

    public static void xlSharePic(String path) {
        if (!MainActivity.xlapi.isSGAppInstalled()) {
            Toast.makeText(MainActivity.mContext, "未安装闲聊", Toast.LENGTH_LONG).show();
            return;
        }

        if (!MainActivity.xlapi.isSGAppSupportAPI()) {
            Toast.makeText(MainActivity.mContext, "该版本闲聊不支持", Toast.LENGTH_LONG).show();
            return;
        }

        // As in the WeChat picture shares, an undecodable or missing file ends the method
        // silently.
        Bitmap bmp = BitmapFactory.decodeFile(path);

        if (bmp == null)
            return;

        // 初始化一个SGImageObject对象
        SGImageObject image = new SGImageObject(bmp);
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = image;
        // 构造一个Req
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_image";
        req.mediaMessage = msg;
        req.scene = 0;
        // 调用api接口，发送数据到闲聊
        MainActivity.xlapi.sendReq(req);
    }

    /**
     * DingTalk login stores no DDShareActivity callback, unlike the DingTalk shares, so any
     * handling of the reply is outside this class.
     */
    public static void DdLogin() {
        boolean installed = MainActivity.iddShareApi.isDDAppInstalled();
        boolean supportApi = MainActivity.iddShareApi.isDDSupportAPI();

        if (!installed) {
            Toast.makeText(MainActivity.mContext, "未安装钉钉", Toast.LENGTH_LONG).show();
            return;
        }

        if (!supportApi) {
            Toast.makeText(MainActivity.mContext, "该钉钉版本不支持", Toast.LENGTH_LONG).show();
            return;
        }

        // trigger sendauth, to get code
        com.android.dingtalk.share.ddsharemodule.message.SendAuth.Req req = new com.android.dingtalk.share.ddsharemodule.message.SendAuth.Req();
        // Scope and state are fixed strings sent with every login request.
        req.scope = "sns_login";
        req.state = "xx";
        MainActivity.iddShareApi.sendReq(req);
    }

    public static void XlLogin() {
        if (!MainActivity.xlapi.isSGAppInstalled()) {
            Toast.makeText(MainActivity.mContext, "未安装闲聊", Toast.LENGTH_LONG).show();
            return;
        }

        if (!MainActivity.xlapi.isSGAppSupportAPI()) {
            Toast.makeText(MainActivity.mContext, "该版本闲聊不支持", Toast.LENGTH_LONG).show();
            return;
        }

        // The SG login request carries only a fixed state string.
        final org.dordario.im.sdk.modelmsg.SendAuth.Req req = new org.dordario.im.sdk.modelmsg.SendAuth.Req();
        req.state = "none";
        MainActivity.xlapi.sendReq(req);
    }

    /**
     * Shares a link to the SG app with a thumbnail taken either from the bundled logo or from the
     * file at path.
     */
    public static void xlShareWeb(String path,String url,String title,String description, boolean useLogo) {
        if (!MainActivity.xlapi.isSGAppInstalled()) {
            Toast.makeText(MainActivity.mContext, "未安装闲聊", Toast.LENGTH_LONG).show();
            return;
        }

        if (!MainActivity.xlapi.isSGAppSupportAPI()) {
            Toast.makeText(MainActivity.mContext, "该版本闲聊不支持", Toast.LENGTH_LONG).show();
            return;
        }

        // useLogo为true时使用内置logo作为缩略图，否则读取path处的图片
        Bitmap thumb = useLogo
                ? BitmapFactory.decodeResource(MainActivity.mContext.getResources(), R.drawable.logo_1)
                : BitmapFactory.decodeFile(path);
        // When useLogo is true, the path is never read. Otherwise the thumbnail comes from the file
        // at path.
        SGLinkObject linkObj = new SGLinkObject(thumb);
        // The link URL and the text fields pass through unchanged.
        linkObj.shareUrl = url;

        SGMediaMessage mediaMessage = new SGMediaMessage();

        mediaMessage.mediaObject = linkObj;
        mediaMessage.title = title;
        mediaMessage.description = description;
        //向好友进行分享
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        // Uses the same scene value 0 as the other SG shares, with its own fixed transaction tag.
        req.transaction = "t_link";
        req.mediaMessage = mediaMessage;
        req.scene = 0;
        MainActivity.xlapi.sendReq(req);
    }
}
