/*
 * Lets a Unity game pick an image through the system document picker, copy it into app-private
 * storage, re-encode it as a size-limited, upright JPEG and report the result back to Unity. A
 * static open call starts the activity with a flag that marks chat picks. onCreate launches the
 * picker once, and onActivityResult hands the chosen Uri to a background thread. On that thread
 * importImage copies the file, then decodes, rotates and encodes it, and builds a thumbnail for
 * chat picks. The result, or "-1" on cancel or any failure, is sent to Unity on the UI thread just
 * before the activity finishes.
 */
package com.seltera.janghuyouxi.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class SafeImagePickerActivity extends Activity {
    private static final String TAG = "SafeImagePicker";
    private static final int REQUEST_PICK_IMAGE = 6107;
    /**
     * The decoder downsamples until neither edge exceeds this; the thumbnail pass uses
     * MAX_THUMBNAIL_EDGE the same way.
     */
    private static final int MAX_IMAGE_EDGE = 2048;
    private static final int MAX_THUMBNAIL_EDGE = 320;
    /**
     * 25 MiB, or 26,214,400 bytes; copyUriToFile aborts as soon as the running byte count passes
     * it.
     */
    private static final long MAX_SOURCE_BYTES = 25L * 1024L * 1024L;
    /**
     * Read back by isChatPick; it selects the Unity method name and whether a thumbnail and a JSON
     * payload are produced.
     */
    private static final String EXTRA_CHAT = "chat_image";

    public static void open(Activity activity) {
        open(activity, false);
    }

    public static void openChat(Activity activity) {
        open(activity, true);
    }

    private static void open(Activity activity, boolean chatImage) {
        // With no activity nothing can be started, so Unity is told "-1" at once through the
        // matching callback.
        if (activity == null) {
            notifyUnity(chatImage, null);
            return;
        }
        Intent intent = new Intent(activity, SafeImagePickerActivity.class);
        intent.putExtra(EXTRA_CHAT, chatImage);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the pending picker result still arrives in
        // onActivityResult, so launching again would stack a second picker.
        if (savedInstanceState == null) {
            launchPicker();
        }
    }

    private void launchPicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Throwable throwable) {
            Log.e(TAG, "Unable to open system image picker", throwable);
            finishWithResult(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finishWithResult(null);
            return;
        }

        final Uri sourceUri = data.getData();
        // Copying and decoding run off the main thread; any Throwable leaves result null, which
        // finishWithResult turns into "-1", and the callback and finish are posted back to the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = importImage(sourceUri);
                } catch (Throwable throwable) {
                    Log.e(TAG, "Unable to import selected image", throwable);
                }
                final String callbackPath = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(callbackPath);
                    }
                });
            }
        }, "safe-image-import").start();
    }

    private String importImage(Uri sourceUri) throws IOException {
        File cacheDir = new File(getFilesDir(), "selected_images");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("Unable to create selected image directory");
        }

        // One millisecond stamp names all three files so the source, output and thumbnail of a
        // single import belong together.
        long stamp = System.currentTimeMillis();
        File source = new File(cacheDir, "source_" + stamp + ".tmp");
        File output = new File(cacheDir, "selected_" + stamp + ".jpg");
        File thumbnail = new File(cacheDir, "thumbnail_" + stamp + ".jpg");

        String result;
        try {
            copyUriToFile(sourceUri, source);
            decodeAndWriteJpeg(source, output, MAX_IMAGE_EDGE);
            result = output.getAbsolutePath();
            // The thumbnail is decoded from the already upright output of at most 2048 pixels per
            // edge rather than from the raw source.
            if (isChatPick()) {
                decodeAndWriteJpeg(output, thumbnail, MAX_THUMBNAIL_EDGE);
                JSONObject payload = new JSONObject();
                try {
                    payload.put("path", output.getAbsolutePath());
                    payload.put("thumbnail", thumbnail.getAbsolutePath());
                } catch (JSONException jsonException) {
                    throw new IOException("Unable to encode image paths", jsonException);
                }
                // Chat picks send Unity a JSON object with path and thumbnail keys instead of a
                // bare path.
                result = payload.toString();
            }
        } catch (Throwable throwable) {
            if (source.exists() && !source.delete()) {
                Log.w(TAG, "Unable to delete temporary source image");
            }
            output.delete();
            thumbnail.delete();
            throw throwable;
        }
        if (source.exists() && !source.delete()) {
            Log.w(TAG, "Unable to delete temporary source image");
        }
        return result;
    }

    private void copyUriToFile(Uri sourceUri, File output) throws IOException {
        // A provider can return null here; it is treated as a failed import.
        InputStream input = getContentResolver().openInputStream(sourceUri);
        if (input == null) {
            throw new IOException("Image provider returned an empty stream");
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(output);
            byte[] buffer = new byte[32 * 1024];
            long totalBytes = 0;
            int read;
            // The limit is enforced on bytes actually read, not on a reported size; a 30 MiB file
            // fails once about 25 MiB are written, and importImage then deletes that partial copy.
            while ((read = input.read(buffer)) != -1) {
                totalBytes += read;
                if (totalBytes > MAX_SOURCE_BYTES) {
                    throw new IOException("Selected image exceeds size limit");
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } finally {
            // Close errors are swallowed so they cannot replace an exception already thrown by the
            // copy loop.
            try {
                input.close();
            } catch (IOException ignored) {
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void decodeAndWriteJpeg(File source, File target, int maxEdge) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions without allocating pixels; a width or height
        // of zero or less means the file is not a decodable image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Selected file is not a decodable image");
        }

        // The sample size doubles until both edges fit. For 5000x3000 with maxEdge 2048: 2500 is
        // still too large, 1250x750 fits, so sampleSize is 4. A 1250x750 output then gets a 320
        // thumbnail at sampleSize 4, about 312x187.
        int sampleSize = 1;
        while (bounds.outWidth / sampleSize > maxEdge || bounds.outHeight / sampleSize > maxEdge) {
            sampleSize *= 2;
        }

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        decode.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), decode);
        if (bitmap == null) {
            throw new IOException("Unable to decode selected image");
        }

        // createBitmap may return the same instance, so the finally block recycles the rotated
        // copy only when it differs and always recycles the decoded bitmap, even if encoding
        // throws.
        Bitmap oriented = bitmap;
        try {
            int rotation = readRotation(source);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            FileOutputStream outputStream = new FileOutputStream(target);
            try {
                // JPEG quality 88; a false return from compress is treated as failure, and the
                // caller then deletes the files.
                if (!oriented.compress(Bitmap.CompressFormat.JPEG, 88, outputStream)) {
                    throw new IOException("Unable to encode selected image");
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            if (oriented != bitmap) {
                oriented.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * Only the three pure rotation tags are mapped. Mirrored orientations, a missing tag or
     * unreadable EXIF all yield 0, and the image is written as decoded.
     */
    private int readRotation(File source) {
        try {
            ExifInterface exif = new ExifInterface(source.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            );
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (Throwable throwable) {
            Log.w(TAG, "Unable to read image orientation", throwable);
        }
        return 0;
    }

    private boolean isChatPick() {
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_CHAT, false);
    }

    private void finishWithResult(String result) {
        notifyUnity(isChatPick(), result);
        finish();
        // Passing zero for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Messages the Unity GameObject named "android". Chat picks go to photoCrap and others to
     * GetImagePath. A null or empty result becomes "-1", the value Unity receives for every cancel
     * or failure.
     */
    private static void notifyUnity(boolean chatImage, String result) {
        UnityPlayer.UnitySendMessage(
            "android",
            chatImage ? "photoCrap" : "GetImagePath",
            result == null || result.length() == 0 ? "-1" : result
        );
    }
}
