/*
 * Robolectric tests of the DingTalk path. UnityCall starts login and shares as intents, and
 * replies fed to DDShareActivity reach the callback it holds, which messages Unity or logs. Each
 * test fakes an installed DingTalk whose metadata declares a share SDK version, and starts
 * MainActivity to build the clients. It then checks the started intents, the Unity messages and
 * the log lines. The declared version decides whether a request goes out or the too-old toast
 * appears.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.fensatec.app2.ddshare.DDShareActivity;
import com.fensatec.app2.ddshare.DdSharePicCallBack;
import com.fensatec.app2.ddshare.DdShareTextCallBack;
import com.fensatec.app2.ddshare.DdShareWebCallBack;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DingTalkTest {

    /** DingTalk installed with the share SDK version it declares, then the app started. */
    private static void start(int sdkVersion) {
        PackageInfo ding = new PackageInfo();
        ding.packageName = "com.alibaba.android.rimet";
        ding.applicationInfo = new ApplicationInfo();
        ding.applicationInfo.packageName = ding.packageName;
        ding.applicationInfo.metaData = new Bundle();
        // The declared version decides support: in these tests 20160214 lets requests go out, and
        // 20150101 gets the version toast.
        ding.applicationInfo.metaData.putInt("android.intent.ding.SHARE_SDK_KEY", sdkVersion);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ding);
        // setup() runs onCreate, which builds the static clients that UnityCall reads.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Intent sent() {
        // Pops the next intent started from the application, or null when none was started. Each
        // call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** DingTalk's reply to DDShareActivity, as DingTalk sends it. */
    private static DDShareActivity reply(BaseResp resp, int commandType) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the extras. The command type then marks the
        // reply kind: these tests pass 100 for login and 1 for shares.
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras)
                .putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", "com.alibaba.android.rimet")
                .putExtra("android.intent.ding.EXTRA_COMMAND_TYPE", commandType);
        // setup() runs onCreate, which handles the reply intent.
        return Robolectric.buildActivity(DDShareActivity.class, intent).setup().get();
    }

    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // 0 is the success case; the failure test below uses -2 and -1.
        resp.mErrCode = errCode;
        resp.code = "dd-code";
        return resp;
    }

    private static boolean logged(String message) {
        // Requires the whole message to match exactly, not just contain the text.
        return ShadowLog.getLogsForTag(LogTypes.UNITY).stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void loginSendsAuthAndReplyGivesUnityTheCode() {
        start(20160214);
        // Login must start an intent whose data URI is DingTalk's send_auth page.
        UnityCall.DdLogin();
        Intent intent = sent();
        assertTrue(intent.getDataString().startsWith("dingtalk://qr.dingtalk.com/im/send_auth.html"));

        // A successful login reply must reach Unity as DDChatUserAgree with the code, and the
        // activity must finish afterwards.
        DDShareActivity activity = reply(auth(0), 100);
        // Unity messages are checked in the form object.method: argument.
        assertTrue(UnityLog.messages().contains("android.DDChatUserAgree: dd-code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authFailuresGiveUnityAnEmptyCode() {
        start(20160214);
        reply(auth(-2), 100);
        reply(auth(-1), 100);
        // Both failure codes must send an empty argument, so exactly two messages with nothing
        // after the colon are counted.
        assertEquals(2, UnityLog.messages().stream().filter("android.DDChatUserAgree: "::equals).count());
    }

    @Test
    public void sharesGoByFriendOrDingAndRepliesReachTheirCallBack() throws Exception {
        start(20160214);
        // A 1600x1200 picture, larger than the thumbnail bound checked below, so the web share has
        // to shrink it.
        File pic = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // With false, the share goes out through the forward page. Its extras parse back into a
        // SendMessageToDD request carrying the URL, title and content.
        UnityCall.DdHShareWeb(false, pic.getPath(), "https://example.org", "T", "C");
        Intent web = sent();
        assertTrue(web.getDataString().startsWith("dingtalk://qr.dingtalk.com/im/forward.html"));
        SendMessageToDD.Req req = new SendMessageToDD.Req(web.getExtras());
        assertEquals("https://example.org", ((DDWebpageMessage) req.mMediaMessage.mMediaObject).mUrl);
        assertEquals("T", req.mMediaMessage.mTitle);
        assertEquals("C", req.mMediaMessage.mContent);
        // The thumbnail is decoded from the request bytes and must fit within 100x100.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.mMediaMessage.mThumbData, 0, req.mMediaMessage.mThumbData.length);
        assertTrue(thumb.getWidth() <= 100 && thumb.getHeight() <= 100);
        // The share leaves its own callback type in DDShareActivity's static slot. The later
        // shares here each replace it.
        assertTrue(DDShareActivity.dindinShareCallBack instanceof DdShareWebCallBack);
        // A new response with no error set counts as success, so it must log 分享成功.
        reply(new SendMessageToDD.Resp(), 1);
        assertTrue(logged("分享成功"));

        // useloco goes by sendReqToDing, which this DingTalk SDK (1.2.0) always refuses.
        UnityCall.sendTextMessage(true, "hi");
        // Nothing is started; the SDK logs its refusal under its own tag.
        assertNull(sent());
        assertTrue(ShadowLog.getLogsForTag("DDShareApiV2").stream().anyMatch(l -> l.msg.contains("not supported ding")));
        UnityCall.sendTextMessage(false, "hi");
        assertTrue(DDShareActivity.dindinShareCallBack instanceof DdShareTextCallBack);
        assertEquals("hi", ((DDTextMessage) new SendMessageToDD.Req(sent().getExtras()).mMediaMessage.mMediaObject).mText);

        // The picture share carries the file path itself in the image message, not image bytes.
        UnityCall.ddSharePic(false, pic.getPath());
        Intent image = sent();
        assertEquals(pic.getPath(), ((DDImageMessage) new SendMessageToDD.Req(image.getExtras()).mMediaMessage.mMediaObject).mImagePath);
        assertTrue(DDShareActivity.dindinShareCallBack instanceof DdSharePicCallBack);
        // A failure must log 分享失败 followed by the error string, and the activity still finishes.
        SendMessageToDD.Resp failed = new SendMessageToDD.Resp();
        failed.mErrCode = -1;
        failed.mErrStr = "boom";
        DDShareActivity activity = reply(failed, 1);
        assertTrue(logged("分享失败boom"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingFilesAndUndecodableThumbnailsSendNothing() {
        start(20160214);
        UnityCall.ddSharePic(false, "/no/such.png");
        UnityCall.DdHShareWeb(false, "/no/such.png", "u", "t", "c");
        assertNull(sent());
    }

    @Test
    public void missingOrOldDingTalkShowsItsToast() {
        // Robolectric resets the package manager between tests, so DingTalk is absent here and
        // login shows the not-installed toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        UnityCall.DdLogin();
        assertEquals("未安装钉钉", ShadowToast.getTextOfLatestToast());

        // Once installed with an old declared version, a text share shows the version toast and
        // starts nothing.
        start(20150101);
        UnityCall.sendTextMessage(false, "hi");
        assertEquals("该钉钉版本不支持", ShadowToast.getTextOfLatestToast());
        assertNull(sent());
    }
}
