package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerPreference;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveRouteService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A lesson is entered by route; the order check stops an unpaid lesson before anything opens. */
@RunWith(RobolectricTestRunner.class)
public class MvpEnterLiveRouteServiceImplTest {
    private static final String ORDER = "/liveui/student/order/checkstatus";
    /**
     * A fresh server for each test instance, since JUnit builds one per test method; it is stopped
     * after each test.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anUnpaidLessonIsStoppedAndAPaidOneGoesOn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IMvpLiveRouteService route = ServiceManager.getInstance().getService(IMvpLiveRouteService.class);
        assertTrue(route instanceof MvpEnterLiveRouteServiceImpl);
        Uri uri = Uri.parse("approuter://www.app.example/live/native/room/video?courseId=7601&lessonId=7602&from=card&coursewareType=2");

        server.put(ORDER, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":0}}");
        route.enterLive(page, uri);
        // Runs the work posted to the main looper, so the toast and any start are in place before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        // The recorded query has no scheme or host, so a dummy prefix lets Uri parse it; its ids
        // must match 7601 and 7602 from the route.
        Uri asked = Uri.parse("http://x/?" + server.calls(ORDER).get(0).query);
        assertEquals("7601", asked.getQueryParameter("courseId"));
        assertEquals("7602", asked.getQueryParameter("lessonId"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Same path, new reply; the call recorded for the first entry stays, so the count below
        // reaches 2.
        server.put(ORDER, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        route.enterLive(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        // Past the order check the courseware type is kept for the room; the lesson service goes on.
        assertEquals(2, server.calls(ORDER).size());
        assertEquals(2, LivePreferenceUtils.getInt(MvpDevPerPreference.KEY_MVP_COURSE_WARETYPE));
    }

    @Test
    public void theServersReasonOrAnErrorAlsoStopsTheEntry() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IMvpLiveRouteService route = ServiceManager.getInstance().getService(IMvpLiveRouteService.class);
        Uri uri = Uri.parse("approuter://www.app.example/live/native/room/video?courseId=7611&lessonId=7612&coursewareType=2");

        // With paid 0, a message in data is shown in place of the default buy text.
        server.put(ORDER, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":0,\"message\":\"课程已过期\"}}");
        route.enterLive(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("课程已过期", ShadowToast.getTextOfLatestToast());

        // A nonzero errNo stops entry even with paid 1, and the default text is shown.
        server.put(ORDER, "{\"errNo\":3,\"errstr\":\"busy\",\"data\":{\"paid\":1}}");
        route.enterLive(page, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
