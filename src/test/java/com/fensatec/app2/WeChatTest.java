/*
 * Drives WeChat login, payment and sharing through UnityCall and checks both directions: the
 * request the app hands to WeChat, and what reaches Unity when WeChat replies. setUp registers a
 * WeChat package with pay-entry metadata and then launches MainActivity. Requests are read back
 * from the next started activity's extras and rebuilt into SDK request objects. Replies are sent
 * through the SDK's MMessageActV2 to the app's entry activities, which are then run so that their
 * callbacks fire. Unity output is read through UnityLog or the UNITY log tag.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.fensatec.app2.wxapi.WXEntryActivity;
import com.fensatec.app2.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private MainActivity main;

    @Before
    public void setUp() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The metadata names WeChat's pay entry activity, the one value beyond the package name
        // that this package record provides.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next request the app sent to WeChat, read back from the intent's extras. */
    private static Bundle sent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every request must go to the com.tencent.mm package. If nothing was started, the intent
        // is null and this line throws.
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat's reply, sent the way WeChat sends it, to the app's entry activity. */
    private static Activity reply(Class<? extends Activity> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The reply is addressed to this app's package and the given entry class, with the token
        // the SDK expects, in the same form WeChat uses to deliver results.
        args.targetPkgName = "com.fensatec.app2";
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        // The SDK's own toBundle writes the response, so the entry activity parses it exactly as
        // it would a real reply.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send only starts an activity; that intent is picked up here and used to
        // build the entry activity, so its onCreate handles the reply.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private static String picture(int width, int height) throws Exception {
        File file = File.createTempFile("pic", ".png");
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static List<String> unity() {
        return UnityLog.messages();
    }

    @Test
    public void loginSendsAuthRequestAndReplyGivesUnityTheCode() {
        UnityCall.WXLogin();
        // The request bundle is rebuilt into a SendAuth.Req to check the scope and state the app
        // set.
        SendAuth.Req req = new SendAuth.Req(sent());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wxlogin", req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        // An OK reply carrying code-42 must reach Unity as WeChatUserAgree with that code, and the
        // entry activity finishes after handling it.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-42";
        Activity entry = reply(WXEntryActivity.class, resp);
        assertTrue(unity().contains("android.WeChatUserAgree: code-42"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payPassesEveryFieldAndReplyReachesPayCallBack() {
        // Seven strings go in and must come out as the PayReq fields appId, partnerId, prepayId,
        // packageValue, nonceStr, timeStamp and sign, in that order.
        UnityCall.AppWxfq("app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "SIGN");
        PayReq req = new PayReq();
        req.fromBundle(sent());
        assertArrayEquals(new String[]{"app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "SIGN"},
                new String[]{req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign});

        PayResp resp = new PayResp();
        // A cancelled payment reaches Unity as WeChatfq with the value cancle.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        reply(WXPayEntryActivity.class, resp);
        assertTrue(unity().contains("android.WeChatfq: cancle"));
    }

    @Test
    public void imageShareSendsJpegWithSmallThumbnailToChatAndMoments() throws Exception {
        // A 400 by 300 picture is shared twice: once to chat, WXSceneSession, and once to moments,
        // WXSceneTimeline.
        String path = picture(400, 300);
        UnityCall.SharePic(path);
        SendMessageToWX.Req chat = new SendMessageToWX.Req(sent());
        UnityCall.SharePicToWXSceneTimeline(path);
        SendMessageToWX.Req moments = new SendMessageToWX.Req(sent());

        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        for (SendMessageToWX.Req req : Arrays.asList(chat, moments)) {
            assertTrue(req.transaction.startsWith("appdata"));
            byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG file was re-encoded as JPEG
            // before it was sent.
            assertEquals((byte) 0xFF, image[0]);
            assertEquals((byte) 0xD8, image[1]);
            Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
            // The thumbnail must fit within 150 by 150, which bounds both sides of the 400 by 300
            // picture.
            assertTrue(thumb.getWidth() <= 150 && thumb.getHeight() <= 150);
        }

        // A default response with no error code set counts as success, so Unity receives the
        // picture callback's success text.
        reply(WXEntryActivity.class, new SendMessageToWX.Resp());
        assertTrue(ShadowLog.getLogsForTag(LogTypes.UNITY).stream().anyMatch(l -> l.msg.equals("SharePicCallBack 分享成功")));
    }

    @Test
    public void unreadableImageSendsNothing() {
        UnityCall.SharePic("/no/such/picture.png");
        // An unreadable path sends nothing to WeChat, so no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void webShareSendsPageWithSmallThumbnailToChatAndMoments() throws Exception {
        // Even a 1600 by 1200 picture must yield a thumbnail within 150 by 150.
        String path = picture(1600, 1200);
        UnityCall.ShareWeb(path, "https://example.org/a", "Title", "Desc");
        SendMessageToWX.Req chat = new SendMessageToWX.Req(sent());
        UnityCall.ShareWebTimeline(path, "https://example.org/b", "Title", "Desc");
        SendMessageToWX.Req moments = new SendMessageToWX.Req(sent());

        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        // Each call keeps its own URL, while the title and description are set on the message
        // rather than on the page object.
        assertEquals("https://example.org/a", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertEquals("https://example.org/b", ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        assertEquals("Title", chat.message.title);
        assertEquals("Desc", chat.message.description);
        for (SendMessageToWX.Req req : Arrays.asList(chat, moments)) {
            Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
            assertTrue(thumb.getWidth() <= 150 && thumb.getHeight() <= 150);
        }

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Cancelling a web share reaches Unity as the web callback's cancel text.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        reply(WXEntryActivity.class, resp);
        assertTrue(ShadowLog.getLogsForTag(LogTypes.UNITY).stream().anyMatch(l -> l.msg.equals("ShareWebCallBack 分享取消")));
    }

    @Test
    public void textShareSendsTextObject() {
        UnityCall.ShareText("hello");
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent());
        // The text goes both into the WXTextObject and into the message description.
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("hello", req.message.description);

        reply(WXEntryActivity.class, new SendMessageToWX.Resp());
        assertTrue(ShadowLog.getLogsForTag(LogTypes.UNITY).stream().anyMatch(l -> l.msg.equals("ShareTextCallBack 分享成功")));
    }

    @Test
    public void withoutWeChatEveryCallToastsAndTellsUnity() throws Exception {
        // Removing WeChat's package after setUp sends every entry point down the not-installed
        // path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        String path = picture(10, 10);
        Runnable[] calls = {
                UnityCall::WXLogin,
                () -> UnityCall.AppWxfq("a", "b", "c", "d", "e", "f", "g"),
                () -> UnityCall.SharePic(path),
                () -> UnityCall.SharePicToWXSceneTimeline(path),
                () -> UnityCall.ShareWeb(path, "u", "t", "d"),
                () -> UnityCall.ShareWebTimeline(path, "u", "t", "d"),
                () -> UnityCall.ShareText("t"),
        };
        for (Runnable call : calls) {
            call.run();
        }
        // Each of the seven calls must send exactly one UnInstallWeChat message with an empty
        // value, so the count equals the array length. The toast is checked once because only the
        // latest toast is readable, and no request may have been started.
        assertEquals(calls.length, unity().stream().filter("android.UnInstallWeChat: "::equals).count());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payCallBackSendsOnlyTheThreeKnownOutcomes() {
        // The three codes are OK, a general error and auth denied.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_AUTH_DENIED};
        for (int code : codes) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            new WXPayCallBack().Call(resp);
        }
        // OK gives success and ERR_COMM gives fail, while ERR_AUTH_DENIED sends nothing, so Unity
        // sees exactly two messages, in this order.
        assertEquals(Arrays.asList("android.WeChatfq: success", "android.WeChatfq: fail"), unity());
    }

    @Test
    public void loginCallBackSendsEmptyCodeOnCancel() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = "ignored";
        // On cancel the code in the response is not forwarded, so Unity gets WeChatUserAgree with
        // an empty value.
        new LoginCallBack().Call(resp);
        assertEquals(Arrays.asList("android.WeChatUserAgree: "), unity());
    }

    @Test
    public void thumbnailFitsOrCropsWithinBoundsAndFailsOnUndecodableFile() throws Exception {
        String wide = picture(600, 300);
        // Without cropping, the 600 by 300 picture is scaled to fit: the width is capped at 150
        // and the height becomes 150 × 300 / 600 = 75.
        Bitmap fit = Util.extractThumbNail(wide, 150, 150, false);
        assertEquals(150, fit.getWidth());
        assertEquals(75, fit.getHeight());
        // With cropping, the result fills the whole 150 by 150 box.
        Bitmap crop = Util.extractThumbNail(wide, 150, 150, true);
        assertEquals(150, crop.getWidth());
        assertEquals(150, crop.getHeight());
        File junk = File.createTempFile("junk", ".png");
        // An empty file cannot be decoded, so extractThumbNail returns null instead of a bitmap.
        assertNull(Util.extractThumbNail(junk.getPath(), 150, 150, false));
    }
}
