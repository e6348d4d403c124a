package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpPlaybackRouteService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/** J77: playback is entered by route only when the student is signed in and has bought the course. */
@RunWith(RobolectricTestRunner.class)
public class MvpEnterPlayBackRouteServiceImplTest {
    private static final String ORDER = "/liveui/student/order/checkstatus";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void signInComesFirstThenTheOrderCheck() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IMvpPlaybackRouteService route = ServiceManager.getInstance().getService(IMvpPlaybackRouteService.class);
        assertTrue(route instanceof MvpEnterPlayBackRouteServiceImpl);
        Uri uri = Uri.parse("approuter://www.app.example/live/native/room/playback?courseId=7701&lessonId=7702");
        server.put(ORDER, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":0}}");

        route.enterPlayback(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(ORDER).isEmpty());

        PassportStandIn.signIn(7700L, "token", "{}");
        route.enterPlayback(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls(ORDER).size());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
