/*
 * Asks the live-process route service to start its process and catches the started
 * LiveProcessService intent. The test then plays the system: it builds both services, registers
 * each one's binder for bindService, creates them and lets the main looper run. Finally it checks
 * that the start time recorded on the live side matches what the init-time call returns.
 */
package com.dradenor.communication.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dradenor.communication.core.client.LiveProcessService;
import com.dradenor.communication.core.server.MainProcessService;
import com.dradenor.communication.core.transact.impl.MtdGetInitLiveProcessTime;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A room asks the live-process route service to start the live process; its service binds
 * to the main process and calls go across the link by action name.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProcessTest {

    @Test
    public void startedLiveServiceLinksBackToTheMainProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMvpLiveProcess live = ServiceManager.getInstance().getService(IMvpLiveProcess.class);
        // The start request the loop below waits for is expected after these two calls.
        live.setLiveVisible(true);
        live.release();
        Intent started = null;
        // Polled up to 250 rounds of 20 ms, about five seconds, without idling the looper.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the live process service was started", started);
        assertEquals(LiveProcessService.class.getName(), started.getComponent().getClassName());

        // the system's part: create both services and answer their binds with their binders
        ServiceController<LiveProcessService> liveService = Robolectric.buildService(LiveProcessService.class, started);
        ServiceController<MainProcessService> mainService = Robolectric.buildService(MainProcessService.class);
        // Registered before either service is created, so a bindService to these component names
        // during create or startCommand gets these binders.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveProcessService.class),
                liveService.get().onBind(started));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainProcessService.class),
                mainService.get().onBind(new Intent(app, MainProcessService.class)));
        mainService.create();
        // The main service is created first; the live one is then created and started with flags 0
        // and start id 1, using the intent it was built with.
        liveService.create().startCommand(0, 1);
        // Idling delivers the queued service connections and any work posted from them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(LiveProcessManager.startTimeMillis > 0);
        assertEquals(LiveProcessManager.startTimeMillis, MtdGetInitLiveProcessTime.getInitTime());
    }
}
