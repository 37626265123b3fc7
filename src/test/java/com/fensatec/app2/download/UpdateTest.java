/*
 * Tests UpdateUtil.downloadApk under Robolectric by setting the state of the shadow
 * DownloadManager's request and watching UnityLog.messages() for what the app reports. The main
 * test follows one download from running progress, through the completion broadcast and the
 * unknown-sources settings request, to the install intent. Two shorter tests check that a failed
 * download reports nothing and that a name escaping the download folder enqueues nothing.
 * SizedDownloadManager replaces the shadow's query for every test in the class, so the code under
 * test reads the size columns through a MatrixCursor.
 */
package com.fensatec.app2.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.fensatec.app2.MainActivity;
import com.fensatec.app2.UnityLog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.SizedDownloadManager.class)
public class UpdateTest {

    /** Robolectric's DownloadManager, whose cursor also gives the sizes by getInt, as Android's does. */
    @Implements(DownloadManager.class)
    public static class SizedDownloadManager extends ShadowDownloadManager {
        /**
         * Copies each row of the shadow's cursor into a MatrixCursor with the four columns in the
         * order of the columns array, which addRow must follow. A MatrixCursor converts a stored
         * number to whatever type is asked for, so a long size read with getInt still works. With
         * no rows, an empty cursor with these columns is returned.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor shadow = super.query(query);
            String[] columns = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor sized = new MatrixCursor(columns);
            for (boolean row = shadow.moveToFirst(); row; row = shadow.moveToNext()) {
                sized.addRow(new Object[]{shadow.getInt(shadow.getColumnIndex(columns[0])),
                        shadow.getString(shadow.getColumnIndex(columns[1])),
                        shadow.getLong(shadow.getColumnIndex(columns[2])), shadow.getLong(shadow.getColumnIndex(columns[3]))});
            }
            return sized;
        }
    }

    private static final String APK = "application/vnd.android.package-archive";

    /**
     * Polls every 10 ms, up to 500 times (about five seconds), because progress is posted from
     * another thread; the assertion fails only if the message never came.
     */
    private static void waitForUnity(String message) throws InterruptedException {
        for (int i = 0; i < 500 && !UnityLog.messages().contains(message); i++) {
            Thread.sleep(10);
        }
        assertTrue(UnityLog.messages().contains(message));
    }

    @Test
    public void downloadReportsProgressAndCompletionInstalls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request;
        // The progress timer queries under the shadow's lock, so it reads the sizes set here.
        synchronized (ShadowDownloadManager.class) {
            UpdateUtil.downloadApk(main, "https://example.org/game.apk", "game");
            request = shadowOf(shadowOf(manager).getRequest(UpdateUtil.DOWNLOAD_ID));
            request.setTotalSize(1000);
            request.setBytesSoFar(250);
            request.setStatus(DownloadManager.STATUS_RUNNING);
        }
        // The expected destination is the app's external Downloads folder plus the name and
        // ".apk", so "game" becomes game.apk.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertEquals("https://example.org/game.apk", request.getUri().toString());
        assertEquals(apk.getPath(), request.getDestination().getPath());
        waitForUnity("android.DownProgress: 25");
        // 1000 of 1000 bytes is 100 percent, the second awaited report.
        request.setBytesSoFar(1000);
        waitForUnity("android.DownProgress: 100");

        // Registers an activity answering ACTION_VIEW for a content URI of APK type, so the
        // package manager has a handler for the install intent.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType(APK);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, filter);

        // Without install permission the unknown-sources settings open; their result installs.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, UpdateUtil.DOWNLOAD_ID));
        // The receiver runs on the main looper, so it must be idled before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.fensatec.app2", settings.intent.getDataString());
        // The settings are started for a result under INSTALL_REQUESTCODE, so their result comes
        // back to the activity under that code.
        assertEquals(UpdateUtil.INSTALL_REQUESTCODE, settings.requestCode);

        // Permission is granted before the result is delivered, so on RESULT_OK the activity goes
        // on to start the install rather than asking again.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The APK is handed over as a file-provider content URI whose path is download/game.apk,
        // not as a file path.
        assertEquals("content://com.seltera.janghuyouxi.fileprovider/download/game.apk", install.getDataString());
    }

    @Test
    public void aFailedDownloadStopsReporting() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The failed status is set under the lock, so the timer's first query already sees
        // STATUS_FAILED.
        synchronized (ShadowDownloadManager.class) {
            UpdateUtil.downloadApk(main, "https://example.org/game.apk", "game");
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(UpdateUtil.DOWNLOAD_ID));
            request.setTotalSize(1000);
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
        // Gives the timer time to run; no message at all means a failure sends neither progress
        // nor anything else.
        Thread.sleep(100);
        assertEquals(0, UnityLog.messages().size());
    }

    @Test
    public void aNameOutsideTheDownloadFolderDownloadsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "../x" would resolve outside the Downloads folder, and a request count of zero shows
        // nothing was enqueued.
        UpdateUtil.downloadApk(main, "https://example.org/x.apk", "../x");
        assertEquals(0, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
