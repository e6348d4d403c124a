package com.dradenor.yike.mvp.preclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import server.StandInServer;

/** J83: a pre-class page opens in its own web screen and process; closing it ends that process. */
@RunWith(RobolectricTestRunner.class)
public class PreLiveCacheHybridActivityTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void thePageLoadsInItsProcessAndClosingItEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url() + "/preclass/book.html?hideNav=1&isLandscape=1";
        Intent intent = new PreClassIntentProvider().createIntent(app, url);
        ActivityInfo declared = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertTrue(declared.processName.endsWith(":preclass"));
        assertEquals(1, intent.getIntExtra("hideNav", 0));

        ActivityController<PreLiveCacheHybridActivity> page = Robolectric.buildActivity(PreLiveCacheHybridActivity.class, intent).setup();
        assertEquals(url, shadowOf(page.get().getWebView()).getLastLoadedUrl());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        page.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
