/*
 * Requests permissions through the IPermissionApplyService from ServiceRouter and collects what
 * the granted and denied listeners receive. A permission already held goes straight to the granted
 * listener. For one not held, the service binds AndPermission's BridgeService and starts
 * BridgeActivity; the test wires that binding by hand, builds the activity, answers with a denial
 * and checks the denied listener.
 */
package com.dradenor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;
import com.dradenor.router.ServiceRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A module asks the route service for permissions and hears the outcome; one not yet held is asked for through AndPermission's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PermissionApplyServiceTest {

    @Test
    public void grantedPermissionsReachTheGrantedListener() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Synchronized lists, since the listeners add to them while the test thread polls them.
        List<List<String>> granted = Collections.synchronizedList(new ArrayList<>());
        List<List<String>> denied = Collections.synchronizedList(new ArrayList<>());

        IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
        service.requestPermissions(granted::add, denied::add, Manifest.permission.ACCESS_NETWORK_STATE);
        // Up to 100 rounds of 20 ms, about two seconds, idling the main looper each time.
        for (int i = 0; i < 100 && granted.isEmpty() && denied.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(denied.isEmpty());
        // The listener receives a list holding only the requested permission.
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_NETWORK_STATE), granted.get(0));
    }

    @Test
    public void aPermissionNotHeldIsAskedForThroughTheLibrarysBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library binds its bridge service by action; the system would start the one the manifest declares,
        // which Robolectric leaves to the test.
        Intent bind = new Intent(app.getPackageName() + ".andpermission.bridge").setPackage(app.getPackageName());
        // Confirms that the manifest declares BridgeService for the bridge action in this package.
        ResolveInfo declared = app.getPackageManager().resolveService(bind, 0);
        assertEquals(BridgeService.class.getName(), declared.serviceInfo.name);
        // Creates the service and takes the binder its onBind returns for this intent.
        IBinder bridgeBinder = Robolectric.buildService(BridgeService.class, bind).create().get().onBind(bind);
        // Makes bindService with this intent connect to that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BridgeService.class), bridgeBinder);
        List<List<String>> granted = Collections.synchronizedList(new ArrayList<>());
        List<List<String>> denied = Collections.synchronizedList(new ArrayList<>());

        IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
        service.requestPermissions(granted::add, denied::add, Manifest.permission.CAMERA);
        Intent ask = null;
        // Polls until the service starts the bridge activity.
        for (int i = 0; i < 100 && ask == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ask = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        // The permission request the bridge activity made to the system.
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Answers the single requested permission with a denial, as the system would.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        for (int i = 0; i < 100 && granted.isEmpty() && denied.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(granted.isEmpty());
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), denied.get(0));
    }
}
