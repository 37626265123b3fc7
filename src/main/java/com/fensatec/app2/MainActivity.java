/*
 * Builds the WeChat, DingTalk and SG clients in onCreate and publishes them with the activity's
 * context through static fields. A finished download reported by UpdateBroadcastReceiver is
 * remembered and handed to UpdateUtil for installing. The same install is tried again when a
 * result with UpdateUtil.INSTALL_REQUESTCODE comes back. The receiver lives from onCreate to
 * onDestroy.
 */
package com.fensatec.app2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.fensatec.app2.download.UpdateBroadcastReceiver;
import com.fensatec.app2.download.UpdateUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.dordario.im.sdk.api.ISGAPI;
import org.dordario.im.sdk.api.SGAPIFactory;

/**
 * The launcher activity. It sets up the clients that UnityCall reads and listens for finished
 * update downloads.
 */
public class MainActivity extends Activity {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String SG_APP_ID = "YOUR_SG_APP_ID";

    /**
     * These static fields are null until the first onCreate. Each later onCreate overwrites them,
     * so they hold the most recently created instance's clients.
     */
    public static Context mContext;
    public static IWXAPI wxApi;
    public static IDDShareApi iddShareApi;
    public static ISGAPI xlapi;

    private UpdateBroadcastReceiver updateReceiver;
    private long downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // WXEntryActivity builds its own client from the same WX_APP_ID, so both must share this
        // id.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        wxApi.registerApp(WX_APP_ID);
        iddShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
        xlapi = SGAPIFactory.createSGAPI(this, SG_APP_ID);
        xlapi.registerApp(SG_APP_ID);
        updateReceiver = new UpdateBroadcastReceiver(new UpdateBroadcastReceiver.DownloadCompleteCallBack() {
            @Override
            public void canInstall(long id) {
                // Kept so onActivityResult can retry the install of this same download.
                downloadId = id;
                UpdateUtil.installApp(MainActivity.this, id);
            }
        });
        registerReceiver(updateReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the unknown-sources settings: try the install again.
        if (requestCode == UpdateUtil.INSTALL_REQUESTCODE) {
            UpdateUtil.installApp(this, downloadId);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
