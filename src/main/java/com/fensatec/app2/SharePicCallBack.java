package com.fensatec.app2;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Only logs the outcome, tagged with the callback's class name; nothing is sent to Unity.
 */
public class SharePicCallBack implements ICallBack {
    @Override
    public void Call(BaseResp resp) {
        String name = getClass().getSimpleName();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d(LogTypes.UNITY, name + " 分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d(LogTypes.UNITY, name + " 分享取消");
                break;
            default:
                Log.d(LogTypes.UNITY, name + " 分享失败" + resp.errStr);
                break;
        }
    }
}
