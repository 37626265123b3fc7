/*
 * Robolectric tests of saving a bitmap to the gallery and of QR payment through WeZhi. The pay
 * calls clear and refill the app's pay_img folder with the code image and record it in the media
 * store. They then open WeChat or the Alipay scanner, or toast when the app is missing. finish
 * runs a pay call and idles the main looper until an activity starts or two toasts appear. The
 * checks then read the shadowed package manager, content resolver and toasts.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.fensatec.app2.pay.WeZhi;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndQrPayTest {

    /**
     * A blank 50x50 bitmap is enough, since only saving and launching are checked, not the
     * picture.
     */
    private static Bitmap qr() {
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    /**
     * Every insert made through the application's content resolver, in order.
     */
    private static List<ShadowContentResolver.InsertStatement> inserts(Application app) {
        return shadowOf(app.getContentResolver()).getInsertStatements();
    }

    @Test
    public void saveToGalleryWritesJpegInsertsAndScans() {
        Application app = RuntimeEnvironment.getApplication();
        SavePhoto.saveBmp2Gallery(app, qr(), "shot");
        // The picture must land under external storage at DCIM/Camera/<name>.jpg, JPEG-encoded.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shot.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The file must also be inserted into the images store. A media-scan broadcast must follow
        // with the file's own URI, and then the success toast.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts(app).get(0).getUri());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the pay call's background task and its result on the main thread. */
    private static void finish(Runnable call, Application app) throws InterruptedException {
        // The starting count makes the loop below wait for new toasts only.
        int toasts = ShadowToast.shownToastCount();
        call.run();
        // Waits at most about 5 seconds (500 rounds of 10 ms). It stops when an activity was
        // started or two more toasts were shown, and idles the main looper each round so posted
        // results run.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < toasts + 2 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void qrPaySavesTheCodeAndOpensTheScanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File payDir = app.getExternalFilesDir("pay_img");
        // A leftover file that the pay call must remove before saving.
        File stale = new File(payDir, "old.png");
        assertTrue(stale.createNewFile());
        // Registers a WeChat launcher that answers VIEW intents, so the pay call finds WeChat
        // installed.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, new IntentFilter(Intent.ACTION_VIEW));
        finish(() -> WeZhi.startWeZhi(app, qr()), app);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(stale.exists());
        // Exactly one file must remain, ending in weixin_qa.png. Its path must be the _data value
        // of the first media-store insert.
        String[] saved = payDir.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith("weixin_qa.png"));
        assertEquals(new File(payDir, saved[0]).getPath(), inserts(app).get(0).getContentValues().getAsString("_data"));

        // The scanner only answers VIEW intents with the alipayqr scheme, so the launched intent
        // must use that scheme.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Scan");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addDataScheme("alipayqr");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, scheme);
        finish(() -> WeZhi.startAlipay(app, qr()), app);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("alipayqr://"));
        // The first file in pay_img now ends in aikay.png.
        assertTrue(payDir.list()[0].endsWith("aikay.png"));
    }

    @Test
    public void qrPayWithoutTheAppShowsItsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With neither app registered, each call must end in its own not-installed toast.
        finish(() -> WeZhi.startWeZhi(app, qr()), app);
        assertEquals("未安装微信～", ShadowToast.getTextOfLatestToast());
        finish(() -> WeZhi.startAlipay(app, qr()), app);
        assertEquals("未安装支付宝～", ShadowToast.getTextOfLatestToast());
    }
}
