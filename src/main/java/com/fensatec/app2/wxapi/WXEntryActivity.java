package com.fensatec.app2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fensatec.app2.ICallBack;
import com.fensatec.app2.LogTypes;
import com.fensatec.app2.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's replies to login and shares, hands each response to OnResultHandler and
 * finishes, as DDShareActivity does for DingTalk.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static and shared by all requests. Set it before sending one; a later assignment replaces
     * the earlier one.
     */
    public static ICallBack OnResultHandler;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MainActivity.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(LogTypes.UNITY, "onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ICallBack handler = resultHandler();
        if (handler != null) {
            handler.Call(baseResp);
        }
        finish();
    }

    /** The handler slot this activity reports to. */
    protected ICallBack resultHandler() {
        return OnResultHandler;
    }
}
