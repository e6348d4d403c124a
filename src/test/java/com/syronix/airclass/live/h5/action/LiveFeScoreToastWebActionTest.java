package com.syronix.airclass.live.h5.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.google.gson.Gson;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import passport.PassportStandIn;
import server.StandInServer;

/** J70: courseware in the room calls "liveCourseAnswerResult" and the earned score shows for a while. */
@RunWith(RobolectricTestRunner.class)
public class LiveFeScoreToastWebActionTest {

    @Test
    public void theScoreShowsOverThePageAndGoesAway() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = room.findViewById(android.R.id.content);
        HybridWebView.WebViewCallback page = new HybridWebView.WebViewCallback("cb", null);
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "liveCourseAnswerResult");
        assertTrue(action instanceof LiveFeScoreToastWebAction);

        action.onAction(room, new JSONObject("{}"), page);
        action.onAction(room, new JSONObject("{\"score\":0}"), page);
        assertEquals(0, content.getChildCount());

        action.onAction(room, new JSONObject("{\"score\":3}"), page);
        assertEquals(1, content.getChildCount());
        assertEquals("+3", ((TextView) content.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, content.getChildCount());
    }
    /**
     * In the three-screen room the courseware shows a math answer as a web card, and moves the student to a next
     * lesson whose room data the app has not loaded yet: it is asked from the server.
     */
    @Test
    public void inTheRoomAnAnswerCardShowsAndTheNextLessonIsLoaded() throws Exception {
        StandInServer server = StandInServer.start();
        ActivityController<LiveRoomActivity> room = null;
        try {
            PassportStandIn.signIn(7001, "token", "{}");
            Gson gson = new Gson();
            InitCache.getInstance().storeValue(7001, 7002, gson.fromJson("{\"roomInfo\":{\"liveRoomId\":1,\"roomType\":1},\"policy\":{},\"nodeData\":{}}", TeachingInit.class));
            InitRoomCache.getInstance().storeValue(7001, 7002, gson.fromJson("{\"courseInfo\":{\"courseId\":7001,\"lessonId\":7002},"
                    + "\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":1}],\"studentInfo\":{\"classId\":7003},\"lcsConfig\":[],"
                    + "\"appConfig\":{\"hotWord\":[],\"chat\":{},\"screenConfig\":{}}}", TeachingInitroom.class));
            StepInfoCache.getInstance().storeValue(7001, 7002, new StepInfo(7001, 7002, null, false, true, "", 0, ""));
            Intent enter = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                    .putExtra("INPUT_COURSE_ID", 7001L).putExtra("INPUT_LESSON_ID", 7002L);
            room = Robolectric.buildActivity(LiveRoomActivity.class, enter).setup();
            View window = room.get().getWindow().getDecorView();
            HybridWebView.WebViewCallback page = new HybridWebView.WebViewCallback("cb", null);

            HybridActionManager.getInstance().getWebAction(null, "liveMathsShowAnswerResult").onAction(room.get(), new JSONObject("{\"animType\":0,\"correct\":1,\"score\":2}"), page);
            assertNotNull(window.findViewById(R.id.live_card_web_view));

            server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"init\":{\"roomInfo\":{\"liveRoomId\":2,\"roomType\":1},\"policy\":{},\"nodeData\":{}},"
                    + "\"preloading\":{\"courseWare\":[]}}}");
            server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":{\"courseInfo\":{\"courseId\":7011,\"lessonId\":7012},"
                    + "\"roomInfo\":[{\"liveRoomId\":2,\"roomType\":1}],\"studentInfo\":{\"classId\":7013},\"lcsConfig\":[],\"appConfig\":{\"hotWord\":[],\"chat\":{},\"screenConfig\":{}}},\"signalrestore\":{}}}");
            HybridActionManager.getInstance().getWebAction(null, "switchNextLesson").onAction(room.get(), new JSONObject("{\"courseId\":7011,\"lessonId\":7012}"), page);
            for (int i = 0; i < 250 && server.calls("/liveui/student/classroom/enter").isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Uri asked = Uri.parse("http://x/?" + server.calls("/liveui/student/classroom/pre").get(0).body);
            assertEquals("7012", asked.getQueryParameter("lessonId"));
            assertFalse(holds(window, "进入下一节课失败啦"));
        } finally {
            if (room != null) {
                room.pause().stop().destroy();
            }
            InitCache.getInstance().clear();
            InitRoomCache.getInstance().clear();
            StepInfoCache.getInstance().clear();
            PassportStandIn.signOut();
            server.stop();
        }
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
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
