/*
 * Covers two update-download rules. ProcessLock instances on the same directory exclude each other
 * until the holder releases, and the lock file stays on disk afterwards. WifiOnlyDownloadTask
 * clears LastPcContent's busy flag only when it was told to go ahead and the network is allowed.
 * With "onlywifi" set to "1" only Wi-Fi is allowed; with "0" mobile data is too. The network type
 * is faked through Robolectric's connectivity shadow.
 */
package com.dradenor.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The update download rules: one downloading process at a time, and the Wi-Fi-only switch. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadRulesTest {

    @After
    public void reset() {
        // CheckOrderStatus.INSTANCE is shared across tests, so the "onlywifi" setting is cleared
        // after each test.
        CheckOrderStatus.INSTANCE.setConfig("onlywifi", null);
    }

    @Test
    public void onlyOneHolderOfTheProcessLock() {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        ProcessLock first = new ProcessLock(dir);
        ProcessLock second = new ProcessLock(dir);
        assertTrue(first.tryAcquireLock());
        // The second instance never acquires the lock, so it has nothing to release.
        assertFalse("held elsewhere", second.tryAcquireLock());
        first.releaseLock();
        // After the release, a fresh instance on the same directory gets the lock again.
        assertTrue(new ProcessLock(dir).tryAcquireLock());
        assertTrue(new File(dir, "process.lock").exists());
    }

    @Test
    public void wifiOnlySettingHoldsTheDownloadStateOffWifi() {
        CheckOrderStatus.INSTANCE.setConfig("onlywifi", "1");
        onTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        // The busy flag is set first, so a task that goes ahead shows up as the flag being
        // cleared.
        LastPcContent.INSTANCE.setBusy(true);
        new WifiOnlyDownloadTask(true).run();
        assertTrue("mobile data: left as it was", LastPcContent.INSTANCE.isBusy());

        onTransport(NetworkCapabilities.TRANSPORT_WIFI);
        // On Wi-Fi, a task built with false still leaves the flag set; only true lets it go ahead.
        new WifiOnlyDownloadTask(false).run();
        assertTrue("not switched on", LastPcContent.INSTANCE.isBusy());
        new WifiOnlyDownloadTask(true).run();
        assertFalse(LastPcContent.INSTANCE.isBusy());

        CheckOrderStatus.INSTANCE.setConfig("onlywifi", "0");
        onTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        LastPcContent.INSTANCE.setBusy(true);
        new WifiOnlyDownloadTask(true).run();
        assertFalse("any network once Wi-Fi-only is off", LastPcContent.INSTANCE.isBusy());
    }

    /**
     * Builds capabilities holding only the given transport and attaches them to the active
     * network, which is what the task's network check sees.
     */
    private static void onTransport(int transport) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
