/*
 * Passes a download-completed broadcast on to a callback, but only when the intent's download ID
 * equals UpdateUtil.DOWNLOAD_ID, the ID saved when the APK download was enqueued.
 */
package com.fensatec.app2.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
    /*
     * 下载apk
     * */
    private DownloadCompleteCallBack callBack;

    public UpdateBroadcastReceiver(DownloadCompleteCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //检测下载apk完成
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Broadcasts for other downloads are ignored, and so are broadcasts without the extra,
        // which is read as -1.
        if (downloadId == UpdateUtil.DOWNLOAD_ID) {
            callBack.canInstall(downloadId);
        }
    }

    public interface DownloadCompleteCallBack {
        void canInstall(long downloadId);
    }
}
