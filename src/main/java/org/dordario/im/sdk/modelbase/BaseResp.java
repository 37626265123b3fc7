package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

/**
 * A reply from the SG app; 0 is success.
 */
public abstract class BaseResp {

    public int errCode;

    public BaseResp() {
    }

    public BaseResp(Bundle bundle) {
        errCode = bundle.getInt("sgapi_errcode");
    }
}
