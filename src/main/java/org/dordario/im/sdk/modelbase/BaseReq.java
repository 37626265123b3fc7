package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

/**
 * A request to the SG app. toBundle writes it into the extras of the intent that starts the app.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("sgapi_command_type", getType());
        bundle.putString("sgapi_transaction", transaction);
    }
}
