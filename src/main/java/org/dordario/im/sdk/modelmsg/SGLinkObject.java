/*
 * Carries a share URL and a PNG thumbnail built by SGImageObject.toPng. A null thumbnail leaves
 * thumbData null, so checkArgs fails.
 */
package org.dordario.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * A link with a thumbnail; both are needed.
 */
public class SGLinkObject implements SGMediaMessage.IMediaObject {

    /**
     * Set after construction; checkArgs fails while it is null or empty.
     */
    public String shareUrl;
    public byte[] thumbData;

    public SGLinkObject(Bitmap thumb) {
        thumbData = SGImageObject.toPng(thumb);
    }

    @Override
    public boolean checkArgs() {
        return shareUrl != null && shareUrl.length() > 0 && thumbData != null && thumbData.length > 0;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("sgapi_link_url", shareUrl);
        bundle.putByteArray("sgapi_thumb_data", thumbData);
    }
}
