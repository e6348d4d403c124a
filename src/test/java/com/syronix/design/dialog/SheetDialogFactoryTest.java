package com.syronix.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.common.net.model.v1.PreLoadPlaybackData;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.dradenor.yike.apm.dispatch.DispatchManager;
import com.dradenor.yike.apm.dispatch.SwitchManager;
import com.dradenor.yike.perf.monitor.ApmMonitorActivityLifecycle;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronix.youxue.ShownText;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * A page opens a bottom sheet from the UI kit's factory and closes it again through it; the in-room APM, registered
 * by the Application and switched on by the remote config that the home page fetches, runs while a monitored room is open
 * and stops when it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetDialogFactoryTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void sheetShowsTitleAndContentAndClosesThroughTheFactory() {
        AppCompatActivity activity = themedActivity();
        TextView content = new TextView(activity);
        content.setText("choose a course");

        SheetDialogFactory factory = new SheetDialogFactory();
        BottomSheetDialog dialog = factory.newSheetDialog(activity)
                .setTitle("Courses").setContentView(content).setShowCloseButton(true).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue("the caller's view is inside the sheet", content.isAttachedToWindow());
        factory.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCustomListSheetShowsTheTitleItsCallerGave() {
        AppCompatActivity activity = themedActivity();

        SheetDialogFactory factory = new SheetDialogFactory();
        BottomSheetDialog dialog = factory.newCustomListDialog(activity).setTitle("Pick lessons").create();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShownText.shows(dialog.getWindow().getDecorView(), "Pick lessons"));
        factory.dismissDialog();
    }

    /** An AppCompat activity under a Material theme, as the sheets need. */
    private static AppCompatActivity themedActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void aMonitoredRoomStartsTheInRoomApmAndLeavingItStopsIt() throws InterruptedException {
        // the remote config's APM switch, as the server answers the configs that a signed-in user's home page fetches
        server.put(RequestUtil.CONFIG_URL, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"key\":\"zbk_apm_Android\",\"val\":\"{\\\"total_match\\\":1,"
                + "\\\"signal\\\":{\\\"time\\\":1000,\\\"match\\\":1},\\\"pf\\\":{\\\"time\\\":1000,\\\"match\\\":1},"
                + "\\\"upload_pf\\\":{\\\"time\\\":10000,\\\"match\\\":1},\\\"upload_sig\\\":{\\\"time\\\":10000,\\\"match\\\":1},"
                + "\\\"heavy_stack\\\":{\\\"time\\\":1000,\\\"match\\\":0,\\\"mem\\\":90,\\\"collect_count\\\":3,\\\"cpu\\\":90,"
                + "\\\"thread\\\":500,\\\"fd\\\":800}}\"}}");
        try {
            PassportStandIn.signIn(4600L, "token", "{}");
            ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
            for (int i = 0; i < 250 && TextUtils.isEmpty(ConfigStore.getConfig(ConfigKey.zbkAPMSwitchAndroid)); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            home.pause().stop().destroy();
            // The APM's frame monitor asks for every next frame; Robolectric delivers each at once, moving its clock, so the
            // main looper would never be idle: frames come only when a test asks for them (see the README).
            ShadowChoreographer.setPaused(true);
            runTheRoom();
        } finally {
            ShadowChoreographer.setPaused(false);
            // every pre-class key is answered with the APM switch: answers still on their way are taken before it is cleared
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the APM switch and its parsed config outlive a test in this JVM: the rooms of later tests start without them
            DispatchManager.getInstance().stop();
            SwitchManager.getInstance().parseSwitchConfig(null);
            ConfigStore.saveConfig(ConfigKey.zbkAPMSwitchAndroid, null);
        }
    }

    @SuppressWarnings("unchecked")
    private void runTheRoom() {
        // rooms that earlier tests in this JVM left open are still tracked (the list is static)
        ApmMonitorActivityLifecycle.activities.clear();
        Class<?> room = ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuSecondClazz();
        PreLoadPlaybackData preload = new PreLoadPlaybackData();
        preload.liveRoomId = 4603L;
        Intent intent = PlaybackData.buildIntent(RuntimeEnvironment.getApplication(), 4602L, 4601L, preload, "test");
        ActivityController<Activity> playback = Robolectric.buildActivity((Class<Activity>) room, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("monitoring runs in the room", 1, DispatchManager.getInstance().getState());

        playback.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("and stops when the room is left", 1, DispatchManager.getInstance().getState());
    }
}
