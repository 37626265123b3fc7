/*
 * Checks that launching MainActivity through its full Robolectric lifecycle fills the static
 * client fields and registers a receiver for finished downloads. Other tests in this package read
 * the same static fields after their own launch.
 */
package com.fensatec.app2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import com.fensatec.app2.download.UpdateBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchSetsTheClientsAndListensForFinishedDownloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Identity is asserted rather than equality because mContext must be the very instance
        // that was just built.
        assertSame(activity, MainActivity.mContext);
        assertNotNull(MainActivity.wxApi);
        assertNotNull(MainActivity.iddShareApi);
        assertNotNull(MainActivity.xlapi);
        // The flag is OR-ed over every registered receiver, so the test passes when any one of
        // them is an UpdateBroadcastReceiver whose filter includes the download-complete action,
        // whatever the registration order.
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof UpdateBroadcastReceiver
                    && w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        }
        assertTrue(registered);
    }
}
