package org.dordario.im.sdk.api;

import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * Receives the responses that ISGAPI.handleIntent reads from an intent.
 */
public interface ISGAPIEventHandler {
    void onResp(BaseResp resp);
}
