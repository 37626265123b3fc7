/*
 * Receives results from the share SDK. onCreate builds an API object and passes it the launching
 * intent, so the SDK can dispatch to onReq or onResp on this activity. An auth response sends its
 * code, or an empty string on cancel or error, to the Unity method "DDChatUserAgree". Other
 * responses go to the static dindinShareCallBack, which must be set before the share starts. Each
 * response ends with finish.
 */
package com.fensatec.app2.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.fensatec.app2.LogTypes;
import com.unity3d.player.UnityPlayer;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi mIDDShareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LogTypes.UNITY, "onCreate==========>");
        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
            mIDDShareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LogTypes.UNITY, "e===========>" + e.toString());
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(LogTypes.UNITY, "onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both checks must pass before the cast; any other response is routed to the shared
        // callback instead.
        if (baseResp.getType() == ShareConstant.COMMAND_SENDAUTH_V2 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (baseResp.mErrCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //授权成功，获取授权码
                    Log.d(LogTypes.UNITY, "授权成功");
                    UnityPlayer.UnitySendMessage("android", "DDChatUserAgree", resp.code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    // Unity receives an empty string for every non-success outcome, so on that
                    // side it is the only sign of failure.
                    UnityPlayer.UnitySendMessage("android", "DDChatUserAgree", "");
                    break;
                default:
                    UnityPlayer.UnitySendMessage("android", "DDChatUserAgree", "");
                    break;
            }
        } else {
            // With no callback set, the share result is dropped silently.
            if (dindinShareCallBack != null) {
                dindinShareCallBack.DdCall(baseResp);
            }
        }
        // The activity exists only to receive the result, so it closes after each response.
        finish();
    }

    /**
     * Static and shared by every instance, so the most recent assignment handles the next share
     * result.
     */
    public static DindinShareCallBack dindinShareCallBack;
}
