/*
 * Builds AutoReEntryActivity from intents made by its own createIntent in three cases: an empty
 * router, a valid router while signed in, and a valid router while signed out. For each case it
 * checks the latest toast, whether the page is finishing, and the calls the local server recorded
 * at the classroom pre path. Sign-in state is set and cleared through PassportStandIn.
 */
package com.baidu.homework.livecommon.baseroom.reentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/** With the old live process gone, the re-entry page restarts the room flow of its router for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AutoReEntryActivityTest {
    /**
     * This path identifies the room pre request among the server's recorded calls.
     */
    private static final String PRE = "/liveui/student/classroom/pre";
    /**
     * This is the failure toast the signed-in flow is expected to end with, since the server has
     * no room answer for it.
     */
    private static final String FAILED = "进入教室失败，请稍后重试";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // Signing out after each test keeps the first test's signed-in user from leaking into the
        // next, because test order is not fixed.
        PassportStandIn.signOut();
        server.stop();
    }

    @Test
    public void theRoomFlowRestartsFromTheRouterAndABadRouterCloses() throws InterruptedException {
        // With an empty router and message, the page closes at once with the parameter-error
        // toast.
        AutoReEntryActivity bad = Robolectric.buildActivity(AutoReEntryActivity.class,
                AutoReEntryActivity.createIntent(app, "", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bad.isFinishing());
        assertEquals("参数错误，进入页面失败!", ShadowToast.getTextOfLatestToast());

        // Signing in as uid 91 before the page is built lets the flow go past the sign-in check.
        PassportStandIn.signIn(91L, "t", "{}");
        Intent intent = AutoReEntryActivity.createIntent(app, "approuter://www.app.example/live/room?courseId=11&lessonId=12", "");
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        Robolectric.buildActivity(AutoReEntryActivity.class, intent).setup();
        // Advances the main looper's clock by 600 ms, so work posted with a delay up to that
        // length runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Polls up to 500 times, 10 ms apart, for about 5 s until the failure toast appears; each
        // round drains the looper so that a posted response can run.
        for (int i = 0; i < 500 && !FAILED.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("the stand-in server has no room data", FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls(PRE).size());
        // Body and query are joined with &, so the check passes whether the ids were sent as form
        // fields or in the URL.
        String sent = server.calls(PRE).get(0).body + "&" + server.calls(PRE).get(0).query;
        assertTrue(sent, sent.contains("courseId=11") && sent.contains("lessonId=12"));
    }

    @Test
    public void aSignedOutReEntryClosesWhenSignInEndsWithoutAnAccount() {
        // No user is signed in here, so this router must not reach the pre request.
        ActivityController<AutoReEntryActivity> page = Robolectric.buildActivity(AutoReEntryActivity.class,
                AutoReEntryActivity.createIntent(app, "approuter://www.app.example/live/room?courseId=11&lessonId=12", "")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertEquals("未登录，进入页面失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(PRE).isEmpty());
        // Destroys the controller so the page is torn down before the next test.
        page.destroy();
    }
}
