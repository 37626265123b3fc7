/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder,
 * reports its progress to Unity, and installs it. downloadApk enqueues the request, keeps its ID
 * in the shared static DOWNLOAD_ID, and starts a timer that turns the row's byte counts into a
 * percentage for Unity. The receiver in this package checks completion broadcasts against
 * DOWNLOAD_ID. installApp takes a download ID and finds its local file with the same kind of
 * DownloadManager query. It then either opens the package installer through a FileProvider URI or
 * sends the user to the unknown-sources settings screen.
 */
package com.fensatec.app2.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateUtil {
    /**
     * Each downloadApk call overwrites this, so the receiver only recognises the most recent
     * download. It stays 0 until the first enqueue.
     */
    protected static long DOWNLOAD_ID;
    /**
     * Request code passed to startActivityForResult when the unknown-sources settings screen is
     * opened.
     */
    public static final int INSTALL_REQUESTCODE = 10010;

    /**
     * 下载文件
     */
    public static void downloadApk(Context context, String url,String appName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The APK name comes from the caller. Comparing canonical paths rejects a name such as
        // "../x", which would resolve outside Downloads. In that case nothing is enqueued and no
        // polling starts.
        if (!isInsideDir(externalFilesDir, new File(externalFilesDir, appName.concat(".apk")))) {
            return;
        }
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName.concat(".apk"));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("dtyl");
        request.setDescription("APK下载中...");
        request.setAllowedOverRoaming(false);
        // enqueue returns at once. The ID is kept statically because the completion broadcast
        // arrives later, in the receiver object.
        DOWNLOAD_ID = downloadManager.enqueue(request);
        //开始轮询查询文件下载状态
        updateViews(DOWNLOAD_ID, downloadManager);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling folder such as Downloads2 from passing the
            // prefix test for Downloads.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be canonicalised counts as outside, so the download is skipped.
            return false;
        }
    }

    public static void installApp(Context context, long downloadId) {
        File apkFile = queryApkPath(context, downloadId);
        if (apkFile != null) {
            try {
                // Without this permission the installer intent would be refused, so the settings
                // screen is opened instead.
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK allows the start from a non-activity context. The read grant lets
                    // the installer open the content URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri =
                            FileProvider.getUriForFile(context, "com.seltera.janghuyouxi.fileprovider", apkFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                    // Starting only when some activity resolves the intent avoids
                    // ActivityNotFoundException. If none resolves, nothing happens.
                    if (resInfoList.size()>0){
                        context.startActivity(intent);
                    }
                } else {
                    //开启安装权限设置
                    startInstallPermissionSettingActivity(context);
                }
            } catch (Throwable e) {
                // Any failure here, including a context that is not an Activity on the settings
                // path, is only logged.
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the path part of the row's local URI. Returns null when the ID has no row or the row
     * has no local URI yet.
     */
    private static File queryApkPath(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        File file = null;
        if (c != null) {
            if (c.moveToFirst()) {
                String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(fileUri)) {
                    file = new File(Objects.requireNonNull(Uri.parse(fileUri).getPath()));
                }
            }
            c.close();
        }
        return file;
    }


    private static void startInstallPermissionSettingActivity(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The caller must pass an Activity. The result comes back to it with INSTALL_REQUESTCODE.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, INSTALL_REQUESTCODE);
    }

    /**
     * Returns downloaded bytes as a percentage of the total size. For example, 2,500,000 of
     * 10,000,000 bytes gives 25.
     */
    private static int getProgress(long id, DownloadManager downloadManager) {
        // The slots hold downloaded bytes, total bytes and status. Status stays 0 when no row is
        // found, and 0 is not one of DownloadManager's status values.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                //已经下载文件大小
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //下载文件总大小
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //下载状态
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // A failed download, or one no longer listed (status 0), has no progress left: -1.
        if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED || bytesAndStatus[2] == 0) {
            return -1;
        }
        // 100L widens the product to long. 30,000,000 * 100 would overflow int, while the long
        // result divided by a 40,000,000-byte total gives 75.
        return (int) (bytesAndStatus[0] * 100L / bytesAndStatus[1]);
    }

    /**
     * 更新view
     *
     * @param downloadId      下载id
     * @param downloadManager the system download manager
     */
    private static void updateViews(final long downloadId, final DownloadManager downloadManager) {
        // Polls every 10 ms on the Timer's own background thread, starting immediately. Each tick
        // sends the percentage as a string to the Unity object "android", method DownProgress.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                int progress = getProgress(downloadId, downloadManager);
                // On failure, or when the row is gone, the timer stops without sending anything to
                // Unity.
                if (progress == -1) {
                    timer.cancel();
                    return;
                }
                // At 100 the timer is cancelled, but this final value is still sent, so Unity
                // receives 100 exactly once.
                if (progress == 100) {
                    timer.cancel();
                }
                UnityPlayer.UnitySendMessage("android", "DownProgress", progress + "");
            }
        };
        timer.schedule(task, 0, 10);
    }


}
