package com.dradenor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.ServiceRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: a module asks the route service for permissions and hears the outcome. */
@RunWith(RobolectricTestRunner.class)
public class PermissionApplyServiceTest {

    @Test
    public void grantedPermissionsReachTheGrantedListener() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        List<List<String>> granted = Collections.synchronizedList(new ArrayList<>());
        List<List<String>> denied = Collections.synchronizedList(new ArrayList<>());

        IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
        service.requestPermissions(granted::add, denied::add, Manifest.permission.ACCESS_NETWORK_STATE);
        for (int i = 0; i < 100 && granted.isEmpty() && denied.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(denied.isEmpty());
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_NETWORK_STATE), granted.get(0));
    }
}
