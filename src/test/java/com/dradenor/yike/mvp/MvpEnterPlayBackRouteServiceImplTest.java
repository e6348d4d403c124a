package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpPlaybackRouteService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/** Playback is entered by route (a card's link) only when the student is signed in and has bought the course. */
@RunWith(RobolectricTestRunner.class)
public class MvpEnterPlayBackRouteServiceImplTest {
    private static final String ORDER = "/liveui/student/order/checkstatus";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        // Signs out so that a test that follows starts with no signed-in user.
        PassportStandIn.signOut();
    }

    @Test
    public void signInComesFirstThenTheOrderCheck() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IMvpPlaybackRouteService route = ServiceManager.getInstance().getService(IMvpPlaybackRouteService.class);
        assertTrue(route instanceof MvpEnterPlayBackRouteServiceImpl);
        Uri uri = Uri.parse("approuter://www.app.example/live/native/room/playback?courseId=7701&lessonId=7702");
        server.put(ORDER, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":0}}");

        route.enterPlayback(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        // Sign-in is checked first: a signed-out entry sends no order request at all.
        assertTrue(server.calls(ORDER).isEmpty());

        PassportStandIn.signIn(7700L, "token", "{}");
        route.enterPlayback(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls(ORDER).size());
        // The unpaid reply leaves the page with no started activity.
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // Paid, the playback link (as a course card opens it) passes the order check into the playback entry, which
        // first asks about this (low-performance) device.
        server.put(ORDER, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/live/native/lbk/video?courseId=7701&lessonId=7702&from=card");
        // Polls up to 250 rounds until any dialog appears. Each round moves the looper clock 100
        // ms and sleeps 20 ms of real time, so work off the main thread can finish: at most about
        // 25 s of looper time and 5 s real.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Two order calls: one from the signed-in unpaid entry, one from this jump; the signed-out
        // entry made none.
        assertEquals(2, server.calls(ORDER).size());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(holds(asked.getWindow().getDecorView(), "继续听课"));
    }

    /**
     * Depth-first search of a view tree. A TextView whose text equals the given text exactly, by
     * contentEquals, gives true; a ViewGroup gives true if any child holds it; any other view
     * gives false.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
