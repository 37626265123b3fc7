/*
 * Exercises the SG client held in MainActivity.xlapi, both through UnityCall entry points and by
 * calling it directly. Each test first calls start, which may register an SG package with a chosen
 * versionCode and then launches MainActivity. Outgoing requests are read back as the next activity
 * Robolectric recorded as started. Incoming replies are built as intents and passed to
 * handleIntent with a list that collects each response. Pictures are written to temporary PNG
 * files so that the share paths decode real images.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SGMediaMessage;
import org.dordario.im.sdk.modelmsg.SGTextObject;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SgTest {


    /** The SG app installed at versionCode (none for 0), then the app started. */
    private static void start(int versionCode) {
        // A versionCode of 0 or less registers nothing, which is how the tests model the SG app
        // being absent.
        if (versionCode > 0) {
            PackageInfo sg = new PackageInfo();
            sg.packageName = "org.dordario";
            sg.versionCode = versionCode;
            // Only the package name and versionCode are filled in, since those are the only values
            // the tests change. Installing again under the same package name replaces the version
            // that is seen.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sg);
        }
        // Each call launches a fresh MainActivity, so the static client fields point at the newest
        // instance, while packages installed earlier stay installed.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Intent sent() {
        // Each call removes the intent it returns, so successive calls walk through the requests
        // in order. It returns null once nothing more was started, which is what the refusal tests
        // assert.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String picture(int size) throws Exception {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Bitmap decode(byte[] png) {
        // Decodes sent byte extras back into a Bitmap, so the tests compare pixel sizes rather
        // than raw bytes.
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void loginStartsTheAuthActivityWithTheRequest() {
        // Version 12 is the one these tests treat as supported; version 11 is refused in
        // missingOldAppsAndUndecodablePicturesSendNothing.
        start(12);
        UnityCall.XlLogin();
        Intent intent = sent();
        // The login request is an explicit intent to the SG auth activity, and the extras checked
        // below make up the whole request.
        assertEquals(new ComponentName("org.dordario", "org.sugram.dao.shareauth.AuthLoginActivity"), intent.getComponent());
        assertEquals("third_login", intent.getStringExtra("action_auth_third"));
        assertEquals("com.fensatec.app2", intent.getStringExtra("third_packageName"));
        assertEquals(MainActivity.SG_APP_ID, intent.getStringExtra("appId"));
        assertEquals("none", intent.getStringExtra("sgapi_auth_state"));
        // 10002 is the command type the login request carries;
        // handleIntentHandsEachReplyToTheHandler feeds the same value back and gets a
        // SendAuth.Resp.
        assertEquals(10002, intent.getIntExtra("sgapi_command_type", 0));
    }

    @Test
    public void sharesStartTheLaunchActivityWithTheMessage() throws Exception {
        start(12);
        UnityCall.xlShareText("hello");
        Intent text = sent();
        // Text, picture and link shares all target the same launch activity and are told apart
        // only by the share_type extra.
        assertEquals("org.sugram.base.LaunchActivity", text.getComponent().getClassName());
        assertEquals("t_text", text.getStringExtra("share_type"));
        assertEquals("hello", text.getStringExtra("sgapi_text"));

        UnityCall.xlSharePic(picture(30));
        Intent image = sent();
        assertEquals("t_image", image.getStringExtra("share_type"));
        // The picture was 30 pixels square, so a decoded width of 30 shows that the image was sent
        // without being rescaled.
        assertEquals(30, decode(image.getByteArrayExtra("sgapi_image_data")).getWidth());

        UnityCall.xlShareWeb(picture(20), "https://example.org", "T", "D", false);
        Intent link = sent();
        assertEquals("t_link", link.getStringExtra("share_type"));
        assertEquals("https://example.org", link.getStringExtra("sgapi_link_url"));
        assertEquals("T", link.getStringExtra("sgapi_title"));
        assertEquals("D", link.getStringExtra("sgapi_description"));
        // The thumbnail made from the 20-pixel picture keeps its 20-pixel width.
        assertEquals(20, decode(link.getByteArrayExtra("sgapi_thumb_data")).getWidth());

        // With an unreadable picture and a final argument of true, the link is still sent, and its
        // thumbnail is the bundled logo_1 drawable, compared by width.
        UnityCall.xlShareWeb("/no/such.png", "https://example.org", "T", "D", true);
        Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.logo_1);
        assertEquals(logo.getWidth(), decode(sent().getByteArrayExtra("sgapi_thumb_data")).getWidth());
    }

    @Test
    public void missingOldAppsAndUndecodablePicturesSendNothing() {
        // With no SG package registered, a text share only shows the not-installed toast.
        start(0);
        UnityCall.xlShareText("x");
        assertEquals("未安装闲聊", ShadowToast.getTextOfLatestToast());
        // Version 11 counts as too old: login shows the unsupported-version toast instead of
        // sending a request.
        start(11);
        UnityCall.XlLogin();
        assertEquals("该版本闲聊不支持", ShadowToast.getTextOfLatestToast());
        start(12);
        // With a supported app, an unreadable picture stops both the picture share and the link
        // share whose final argument is false, so no intent is recorded. This is unlike the true
        // case in the share test.
        UnityCall.xlSharePic("/no/such.png");
        UnityCall.xlShareWeb("/no/such.png", "https://example.org", "T", "D", false);
        assertNull(sent());
    }

    @Test
    public void sendReqRefusesWhenNotInstalledOnBadArgsAndOnUnknownTransaction() {
        // The request has a transaction but no mediaMessage, so the second refusal comes from the
        // missing message alone.
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_text";
        start(0);
        assertFalse(MainActivity.xlapi.sendReq(req));
        start(12);
        // The app is installed at version 12 but the request still lacks a mediaMessage, so it is
        // refused.
        assertFalse(MainActivity.xlapi.sendReq(req));
        req.mediaMessage = new SGMediaMessage();
        SGTextObject text = new SGTextObject();
        text.text = "x";
        req.mediaMessage.mediaObject = text;
        // A complete text message is still refused when its transaction value is not one the
        // client recognises.
        req.transaction = "t_other";
        assertFalse(MainActivity.xlapi.sendReq(req));
        // None of the three refusals started an activity.
        assertNull(sent());
    }

    @Test
    public void handleIntentHandsEachReplyToTheHandler() {
        start(12);
        List<BaseResp> got = new ArrayList<>();
        // A VIEW link with a join path is parsed into an InvitationResp, and roomId, roomToken and
        // openId are taken from the query parameters r1, t1 and o1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paraches://join?roomId=r1&roomToken=t1&openId=o1"));
        assertTrue(MainActivity.xlapi.handleIntent(link, got::add));
        InvitationResp invitation = (InvitationResp) got.get(0);
        assertArrayEquals(new String[]{"r1", "t1", "o1"},
                new String[]{invitation.roomId, invitation.roomToken, invitation.openId});

        // 10002 with the token extra gives a SendAuth.Resp that carries the auth code from
        // sgapi_auth_code.
        Intent auth = reply(10002).putExtra("sgapi_auth_code", "c1").putExtra("sgapi_errcode", 0);
        assertTrue(MainActivity.xlapi.handleIntent(auth, got::add));
        assertEquals("c1", ((SendAuth.Resp) got.get(1)).code);
        // 10001 gives a SendMessageToSG.Resp whose errCode is copied from sgapi_errcode, here -2.
        Intent share = reply(10001).putExtra("sgapi_errcode", -2);
        assertTrue(MainActivity.xlapi.handleIntent(share, got::add));
        assertEquals(-2, ((SendMessageToSG.Resp) got.get(2)).errCode);
        // 10003 gives an InvitationResp read from a plain roomId extra instead of from a link.
        assertTrue(MainActivity.xlapi.handleIntent(reply(10003).putExtra("roomId", "r2"), got::add));
        assertEquals("r2", ((InvitationResp) got.get(3)).roomId);

        // Without the token extra the intent is rejected even with a valid command type. An
        // unlisted type such as 10009 is rejected too, and both calls return false.
        assertFalse(MainActivity.xlapi.handleIntent(new Intent().putExtra("sgapi_command_type", 10002), got::add));
        assertFalse(MainActivity.xlapi.handleIntent(reply(10009), got::add));
        // Only the four accepted replies reached the handler, in order; the rejected intents added
        // nothing.
        assertEquals(4, got.size());
    }

    private static Intent reply(int commandType) {
        // The token extra is what separates an accepted reply from the bare intent that
        // handleIntent rejects above.
        return new Intent().putExtra("sg_token_key", "org.sugram_im_openapi.token")
                .putExtra("sgapi_command_type", commandType);
    }

    @Test
    public void openAndRegistration() {
        start(12);
        ComponentName launcher = new ComponentName("org.dordario", "org.sugram.base.LaunchActivity");
        // The package manager is given a MAIN/LAUNCHER activity for the SG package, and openSGApp
        // must start exactly that component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        assertTrue(MainActivity.xlapi.openSGApp());
        assertEquals(launcher, sent().getComponent());

        // The application's private list of lifecycle callbacks is read by reflection, and
        // unregisterApp must remove exactly one entry from it.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        MainActivity.xlapi.unregisterApp();
        assertEquals(registered - 1, callbacks.size());
    }
}
