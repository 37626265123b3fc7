/*
 * Holds the login request and reply types. The request adds its state to the common extras, and
 * the reply reads the code and state back from the bundle the SG app returns.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * Login through the SG app (command type 10002).
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String state;

        @Override
        public int getType() {
            return 10002;
        }

        @Override
        public boolean checkArgs() {
            // A login request needs no field set, so this check never fails.
            return true;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("sgapi_auth_state", state);
        }
    }

    public static class Resp extends BaseResp {

        public String code;
        /**
         * Read from the same key Req writes its state to, so a caller can compare the two.
         */
        public String state;

        public Resp(Bundle bundle) {
            super(bundle);
            code = bundle.getString("sgapi_auth_code");
            state = bundle.getString("sgapi_auth_state");
        }
    }
}
