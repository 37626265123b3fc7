/*
 * Wraps a bitmap as PNG bytes for an SG share. checkArgs rejects missing or empty bytes, and
 * toBundle copies the bytes into the request extras.
 */
package org.dordario.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * A picture, carried as PNG bytes.
 */
public class SGImageObject implements SGMediaMessage.IMediaObject {

    public byte[] imageData;

    public SGImageObject(Bitmap bitmap) {
        imageData = toPng(bitmap);
    }

    /** The bitmap as PNG bytes, or null for no bitmap. */
    static byte[] toPng(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the whole image is encoded
        // in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray("sgapi_image_data", imageData);
    }
}
