/*
 * Checks three room services fetched from ServiceManager in one test: the live-time report sets
 * the shared static StepManager.hasEnterRoom flag, the split service names the recorded-room
 * activity class that fits the multi-process switch, and the activity monitor decides which
 * activities it watches once one plain Activity has been created.
 */
package com.dradenor.yike.mvp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.dradenor.yike.mvp.record.RecordActivity;
import com.dradenor.yike.mvp.record.RecordProcessActivity;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.airclass.services.in.mix.IMixSplitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other room services the app looks up: live-time report, recorded-room class, page monitor. */
@RunWith(RobolectricTestRunner.class)
public class LiveServiceImplTest {

    @Test
    public void theServicesReportTheLiveTimeNameTheRecordedRoomAndWatchTheLastPage() {
        // The flag is static and outlives other tests, so it is cleared first to prove that
        // reportLiveTime is what sets it.
        StepManager.hasEnterRoom = false;
        ServiceManager.getInstance().getService(ILiveTimeService.class).reportLiveTime();
        assertTrue(StepManager.hasEnterRoom);

        Class<?> split = ServiceManager.getInstance().getService(IMixSplitService.class).getSplitClass();
        // The expected class is read from MultiProcessSwitch at run time, so the check holds with
        // the switch on or off.
        assertEquals(MultiProcessSwitch.isOpenMultiProcess() ? RecordProcessActivity.class : RecordActivity.class, split);

        IAPMActivityService apm = ServiceManager.getInstance().getService(IAPMActivityService.class);
        Activity first = Robolectric.buildActivity(Activity.class).get();
        // After one plain Activity is created, the asserts need a new instance of that same class
        // to count as monitored and a FragmentActivity not to.
        apm.onActivityCreated(first);
        assertTrue(apm.isMonitored(Robolectric.buildActivity(Activity.class).get()));
        assertFalse(apm.isMonitored(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).get()));
    }
}
