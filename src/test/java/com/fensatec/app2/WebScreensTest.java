/*
 * Checks the two web screens built on X5WebView: X5WebActivity for game pages and X5WebPayActivity
 * for payment pages. page builds the launch intent with the url, title, description, icon path and
 * orientation extras, and each screen is driven through Robolectric's lifecycle. The tests reach
 * the system WebView inside the X5 view to read the loaded URL, fire chrome-client callbacks and
 * fill history. Shares and returns to the game are read back as the next started activity.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static Intent page(Class<? extends Activity> screen, String url, boolean portrait) {
        // iconPath points at a file that does not exist unless a test overrides it.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url)
                .putExtra("title", "T").putExtra("description", "D")
                .putExtra("iconPath", "/no/icon.png").putExtra("isportrait", portrait);
    }

    /** The system WebView that the X5 view wraps when the X5 core is absent. */
    private static WebView system(Activity activity) {
        // The casts fail if the layout's webView is not an X5WebView or if its inner view is not a
        // system WebView.
        return (WebView) ((X5WebView) activity.findViewById(R.id.webView)).getView();
    }

    private static String loaded(Activity activity) {
        // Robolectric records the last URL passed to loadUrl, and that is how the tests see what
        // was loaded.
        return shadowOf(system(activity)).getLastLoadedUrl();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void webPageLoadsShowsProgressSharesAndGoesBackToTheGame() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat is registered before MainActivity launches, because the share check below needs a
        // request to be started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Robolectric.buildActivity(MainActivity.class).setup();
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = page(X5WebActivity.class, "https://example.org/game", false).putExtra("iconPath", icon.getPath());
        ActivityController<X5WebActivity> controller = Robolectric.buildActivity(X5WebActivity.class, intent).setup();
        X5WebActivity activity = controller.get();
        assertEquals("https://example.org/game", loaded(activity));
        // An isportrait value of false gives a landscape screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        WebView web = system(activity);
        TextView progress = activity.findViewById(R.id.progress);
        // At 42 percent the progress label shows the percentage and the page stays hidden. At 100
        // the label is hidden and the page is shown.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 42);
        assertEquals("加载中   42%", progress.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView).getVisibility());

        boolean[] answered = new boolean[2];
        // Alerts and confirms from the page are both accepted, so each JsResult listener sees
        // true.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "u", "m", new JsResult(r -> answered[0] = r.getResult()));
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "u", "m", new JsResult(r -> answered[1] = r.getResult()));
        assertTrue(answered[0] && answered[1]);

        // Share sends the current page's URL, title and description to WeChat as a web page.
        activity.findViewById(R.id.share).performClick();
        SendMessageToWX.Req req = new SendMessageToWX.Req(started().getExtras());
        assertEquals("https://example.org/game", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        // Another page shares its own title and description.
        controller.newIntent(page(X5WebActivity.class, "https://example.org/b", false)
                .putExtra("title", "T2").putExtra("description", "D2").putExtra("iconPath", icon.getPath()));
        activity.findViewById(R.id.share).performClick();
        req = new SendMessageToWX.Req(started().getExtras());
        assertEquals("T2", req.message.title);
        assertEquals("D2", req.message.description);

        // The over button and the back key on the game screen both start MainActivity, and the
        // screen stays open instead of finishing.
        activity.findViewById(R.id.over).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newIntentReloadsOnlyAnotherUrl() {
        ActivityController<X5WebActivity> controller =
                Robolectric.buildActivity(X5WebActivity.class, page(X5WebActivity.class, "https://a.org/", true)).setup();
        X5WebActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Navigating inside the page makes the inner URL the last one loaded.
        system(activity).loadUrl("https://a.org/inner");
        // A new intent with the same URL does not reload, so the inner page stays. A different URL
        // is loaded, and the orientation follows the new isportrait value.
        controller.newIntent(page(X5WebActivity.class, "https://a.org/", true));
        assertEquals("https://a.org/inner", loaded(activity));
        controller.newIntent(page(X5WebActivity.class, "https://b.org/", false));
        assertEquals("https://b.org/", loaded(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void payPageIsPortraitWalksHistoryOnBackAndOverFinishes() {
        Intent intent = page(X5WebPayActivity.class, "https://pay.org/1", false);
        X5WebPayActivity activity = Robolectric.buildActivity(X5WebPayActivity.class, intent).setup().get();
        // The pay screen is portrait even though isportrait is false.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Two history entries let a back press go back one page.
        shadowOf(system(activity)).pushEntryToHistory("https://pay.org/1");
        shadowOf(system(activity)).pushEntryToHistory("https://pay.org/2");

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history behind it, the back key is consumed by going back one page, so the screen
        // stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(system(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // A full down-and-up back press dispatched through the activity then finishes it.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // A fresh instance with the same intent shows that the over button finishes the pay screen
        // directly, unlike the game screen.
        X5WebPayActivity again = Robolectric.buildActivity(X5WebPayActivity.class, intent).setup().get();
        again.findViewById(R.id.over).performClick();
        assertTrue(again.isFinishing());
    }
}
