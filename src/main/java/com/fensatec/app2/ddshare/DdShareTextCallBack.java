/*
 * Logs the outcome of a share SDK response passed on by DDShareActivity, and returns nothing to
 * the caller or to Unity. Responses with the auth command type that are a SendAuth.Resp are logged
 * as authorizations, and all others as shares. Each branch distinguishes success, user cancel and
 * any other code.
 */
package com.fensatec.app2.ddshare;

import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.fensatec.app2.LogTypes;

public class DdShareTextCallBack implements DindinShareCallBack {
    @Override
    public void DdCall(BaseResp baseResp) {
        // The code and message are logged first, whatever the response type.
        Log.d(LogTypes.UNITY, "errorCode==========>" + baseResp.mErrCode);
        Log.d(LogTypes.UNITY, "errMsg==========>" + baseResp.mErrStr);
        // Both conditions must hold; otherwise the response is treated as a share result.
        if (baseResp.getType() == ShareConstant.COMMAND_SENDAUTH_V2 && baseResp instanceof SendAuth.Resp) {
            switch (baseResp.mErrCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.d(LogTypes.UNITY, "授权成功");

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Log.d(LogTypes.UNITY, "授权取消");
                    break;
                default:
                    Log.d(LogTypes.UNITY, "授权异常" + baseResp.mErrStr);
                    break;
            }
        } else {
            switch (baseResp.mErrCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.d(LogTypes.UNITY, "分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d(LogTypes.UNITY, "分享取消");
                    break;
                // Any code other than ERR_OK or ERR_USER_CANCEL is logged as a failure, together
                // with mErrStr.
                default:
                    Log.d(LogTypes.UNITY, "分享失败" + baseResp.mErrStr);
                    break;
            }
        }
    }
}
