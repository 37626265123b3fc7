/*
 * Receives the non-auth share responses that DDShareActivity forwards through its static field.
 */
package com.fensatec.app2.ddshare;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface DindinShareCallBack {
    void DdCall(BaseResp baseResp);
}
