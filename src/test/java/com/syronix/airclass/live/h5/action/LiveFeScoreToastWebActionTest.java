/*
 * Exercises the two hybrid web actions that show a result over the room. "liveCourseAnswerResult"
 * adds a "+N" text under the activity's content view and later removes it.
 * "liveMathsShowAnswerResult" opens a feedback card web view whose URL carries the title and score
 * as query parameters. The third test drives the same actions end to end in a three-screen room:
 * class-test signals arrive over the long connection, and the page on top of H5Registry calls the
 * actions through PageBridge. A later next-lesson call must ask the server for the new lesson's
 * room data. The holds helper searches the window for shown text.
 */
package com.syronix.airclass.live.h5.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.dradenor.yike.mvp.LessonEntry;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.live.h5.H5Registry;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.youxue.R;
import com.syronix.youxue.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import passport.PassportStandIn;
import server.StandInServer;

/** Courseware in the room calls "liveCourseAnswerResult" and the earned score shows for a while. */
@RunWith(RobolectricTestRunner.class)
public class LiveFeScoreToastWebActionTest {

    @Test
    public void theScoreShowsOverThePageAndGoesAway() throws Exception {
        // A bare activity is enough; the score view is expected as the direct child of
        // android.R.id.content.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = room.findViewById(android.R.id.content);
        HybridWebView.WebViewCallback page = new HybridWebView.WebViewCallback("cb", null);
        // The action is looked up by its name, so the instanceof check also proves the name is
        // registered to LiveFeScoreToastWebAction.
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "liveCourseAnswerResult");
        assertTrue(action instanceof LiveFeScoreToastWebAction);

        // Neither the call without a score nor the call with score 0 may add a view; the count of
        // 0 below checks both.
        action.onAction(room, new JSONObject("{}"), page);
        action.onAction(room, new JSONObject("{\"score\":0}"), page);
        assertEquals(0, content.getChildCount());

        action.onAction(room, new JSONObject("{\"score\":3}"), page);
        assertEquals(1, content.getChildCount());
        assertEquals("+3", ((TextView) content.getChildAt(0)).getText().toString());
        // Three seconds of main-looper time are enough for the view to be removed again; the exact
        // delay is not pinned here.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, content.getChildCount());
    }

    /** A question titled "Q&A" shows its feedback card with the whole title and the score. */
    @Test
    public void theFeedbackCardGetsATitleWithAnAmpersandWhole() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "liveMathsShowAnswerResult");
        // "Q&A" holds an ampersand, which would split the title parameter in the URL unless it is
        // encoded; reading it back whole through getQueryParameter checks that encoding.
        action.onAction(room, new JSONObject("{\"animType\":0,\"correct\":1,\"score\":2,\"title\":\"Q&A\"}"),
                new HybridWebView.WebViewCallback("cb", null));
        CacheHybridWebView card = room.findViewById(R.id.live_card_web_view);
        // The card's URL is taken from the shadow's last loaded URL, not from anything the card
        // displays.
        Uri shown = Uri.parse(shadowOf(card).getLastLoadedUrl());
        assertEquals("Q&A", shown.getQueryParameter("title"));
        assertEquals("2", shown.getQueryParameter("score"));
    }

    /**
     * In a three-screen maths lesson opened from its course card's link, the teacher opens the class test (31044): its
     * page shows over the lecture area, stays, and calls the room's actions: the earned score shows, the answer card opens.
     * A second class test closes the first after a moment and stays itself; moving from it to a next lesson whose room
     * data the app has not loaded asks it from the server.
     */
    @Test
    public void theRoomsTestPageReachesItsActions() throws Exception {
        StandInServer server = StandInServer.start();
        // Kept outside the try so the finally block can destroy the room even when an assertion
        // fails.
        ActivityController<Activity> room = null;
        try {
            room = LessonEntry.openThreeScreenRoom(server, 7001, 7002, 2);
            View window = room.get().getWindow().getDecorView();
            // Signal 31044 with msg_id 5; its data field is itself a JSON string holding the test
            // page's URL.
            LcsChannel.deliver(new JSONObject().put("sig_no", 31044).put("msg_id", 5).put("data", "{\"url\":\"https://h5.example/test\"}").toString());
            shadowOf(Looper.getMainLooper()).idle();
            CacheHybridWebView page = H5Registry.getInstance().get().getTopShowWebInfo().webView;
            // The page is read from the registry right after the signal, but isShown is checked
            // two seconds later, so the check passes only if the page stays up.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertTrue(page.isShown());
            // Calls the action the way the page's own script would, with "cb" as the callback
            // name.
            PageBridge.call(page, "liveCourseAnswerResult", "{\"score\":3}", "cb");
            assertTrue(holds(window, "+3"));
            PageBridge.call(page, "liveMathsShowAnswerResult", "{\"animType\":0,\"correct\":1,\"score\":2}", "cb");
            assertNotNull(window.findViewById(R.id.live_card_web_view));

            // The second class test gets a different msg_id (6); the page it opens becomes the top
            // entry read on the next line.
            LcsChannel.deliver(new JSONObject().put("sig_no", 31044).put("msg_id", 6).put("data", "{\"url\":\"https://h5.example/test2\"}").toString());
            shadowOf(Looper.getMainLooper()).idle();
            CacheHybridWebView second = H5Registry.getInstance().get().getTopShowWebInfo().webView;
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            // After two seconds the first page must be hidden and the second shown, so only "+5"
            // from the second page is looked for next.
            assertFalse(page.isShown());
            assertTrue(second.isShown());
            PageBridge.call(second, "liveCourseAnswerResult", "{\"score\":5}", "cb");
            assertTrue(holds(window, "+5"));

            // These answers are registered just before switchNextLesson so the switch to lesson
            // 7012 finds them; the loop below waits for a second call on the pre path, the first
            // one having been made while the room opened.
            server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"init\":{\"roomInfo\":{\"liveRoomId\":2,\"roomType\":1},\"policy\":{},\"nodeData\":{}},"
                    + "\"preloading\":{\"courseWare\":[]}}}");
            server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":{\"courseInfo\":{\"courseId\":7011,\"lessonId\":7012},"
                    + "\"roomInfo\":[{\"liveRoomId\":2,\"roomType\":1}],\"studentInfo\":{\"classId\":7013},\"lcsConfig\":[],\"appConfig\":{\"hotWord\":[],\"chat\":{},\"screenConfig\":{}}},\"signalrestore\":{}}}");
            PageBridge.call(second, "switchNextLesson", "{\"courseId\":7011,\"lessonId\":7012}", "cb");
            // Each round advances the main looper by 100 ms and sleeps 20 ms, up to 250 rounds.
            for (int i = 0; i < 250 && server.calls("/liveui/student/classroom/pre").size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Uri asked = Uri.parse("http://x/?" + server.calls("/liveui/student/classroom/pre").get(1).body);
            assertEquals("7012", asked.getQueryParameter("lessonId"));
            // The failure text must not appear in any shown TextView of the window.
            assertFalse(holds(window, "进入下一节课失败啦"));
        } finally {
            if (room != null) {
                room.pause().stop().destroy();
            }
            // The caches, the sign-in and the server are shared state, so they are reset here
            // whatever happened above.
            InitCache.getInstance().clear();
            InitRoomCache.getInstance().clear();
            StepInfoCache.getInstance().clear();
            PassportStandIn.signOut();
            server.stop();
        }
    }

    /**
     * Depth-first search that is true when some shown TextView in the tree has text containing the
     * given string; isShown also requires every ancestor to be visible, so text on a hidden page
     * does not count.
     */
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
