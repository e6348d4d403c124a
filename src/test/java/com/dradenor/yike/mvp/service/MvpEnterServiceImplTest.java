package com.dradenor.yike.mvp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.util.RoomDispatchGuard;
import com.dradenor.yike.mvp.LessonEntry;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.airclass.services.in.screen.IMixRoomService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/** The lesson service starts the entry pages of a lesson whose room data is loaded, else says it failed. */
@RunWith(RobolectricTestRunner.class)
public class MvpEnterServiceImplTest {
    /**
     * A new server per test instance keeps each test's canned answers and call counts apart.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void aLoadedLessonGoesToItsDownloadPageAndAnUnknownOneFails() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IMvpService mvp = ServiceManager.getInstance().getService(IMvpService.class);
        assertTrue(mvp instanceof MvpEnterServiceImpl);

        // No room data has been loaded for lesson 7802 yet, so this call has to fail.
        mvp.showMvpWithParams(page, 7801L, 7802L, "card", new HashMap<>());
        // The toast is posted to the main looper, so it must be idled before the latest toast can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("教室初始化失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // The lesson's room data comes from the server through the room entry the app offers.
        PassportStandIn.signIn(7800L, "token", "{}");
        // Permissions are granted before entry so the mix room entry goes on to the download page
        // rather than the permission page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The room info carries ids 7801 and 7802, the same ids the lesson service is asked for
        // below.
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{"
                + "\"init\":{\"roomInfo\":{\"courseId\":7801,\"lessonId\":7802,\"liveRoomId\":78}},"
                + "\"preloading\":{\"courseWare\":[{\"sourceList\":[],\"destStatus\":0}]}}}");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":{}}}");
        // Entry ignores a tap within 2 s (wall clock) and a dispatch within 1 s (device clock) of the last, in any test.
        RoomDispatchGuard.isEnterFrequent();
        // The looper's 2 s clears the device-clock window and the 2.1 s sleep clears the
        // wall-clock window; skipping either lets the guard drop the entry.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Thread.sleep(2100);
        ServiceManager.getInstance().getService(IMixRoomService.class).enterRoom(page,
                Uri.parse("approuter://www.app.example/live/native/mixroom?courseId=7801&lessonId=7802"));
        // The entry's own page is taken and dropped here, so the next wait reads the page started
        // by showMvpWithParams.
        LessonEntry.awaitStarted(page, 250, 0);

        // Same course and lesson ids as the entered room, so the service finds the room data just
        // loaded.
        mvp.showMvpWithParams(page, 7801L, 7802L, "card", new HashMap<>());
        Intent next = LessonEntry.awaitStarted(page, 250, 0);
        assertTrue(next.getComponent().getClassName().startsWith("com.dradenor.yike.mvp.resourcedown.DownLoad"));
        // The ids arrive as long extras; 0 is the default when an extra is absent.
        assertEquals(7802L, next.getLongExtra("lessonId", 0));
        assertEquals(7801L, next.getLongExtra("courseId", 0));
    }
}
