/*
 * Opens LiveRoomActivity for course 6901 and lesson 6902, with the init, room and step caches
 * filled beforehand. It then pushes card signals through LcsChannel. Signal 31008 shows the yes/no
 * card, a tap on the left choice posts to the yes/no submit path, and 31022 removes the card. A
 * second test answers with a server refusal and expects the card to accept the answer again.
 * stop() destroys the room, then clears the interceptors, the LCS sender, the three caches, the
 * sign-in and the server, since all of these outlive a single test.
 */
package com.syronix.airclass.live.plugin.whethercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syronix.youxue.ShownText.shows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.google.gson.Gson;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.interceptor.InterceptorRegistry;
import com.syronix.youxue.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * In the three-screen room the teacher's yes/no card signal (31008) has the room's dispatcher
 * create the card plugin on demand (LiveRoomPresenter.initPlugin), which shows the card; the close
 * signal (31022) takes it away; a tap on an answer is submitted to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WhetherCardControllerTest {
    /**
     * The path used both for registering the server's answer and for counting submitted calls.
     */
    private static final String SUBMIT = "/course/lesson/yesnosubmit";
    private final StandInServer server = StandInServer.start();
    private ActivityController<LiveRoomActivity> room;

    @After
    public void stop() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        InterceptorRegistry.getInstance().clearInterceptors();
        ConfigFlags.LcsSender.release();
        InitCache.getInstance().clear();
        InitRoomCache.getInstance().clear();
        StepInfoCache.getInstance().clear();
        PassportStandIn.signOut();
        server.stop();
    }

    @Test
    public void theTeachersCardSignalShowsTheCardAndCloseTakesItAway() throws Exception {
        View window = openRoom();
        server.put(SUBMIT, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        signal(31008, 501);
        assertTrue(shows(window, "是"));
        answerYes(window, 1);
        // The tapped left choice is posted with isYes=1.
        assertTrue(server.calls(SUBMIT).get(0).body.contains("isYes=1"));

        // The close signal uses its own msg_id, 502, distinct from the opening 501.
        signal(31022, 502);
        assertFalse(shows(window, "是"));
    }

    /** A refused answer leaves the card open to answer again. */
    @Test
    public void aRefusedAnswerCanBeGivenAgain() throws Exception {
        View window = openRoom();
        server.put(SUBMIT, "{\"errNo\":1,\"errstr\":\"busy\",\"data\":{}}");
        signal(31008, 511);
        answerYes(window, 1);
        // The refusal reaches the card a little after the server saw the answer; tap until it does.
        View yes = window.findViewById(R.id.yesno_left_choice).findViewById(R.id.yesno_btn);
        // Each round taps again, idles and sleeps 10 ms, up to 300 rounds, about three seconds,
        // before the assertion below decides.
        for (int i = 0; i < 300 && server.calls(SUBMIT).size() < 2; i++) {
            yes.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked as at least two rather than exactly two, since the loop only stops once two
        // calls have been seen.
        assertTrue(server.calls(SUBMIT).size() >= 2);
    }

    private View openRoom() {
        // Signs in as 6901; the caches below are keyed by the same 6901/6902 pair as the intent
        // extras.
        PassportStandIn.signIn(6901, "token", "{}");
        Gson gson = new Gson();
        InitCache.getInstance().storeValue(6901, 6902, gson.fromJson("{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{},\"nodeData\":{}}", TeachingInit.class));
        InitRoomCache.getInstance().storeValue(6901, 6902, gson.fromJson("{\"courseInfo\":{\"courseId\":6901,\"lessonId\":6902},"
                + "\"roomInfo\":[{\"liveRoomId\":1}],\"studentInfo\":{\"classId\":6903},\"lcsConfig\":[],"
                + "\"appConfig\":{\"hotWord\":[],\"chat\":{},\"screenConfig\":{},\"adMaterial\":{\"preClass\":{},\"postClass\":{}},\"pangtingConfig\":{}}}", TeachingInitroom.class));
        StepInfoCache.getInstance().storeValue(6901, 6902, new StepInfo(6901, 6902, null, false, true, "", 0, ""));
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra("INPUT_COURSE_ID", 6901L).putExtra("INPUT_LESSON_ID", 6902L);
        // Kept in the field so stop() can destroy it even when a test fails.
        room = Robolectric.buildActivity(LiveRoomActivity.class, enter).setup();
        return room.get().getWindow().getDecorView();
    }

    /**
     * Taps the left choice once, then waits until the server holds the given number of submits;
     * the final idle lets the answer be handled before the exact count is asserted.
     */
    private void answerYes(View window, int submissions) throws Exception {
        window.findViewById(R.id.yesno_left_choice).findViewById(R.id.yesno_btn).performClick();
        for (int i = 0; i < 300 && server.calls(SUBMIT).size() < submissions; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(submissions, server.calls(SUBMIT).size());
    }

    /**
     * Signals sent through this helper carry empty data "{}"; the looper is idled so the room has
     * handled the signal before the caller looks at the window.
     */
    private static void signal(int sigNo, long msgId) throws Exception {
        LcsChannel.deliver(new JSONObject().put("sig_no", sigNo).put("msg_id", msgId).put("data", "{}").toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
