package com.fensatec.app2;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Receives a WeChat response through WXEntryActivity.OnResultHandler or
 * WXPayEntryActivity.OnResultHandler.
 */
public interface ICallBack {
    void Call(BaseResp resp);
}
