package com.fensatec.app2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Util {

    /**
     * Decodes the image at path into a bitmap no larger than width x height, or null when the file
     * does not decode. Without crop the whole picture is scaled to fit; with crop it is scaled to
     * fill and its centre is cut out. Smaller pictures are not enlarged.
     */
    public static Bitmap extractThumbNail(final String path, final int height, final int width, final boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double ratioW = options.outWidth / (double) width;
        double ratioH = options.outHeight / (double) height;
        double ratio = crop ? Math.min(ratioW, ratioH) : Math.max(ratioW, ratioH);
        // Decode at the coarsest power-of-two sample that still leaves enough pixels, then scale.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= ratio) {
            options.inSampleSize *= 2;
        }
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm == null) {
            return null;
        }
        double fitW = width / (double) bm.getWidth();
        double fitH = height / (double) bm.getHeight();
        double scale = Math.min(1, crop ? Math.max(fitW, fitH) : Math.min(fitW, fitH));
        int w = Math.max(1, (int) Math.round(bm.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(bm.getHeight() * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bm, w, h, true);
        if (crop && (w > width || h > height)) {
            int cw = Math.min(width, w);
            int ch = Math.min(height, h);
            thumb = Bitmap.createBitmap(thumb, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        return thumb;
    }
}
