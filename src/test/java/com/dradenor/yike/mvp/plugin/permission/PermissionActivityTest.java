package com.dradenor.yike.mvp.plugin.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * J102: the permission page (declared in the manifest) waits while camera or microphone is off;
 * once both are granted it moves on to the next page and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void thePageWaitsForBothPermissionsThenMovesOn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = DownloadIntents.createDownloadIntent(app, PermissionActivity.class, 1202L, 1201L, null, "test");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PermissionActivity> page = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.get().isFinishing());
        assertTrue(PermissionActivity.needsPermission(page.get()));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertNotNull(shadowOf(page.get()).getNextStartedActivity());
    }
}
