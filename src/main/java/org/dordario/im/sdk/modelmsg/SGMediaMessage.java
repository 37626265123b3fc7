package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

/**
 * What a share carries: one media object with a title and a description.
 */
public class SGMediaMessage {

    public IMediaObject mediaObject;
    public String title;
    public String description;

    public interface IMediaObject {
        boolean checkArgs();

        void toBundle(Bundle bundle);
    }

    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("sgapi_title", title);
        bundle.putString("sgapi_description", description);
        mediaObject.toBundle(bundle);
    }
}
