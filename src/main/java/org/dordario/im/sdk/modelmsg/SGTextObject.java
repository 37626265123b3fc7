/*
 * Carries plain text for a share. An empty string passes checkArgs; only null fails.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

public class SGTextObject implements SGMediaMessage.IMediaObject {

    public String text;

    @Override
    public boolean checkArgs() {
        return text != null;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("sgapi_text", text);
    }
}
