/*
 * Creates the ISGAPI client; each call builds a new ISGAPIImpl.
 */
package org.dordario.im.sdk.api;

import android.content.Context;

public class SGAPIFactory {

    public static ISGAPI createSGAPI(Context context, String appId) {
        return new ISGAPIImpl(context, appId);
    }
}
