/*
 * Drives the AI lesson link through LastPcContent.jumpNativePage against a StandInServer that
 * answers the room-info path, while PassportStandIn controls sign-in. The first test taps three
 * times: signed out, then signed in inside the repeat-tap window, then after waiting the window
 * out. It expects one room-info call and a start of LiveAiDownloadActivity carrying the link's
 * course and lesson ids. The second test serves room info with an empty data object and expects a
 * failure toast and no new page.
 */
package com.dradenor.course_ai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.pagejump.LastPcContent;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/** The AI lesson link asks for sign-in, drops a repeat tap, then loads the room and opens its download page. */
@RunWith(RobolectricTestRunner.class)
public class LiveAiRoomServiceImplTest {
    private static final String ROOM_INFO = "/courseai/room/roominfo";
    private static final String LINK = "approuter://www.app.example/courseai/enterroom?courseId=9101&lessonId=9102&liveRoomId=9103";
    private final StandInServer server = StandInServer.start();

    /** The route service is one per process and keeps its 2 s repeat-tap guard between tests. */
    @Before
    public void waitOutTheTapGuard() throws InterruptedException {
        // 2.1 s is just past the 2 s guard, so a tap left over from an earlier test cannot make
        // this test's first tap count as a repeat.
        Thread.sleep(2100);
    }

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void signInThenRoomInfoThenDownloadPage() throws Exception {
        server.put(ROOM_INFO, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"roomInfo\":{\"courseId\":9101,\"lessonId\":9102,\"liveRoomId\":9103}}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(LastPcContent.jumpNativePage(page, LINK, -1));
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, the link shows the sign-in prompt toast instead of asking for the room.
        assertEquals("请先登录您的账号", ShadowToast.getTextOfLatestToast());

        PassportStandIn.signIn(9100L, "token", "{}");
        // This tap comes within 2 s of the first, so the guard drops it with the repeat-tap toast
        // and the server sees no room-info call.
        LastPcContent.jumpNativePage(page, LINK, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请勿重复点击", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(ROOM_INFO).isEmpty());

        // Waits past the 2 s guard again so this third tap is accepted.
        Thread.sleep(2100);
        LastPcContent.jumpNativePage(page, LINK, -1);
        Intent next = null;
        // The room reply does not arrive within one drain, so this polls up to 250 rounds of
        // draining, checking for a started activity and sleeping 20 ms, about 5 s in all.
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(LiveAiDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9101L, next.getLongExtra("courseId", 0));
        assertEquals(9102L, next.getLongExtra("lessonId", 0));
        // The lesson id may travel in either the query or the body, so both are joined before
        // searching.
        assertTrue((server.calls(ROOM_INFO).get(0).query + "&" + server.calls(ROOM_INFO).get(0).body).contains("lessonId=9102"));
    }

    @Test
    public void emptyRoomInfoKeepsTheStudentOnThePage() throws Exception {
        server.put(ROOM_INFO, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        PassportStandIn.signIn(9100L, "token", "{}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        LastPcContent.jumpNativePage(page, LINK, -1);
        // First waits up to about 5 s for the room-info request to be seen, then drains for about
        // another second (50 × 20 ms) so the empty reply can be handled.
        for (int i = 0; i < 250 && server.calls(ROOM_INFO).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The empty data object counts as a failed room load and shows the enter-room failure
        // toast.
        assertEquals("进入教室失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // null means no activity was started, so the student stays on the calling page.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
