package org.dordario.im.sdk.api;

import android.content.Intent;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * The app's side of the SG app: requests go out through sendReq, replies come back through
 * handleIntent. SGAPIFactory creates one.
 */
public interface ISGAPI {

    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);

    boolean isSGAppInstalled();

    boolean isSGAppSupportAPI();

    boolean openSGApp();

    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(BaseReq req);

    boolean sendResp(BaseResp resp);

    void detach();

    int getSGAppSupportAPI();
}
