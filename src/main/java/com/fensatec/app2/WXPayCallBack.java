/*
 * Maps the errCode of a payment response to a string sent to the Unity object "android" through
 * its "WeChatfq" method.
 */
package com.fensatec.app2;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

public class WXPayCallBack implements ICallBack {
    @Override
    public void Call(BaseResp resp) {
        // Only these three codes reach Unity; any other errCode logs nothing and sends no message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.i("wx", "支付成功");
                UnityPlayer.UnitySendMessage("android", "WeChatfq", "success");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("wx", "用户取消");
                UnityPlayer.UnitySendMessage("android", "WeChatfq", "cancle");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Log.i("wx", "支付失败");
                UnityPlayer.UnitySendMessage("android", "WeChatfq", "fail");
                break;
        }
    }
}
