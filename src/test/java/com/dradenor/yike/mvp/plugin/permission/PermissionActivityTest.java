package com.dradenor.yike.mvp.plugin.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The permission page (declared in the manifest) waits while camera or microphone is off;
 * once both are granted it moves on to the next page and closes. A finger on its camera button,
 * shown apart from the close button, asks for the camera through AndPermission's bridge: its dialog's
 * title, message and worded button each have a place, and a finger on the button takes it.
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

    @Test
    public void aFingerOnTheCameraButtonAsksForTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = DownloadIntents.createDownloadIntent(app, PermissionActivity.class, 1212L, 1211L, null, "test");
        ActivityController<PermissionActivity> page = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        View window = page.get().getWindow().getDecorView();
        TextView camera = window.findViewById(R.id.permission_camera_bt);
        assertTrue(camera.isShown() && camera.getText().length() > 0);
        TestRoom.assertApart(camera, window.findViewById(R.id.livemvp_permission_close_bt));
        TestRoom.touch(camera);
        assertFalse(page.get().isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the camera is asked for", ask != null && ask.isShowing() && ShownText.shows(ask.getWindow().getDecorView(), "开启摄像头,获得老师更多关注~"));

        // its title, message and worded button each have a place of their own; a finger on the button closes it
        assertTrue(ShownText.shows(ask.getWindow().getDecorView(), "开启权限") && ShownText.shows(ask.getWindow().getDecorView(), "去开启"));
        TestRoom.assertApart(ask.findViewById(R.id.dialog_title), ask.findViewById(R.id.dialog_message), ask.findViewById(R.id.dialog_positiveButton));
        // the permission library then asks through its bridge service, bound as Android binds it
        Intent bridge = new Intent(app.getPackageName() + ".andpermission.bridge").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge, new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(bridge));
        TestRoom.touch(ask.findViewById(R.id.dialog_positiveButton));
        assertFalse(ask.isShowing());
        for (int i = 0; i < 250 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the bridge asks Android for the camera", shadowOf(app).peekNextStartedActivity());
    }
}
