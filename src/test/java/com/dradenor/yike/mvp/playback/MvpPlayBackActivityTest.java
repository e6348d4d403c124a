package com.dradenor.yike.mvp.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreLoadPlaybackData;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.page.HalfPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpHxPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpMathPlayBackFragment;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpPlaybackRouteService;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;
import com.syronix.youxue.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import passport.PassportStandIn;

import server.StandInServer;

/**
 * The playback room the room service names opens from the app's intent, loads its config and shows a replay page;
 * a replay entered by its route opens, through the low-device notice and the download page, in that room.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpPlayBackActivityTest {
    /**
     * The same path both stubs the answer and looks up the recorded calls, so the two must stay
     * equal.
     */
    private static final String CONFIG = "/playbackui/api/config";
    private final StandInServer server = StandInServer.start();

    /**
     * Runs after every test, including a failed one, so stubs, recorded calls and the sign-in
     * never carry into the next test.
     */
    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReplayEnteredByRouteOpensAfterTheLowDeviceNotice() throws Exception {
        // The route entry needs a signed-in user; stop() undoes this sign-in.
        PassportStandIn.signIn(8930L, "token", "{}");
        // Registers block counts (total, free, available) for both cache directories, so any
        // free-space query on them gets these numbers instead of Robolectric's defaults.
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalCacheDir(), RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 500_000, 500_000);
        }
        // The order check answers paid=1, and the info call answers an empty lecture zip list; the
        // info call's query is inspected at the end.
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        server.put("/liveui/student/playback/info", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"lectureZips\":[]}}");
        // A bare activity acts as the caller, so the intent it starts can be read back from it.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getInstance().getService(IMvpPlaybackRouteService.class).enterPlayback(card,
                Uri.parse("approuter://www.app.example/live/native/room/playback?courseId=8931&lessonId=8932"));
        // Idles the main looper so work posted by enterPlayback, including showing the notice,
        // runs before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog notice = ShadowDialog.getLatestDialog();
        TextView carryOn = notice.findViewById(R.id.offline_dialog_confirm_button);
        // The label is checked before the click, so a different dialog fails here rather than at a
        // later step.
        assertEquals("继续听课", carryOn.getText().toString());
        carryOn.performClick();
        // Clicking the button starts the download page from the caller; awaitStarted returns that
        // intent.
        Intent download = LessonEntry.awaitStarted(card);
        // The page class comes from the intent's component, so the test follows whichever class
        // the app chose and builds it with the same intent.
        ActivityController<Activity> page = Robolectric.buildActivity((Class<Activity>) Class.forName(download.getComponent().getClassName()), download).setup();
        Intent room = LessonEntry.awaitStarted(page.get());
        // Destroyed once its started intent has been read, so the page does not outlive the test.
        page.destroy();

        assertEquals(ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuSecondClazz().getName(), room.getComponent().getClassName());
        // The lessonId 8932 from the route URI must appear as playEndTime in the first recorded
        // info request.
        assertTrue(server.calls("/liveui/student/playback/info").get(0).query.contains("playEndTime=8932"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opensTheReplayPageAndAsksForItsConfig() throws Exception {
        server.put(CONFIG, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"studentInfo\":{\"courseScore\":0}}}");
        Class<?> room = ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuSecondClazz();
        PreLoadPlaybackData preload = new PreLoadPlaybackData();
        preload.liveRoomId = 8903L;
        // Argument order is lessonId 8902, then courseId 8901; the asserts below check each value
        // where it lands.
        Intent intent = PlaybackData.buildIntent(RuntimeEnvironment.getApplication(), 8902L, 8901L, preload, "test");
        // The intent already targets the room class the service reports, before any activity
        // exists.
        assertEquals(room.getName(), intent.getComponent().getClassName());

        MvpPlayBackActivity page = (MvpPlayBackActivity) Robolectric.buildActivity((Class<Activity>) room, intent).setup().get();
        // The config request is asynchronous. The loop polls up to 250 times at 20 ms, about 5 s,
        // idling the main looper each round, and stops as soon as one call is recorded.
        for (int i = 0; i < 250 && server.calls(CONFIG).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails here if the wait ran out without a request.
        assertFalse(server.calls(CONFIG).isEmpty());
        // Query and body are joined with & so the check passes whether lessonId went as a URL
        // parameter or in the form body.
        assertTrue((server.calls(CONFIG).get(0).query + "&" + server.calls(CONFIG).get(0).body).contains("lessonId=8902"));
        assertEquals(8901L, page.getPlaybackInfo().courseId);
        // With no room type set on the preload, the page shows the math fragment.
        assertTrue(page.getCurrentFragment() instanceof MvpMathPlayBackFragment);
    }

    @Test
    public void anEnglishReplayKeepsItsRoomDataForItsNextOpen() {
        PlaybackData first = new PlaybackData();
        first.courseId = 8941L;
        first.lessonId = 8942L;
        first.getForeignData().roomType = 6;
        first.getForeignData().liveRoomId = 8943L;
        // Saves roomType 6 and liveRoomId 8943 for course 8941, lesson 8942; the next intent below
        // carries an empty preload, so both values can only come from this save.
        first.saveForeignData();

        PlaybackData reopened = PlaybackData.fromIntent(PlaybackData.buildIntent(RuntimeEnvironment.getApplication(), 8942L, 8941L, new PreLoadPlaybackData(), "test"));
        // Room type 6 makes the reopened data English, and the saved liveRoomId replaces the empty
        // preload's.
        assertTrue(reopened.isEnglish());
        assertEquals(8943L, reopened.liveRoomId);
    }

    /** The replay page follows the room type: interactive rooms (4, 6, 8, 9) get the Hx page, half rooms (7) the half page. */
    @Test
    public void roomTypePicksTheReplayPage() {
        PreLoadPlaybackData preload = new PreLoadPlaybackData();
        preload.roomType = 4;
        Intent intent = PlaybackData.buildIntent(RuntimeEnvironment.getApplication(), 8912L, 8911L, preload, "test");
        // Built directly by class, unlike the route test, which takes the class from the room
        // service.
        MvpPlayBackActivity page = Robolectric.buildActivity(MvpPlayBackActivity.class, intent).setup().get();
        assertTrue(page.getCurrentFragment() instanceof MvpHxPlayBackFragment);

        // The same preload object is reused with only its room type changed; new course and lesson
        // ids keep the two rooms apart.
        preload.roomType = 7;
        intent = PlaybackData.buildIntent(RuntimeEnvironment.getApplication(), 8922L, 8921L, preload, "test");
        page = Robolectric.buildActivity(MvpPlayBackActivity.class, intent).setup().get();
        assertTrue(page.getCurrentFragment() instanceof HalfPlayBackFragment);
    }
}
