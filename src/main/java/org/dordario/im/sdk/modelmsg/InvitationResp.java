package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * An invitation into a room, from an invitation link or a reply of command type 10003.
 */
public class InvitationResp extends BaseResp {

    public String roomId;
    public String roomToken;
    public String openId;

    public InvitationResp() {
    }

    public InvitationResp(Bundle bundle) {
        super(bundle);
        roomId = bundle.getString("roomId");
        roomToken = bundle.getString("roomToken");
        openId = bundle.getString("openId");
    }
}
