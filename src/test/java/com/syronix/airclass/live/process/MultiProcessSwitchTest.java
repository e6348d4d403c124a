/*
 * Checks that MultiProcessSwitch follows the switches that RequestUtil.refresh fetches from the
 * switch URL. With mvpProcessSwitch at match 1 and playbackProcessSwitch at match 0,
 * isOpenMultiProcess() is true and isOpenMultiProcess(true) is false. A later answer that leaves
 * mvpProcessSwitch out turns it off again. The third test marks the app debuggable and opens
 * LiveRoomActivity from filled caches. It then uses the debug panel, found by its shown text, to
 * inject a signal whose text must appear in the room. After each test the live switch is reset to
 * an empty AppSwitchItem.
 */
package com.syronix.airclass.live.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syronix.youxue.ShownText.shows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.config.RequestUtil;

import com.dradenor.yike.screen.LiveRoomActivity;
import com.google.gson.Gson;
import com.syronix.youxue.ShownText;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import passport.PassportStandIn;

import server.StandInServer;

/** The server's switch decides whether the live room runs in its own process, live and playback apart. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessSwitchTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        // Puts a default item back for the live switch, so a match of 1 fetched in one test does
        // not carry into the next.
        AppSwitchConfig.update(Collections.singletonMap(AppSwitchKeys.ConfigKey.mvpProcessSwitch, new AppSwitchItem()));
    }

    @Test
    public void theLiveSwitchOpensTheProcessAndThePlaybackSwitchStaysShut() throws Exception {
        server.put(RequestUtil.SWITCH_URL, "{\"errNo\":0,\"errstr\":\"\",\"data\":{"
                + "\"mvpProcessSwitch\":{\"match\":1},\"playbackProcessSwitch\":{\"match\":0}}}");
        RequestUtil.refresh();
        // Polls about five seconds until the fetched live switch reads match 1; match is compared
        // as a long.
        for (int i = 0; i < 250 && AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.mvpProcessSwitch).match != 1L; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one fetch, since refresh was called once.
        assertEquals(1, server.calls(RequestUtil.SWITCH_URL).size());
        assertTrue(MultiProcessSwitch.isOpenMultiProcess());
        // With true as argument the answer is false, in line with the playback switch's match of 0
        // in the same answer.
        assertFalse(MultiProcessSwitch.isOpenMultiProcess(true));
    }

    /** A switch the server no longer sends reads as off again. */
    @Test
    public void aLiveSwitchTheServerStopsSendingShutsTheProcess() throws Exception {
        server.put(RequestUtil.SWITCH_URL, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"mvpProcessSwitch\":{\"match\":1}}}");
        RequestUtil.refresh();
        for (int i = 0; i < 250 && !MultiProcessSwitch.isOpenMultiProcess(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(MultiProcessSwitch.isOpenMultiProcess());
        // The second answer leaves mvpProcessSwitch out entirely; the loop waits for the switch to
        // read closed again.
        server.put(RequestUtil.SWITCH_URL, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"playbackProcessSwitch\":{\"match\":0}}}");
        RequestUtil.refresh();
        for (int i = 0; i < 250 && MultiProcessSwitch.isOpenMultiProcess(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Two fetches, one for each refresh.
        assertEquals(2, server.calls(RequestUtil.SWITCH_URL).size());
        assertFalse(MultiProcessSwitch.isOpenMultiProcess());
    }
    /** In a QA build's three-screen room the debug panel injects a signal, which the room's dispatcher hands to its consumer. */
    @Test
    public void theDebugPanelsSignalReachesTheRoom() throws Exception {
        ActivityController<LiveRoomActivity> room = null;
        try {
            // Set before the room is built so its setup sees a debuggable build; the finally block
            // clears it again.
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            PassportStandIn.signIn(7501, "token", "{}");
            Gson gson = new Gson();
            InitCache.getInstance().storeValue(7501, 7502, gson.fromJson("{\"roomInfo\":{\"liveRoomId\":1,\"roomType\":1},\"policy\":{},\"nodeData\":{}}", TeachingInit.class));
            InitRoomCache.getInstance().storeValue(7501, 7502, gson.fromJson("{\"courseInfo\":{\"courseId\":7501,\"lessonId\":7502},"
                    + "\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":1}],\"studentInfo\":{\"classId\":7503},\"lcsConfig\":[],"
                    + "\"appConfig\":{\"hotWord\":[],\"chat\":{},\"screenConfig\":{}}}", TeachingInitroom.class));
            StepInfoCache.getInstance().storeValue(7501, 7502, new StepInfo(7501, 7502, null, false, true, "", 0, ""));
            Intent enter = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                    .putExtra("INPUT_COURSE_ID", 7501L).putExtra("INPUT_LESSON_ID", 7502L);
            room = Robolectric.buildActivity(LiveRoomActivity.class, enter).setup();
            View window = room.get().getWindow().getDecorView();
            // The panel opens from its toggle; its red bag button injects the teacher's red bag signal.
            click(window, "T");
            // The escaped text must not be shown before the button is used, so its appearance
            // afterwards comes from the injected signal.
            assertFalse(shows(window, "\u70b9\u6211\u9886\u7ea2\u5305"));
            click(window, "\u7ea2\u5305\u6253\u5f00");
            // One second of looper time for the injected signal to be dispatched and its view
            // shown.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertTrue(shows(window, "\u70b9\u6211\u9886\u7ea2\u5305"));
        } finally {
            if (room != null) {
                room.pause().stop().destroy();
            }
            // Clears only the debuggable bit and leaves the other flags as they were.
            RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            InitCache.getInstance().clear();
            InitRoomCache.getInstance().clear();
            StepInfoCache.getInstance().clear();
            PassportStandIn.signOut();
        }
    }

    /**
     * Finds the view showing the text, fails with the text as message when none is found, clicks
     * it and idles the looper so the click's effects have run before the caller checks.
     */
    private static void click(View window, String text) {
        View button = ShownText.find(window, text);
        assertTrue(text, button != null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
