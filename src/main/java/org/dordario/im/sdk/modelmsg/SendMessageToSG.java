/*
 * Holds the share request and reply types. A request is valid only when its media message exists
 * and that message's object passes its own check.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * A share to the SG app (command type 10001).
 */
public final class SendMessageToSG {

    private SendMessageToSG() {
    }

    public static class Req extends BaseReq {

        public SGMediaMessage mediaMessage;
        public int scene;

        @Override
        public int getType() {
            return 10001;
        }

        @Override
        public boolean checkArgs() {
            return mediaMessage != null && mediaMessage.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            // The base fields go first, then the scene, then SGMediaMessage's title, description
            // and object fields. This assumes checkArgs passed, because mediaMessage is
            // dereferenced here.
            super.toBundle(bundle);
            bundle.putInt("sgapi_scene", scene);
            mediaMessage.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {

        public Resp(Bundle bundle) {
            super(bundle);
        }
    }
}
