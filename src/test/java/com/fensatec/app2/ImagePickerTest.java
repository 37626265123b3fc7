/*
 * Robolectric tests of SafeImagePickerActivity. The game opens the picker, which asks the system
 * for an image with ACTION_OPEN_DOCUMENT. The picker saves the chosen picture into the app's
 * selected_images folder as a JPEG and sends its path to Unity, or -1 when nothing usable was
 * picked. The chat variant sends JSON with the path and a thumbnail path. pick drives one round
 * trip and returns the argument of the last Unity message; the tests check it together with the
 * saved file's size and type.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import com.seltera.janghuyouxi.imagepicker.SafeImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** Opens the picker from the game, answers the system picker, and returns what Unity got. */
    private static String pick(boolean chat, int resultCode, File picked) throws Exception {
        // Any activity can open the picker; the intent it starts is replayed to build the picker.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        if (chat) {
            SafeImagePickerActivity.openChat(game);
        } else {
            SafeImagePickerActivity.open(game);
        }
        Intent open = shadowOf(game).getNextStartedActivity();
        SafeImagePickerActivity picker = Robolectric.buildActivity(SafeImagePickerActivity.class, open).setup().get();
        // The picker must ask for images only, through ACTION_OPEN_DOCUMENT.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // A null data intent means no image came back; otherwise the file's URI is returned as the
        // picked document.
        Intent data = picked == null ? null : new Intent().setData(Uri.fromFile(picked));
        shadowOf(picker).receiveResult(request.intent, resultCode, data);
        // The picker finishes asynchronously, so the main looper is idled for up to about 5
        // seconds until it does.
        for (int i = 0; i < 500 && !picker.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picker.isFinishing());
        List<String> unity = UnityLog.messages();
        String last = unity.get(unity.size() - 1);
        // Strips the object.method: prefix, leaving only the argument Unity received.
        return last.substring(last.indexOf(": ") + 2);
    }

    private static File jpeg(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size and MIME type; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void pickedImageIsSavedAsJpegAndItsPathGoesToUnity() throws Exception {
        // A 120x80 JPEG must be saved at its full width of 120, as a JPEG under selected_images.
        String path = pick(false, Activity.RESULT_OK, jpeg(120, 80));
        assertTrue(UnityLog.messages().contains("android.GetImagePath: " + path));
        assertTrue(path.contains("/selected_images/selected_"));
        assertEquals("image/jpeg", bounds(path).outMimeType);
        assertEquals(120, bounds(path).outWidth);
    }

    @Test
    public void chatPickGivesPathAndThumbnailAsJson() throws Exception {
        JSONObject json = new JSONObject(pick(true, Activity.RESULT_OK, jpeg(1000, 500)));
        assertEquals(1000, bounds(json.getString("path")).outWidth);
        // The thumbnail is a quarter of the width: 1000 becomes 250, while the saved picture keeps
        // 1000.
        assertEquals(250, bounds(json.getString("thumbnail")).outWidth);
        // The JSON goes to Unity as photoCrap, and it is the first message sent.
        assertTrue(UnityLog.messages().get(0).startsWith("android.photoCrap: {"));
    }

    @Test
    public void largeImagesAreSampledDownAndTurnedUpright() throws Exception {
        File wide = jpeg(4100, 100);
        BitmapFactory.Options sampled = bounds(pick(false, Activity.RESULT_OK, wide));
        // 4100x100 must come out as 1025x25, a quarter in each direction.
        assertEquals(1025, sampled.outWidth);
        assertEquals(25, sampled.outHeight);

        File turned = jpeg(200, 100);
        ExifInterface exif = new ExifInterface(turned.getPath());
        // A 200x100 JPEG tagged with a 90-degree rotation must be saved upright, as 100x200.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        BitmapFactory.Options upright = bounds(pick(false, Activity.RESULT_OK, turned));
        assertEquals(100, upright.outWidth);
        assertEquals(200, upright.outHeight);
    }

    @Test
    public void cancelNoImageAndOversizeFilesGiveMinusOne() throws Exception {
        // A cancel, an OK result without data, and a non-image file must each give -1.
        assertEquals("-1", pick(false, Activity.RESULT_CANCELED, null));
        assertEquals("-1", pick(true, Activity.RESULT_OK, null));
        File text = File.createTempFile("note", ".txt");
        assertEquals("-1", pick(false, Activity.RESULT_OK, text));
        File huge = File.createTempFile("huge", ".jpg");
        try (RandomAccessFile raf = new RandomAccessFile(huge, "rw")) {
            // A file of 25 MiB plus one byte must also give -1, even with a .jpg name.
            raf.setLength(25L * 1024 * 1024 + 1);
        }
        assertEquals("-1", pick(false, Activity.RESULT_OK, huge));
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "selected_images");
        // Failed picks leave nothing in selected_images.
        assertEquals(0, dir.list().length);
    }
}
