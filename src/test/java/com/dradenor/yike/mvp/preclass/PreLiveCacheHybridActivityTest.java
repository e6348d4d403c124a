package com.dradenor.yike.mvp.preclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import server.StandInServer;

/** J83: a pre-class page the courseware opens (openLiveWindow) loads in its own web screen and process; closing it ends that process. */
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
        String url = server.url() + "/preclass/book.html?includeCocos=1";
        // The room's courseware asks for the page with its "openLiveWindow" action.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        HybridActionManager.getInstance().getWebAction(null, "openLiveWindow").onAction(room,
                new JSONObject().put("url", url).put("hideNav", 1).put("isLandscape", 1), new HybridWebView.WebViewCallback("cb", null));
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PreLiveCacheHybridActivity.class.getName(), intent.getComponent().getClassName());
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
