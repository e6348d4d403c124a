/*
 * Checks under Robolectric that the service registry returns RouterClazzImpl for the room-class
 * service, and that the class it names matches the multi-process switch. It also checks that the
 * app's manifest resolves that class, and that MvpProcessActivity is declared in a process whose
 * name ends in ":live".
 */
package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live room is reached through the class the room service names; it is declared in the
 * manifest, and its multi-process variant runs in the ":live" process.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterClazzImplTest {

    @Test
    public void theNamedRoomIsDeclaredAndTheProcessVariantRunsApart() throws Exception {
        IXiaoZuClazzService service = ServiceManager.getInstance().getService(IXiaoZuClazzService.class);
        assertTrue(service instanceof RouterClazzImpl);
        Class<?> room = service.getXiaoZuClazz();
        // The expected class is picked at run time: MvpProcessActivity when the multi-process
        // switch is open, otherwise MvpMainActivity, so the test holds under either setting.
        assertEquals(MultiProcessSwitch.isOpenMultiProcess() ? MvpProcessActivity.class : MvpMainActivity.class, room);

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertNotNull(pm.resolveActivity(new Intent(RuntimeEnvironment.getApplication(), room), 0));
        // The process activity is looked up whatever the switch says, so its manifest process
        // entry is verified even when the main-process class is in use.
        ActivityInfo process = pm.getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), MvpProcessActivity.class), 0);
        assertTrue(process.processName.endsWith(":live"));
    }
}
