package com.dradenor.yike.senior.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.common.net.ErrorCode;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.IEvaluateTeacherService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J63: the teacher-rating route asks the server for the course's lesson; a refusal is shown with its error text. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTeacherRouteServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theRouteAsksForTheLessonAndShowsARefusal() throws Exception {
        IEvaluateTeacherService route = ServiceManager.getInstance().getService(IEvaluateTeacherService.class);
        assertTrue(route instanceof EvaluateTeacherRouteServiceImpl);
        server.put("/course/evaluate/getinfo", "{\"errNo\":10001,\"errstr\":\"refused\",\"data\":{}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        route.handleUri(page, Uri.parse("approuter://www.app.example/live/native/evaluateteacher?courseId=301"));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("301", Uri.parse("http://x/?" + server.calls("/course/evaluate/getinfo").get(0).query).getQueryParameter("courseId"));
        assertEquals(ErrorCode.CODE_10001.getErrorInfo(), ShadowToast.getTextOfLatestToast());
    }
}
