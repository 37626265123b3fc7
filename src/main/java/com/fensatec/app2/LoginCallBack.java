package com.fensatec.app2;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

/**
 * Unity gets the auth code on success and an empty string on cancel or any error.
 */
public class LoginCallBack implements ICallBack {
    @Override
    public void Call(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            UnityPlayer.UnitySendMessage("android", "WeChatUserAgree", ((SendAuth.Resp) resp).code);
        } else {
            UnityPlayer.UnitySendMessage("android", "WeChatUserAgree", "");
        }
    }
}
