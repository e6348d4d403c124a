/*
 * Opens the recorded (mix) room through LessonEntry with the AI companion switched on. It pushes
 * 36125 signals through TestRoom, then counts requests to the summary endpoint and summary views
 * added to the content frame. A second test shows the inactivity tip twice and counts tip views in
 * the window's decor. The last test enters a lesson whose pre-class steps are off and follows the
 * started intents from a permission page to the companion's page and on to check-in. After each
 * test the room, the preloading cache and the server are torn down.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxMultiInactiveView;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxSummaryView;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * In the recorded (mix) room the app opens, the in-class companion asks the server for the class summary when its 36125 signal comes
 * and shows the summary over the room; a summary of type 2 with no reward progress shows nothing.
 * Before class, the room's page dispatch opens the companion's page, which hands on to check-in when
 * its steps are off (its config may leave out the reward targets).
 */
@RunWith(RobolectricTestRunner.class)
public class AiBxComponentServiceImplTest {
    private static final String SUMMARY = "/interactme/classsummary/get";
    private final StandInServer server = StandInServer.start();

    /**
     * Set only by install(); the check-in test leaves it null, which is why stop() tests for null.
     */
    private ActivityController<Activity> room;

    @After
    public void stop() {
        // TestRoom.close releases the shared dispatcher consumers, service locator and caches and
        // signs out; then the room opened here goes through pause, stop and destroy.
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        PreloadingCache.getInstance().clear();
        server.stop();
    }

    @Test
    public void theSummarySignalFetchesAndShowsTheSummary() throws Exception {
        ViewGroup content = install();
        // One stubbed answer with an empty reward progress list serves both signals.
        server.put(SUMMARY, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"rewardTarget\":{\"process\":[]},\"aiNotes\":\"\"}}");

        // The type-2 signal still triggers a request (waitForCalls(1)), but with no reward
        // progress it adds no summary view.
        TestRoom.signal(36125, 10511, "{\"type\":2}");
        waitForCalls(1);
        assertEquals(0, summaries(content));

        TestRoom.signal(36125, 10512, "{\"type\":1}");
        waitForCalls(2);
        // Index 1 is the type-1 request; type may travel in query or body, so both are searched.
        StandInServer.Call call = server.calls(SUMMARY).get(1);
        assertTrue((call.query + call.body).contains("type=1"));
        assertEquals(1, summaries(content));
    }

    @Test
    public void twoInactivityTipsWithinTheDelayShowOneTipWithoutACrash() throws Exception {
        install();
        AiBxView companion = ServiceLocator.getInstance().getService(AiBxView.class);
        // The same tip twice in a row; idling 1300 ms of looper time lets any delayed display run
        // before counting.
        companion.showTip("积极参与答题哦~");
        companion.showTip("积极参与答题哦~");
        shadowOf(Looper.getMainLooper()).idleFor(1300, TimeUnit.MILLISECONDS);

        // Tips are counted among the decor view's direct children, not inside the content frame.
        ViewGroup decor = (ViewGroup) room.get().getWindow().getDecorView();
        int tips = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof AiBxMultiInactiveView) {
                tips++;
            }
        }
        assertEquals(1, tips);
    }

    /** The recorded room with the AI companion switched on and its in-class config preloaded, as the app opens it. */
    private ViewGroup install() throws Exception {
        // Course 10501, lesson 10502, with AIAccompany status 1 in the room answer and a preloaded
        // config whose data string holds an inclass object.
        room = LessonEntry.openMixRoom(server, 10501, 10502, LessonEntry.MIX_UI,
                LessonEntry.mixRoomAnswer(10501, 10502, "[{\"name\":\"AIAccompany\",\"status\":1}]"),
                "\"AIAccompany\":{\"config\":{\"data\":\"{\\\"inclass\\\":{}}\"}},");
        // The content frame is returned so summaries() can count the views the companion adds
        // there.
        return room.get().findViewById(android.R.id.content);
    }

    /**
     * First waits up to 250 times 20 ms, without idling, for the n-th request to arrive. Then it
     * idles the main looper 50 times with 20 ms gaps so the response's callbacks run and add
     * views. The last assert also fails if more than n requests came.
     */
    private void waitForCalls(int n) throws Exception {
        for (int i = 0; i < 250 && server.calls(SUMMARY).size() < n; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(n, server.calls(SUMMARY).size());
    }

    private static int summaries(ViewGroup content) {
        // Counts direct children only; a summary view nested deeper is not seen.
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AiBxSummaryView) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void thePreClassCompanionWithoutRewardTargetsHandsOnToCheckIn() throws Exception {
        // The companion's pre-class steps are all off and its config names no reward targets.
        LessonEntry.enter(server, 1051, 1052, "{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{}}", "{\"mixRoomStepType\":2,"
                + "\"AIAccompany\":{\"resource\":{},\"config\":{\"pre\":{\"iceBreak\":{\"valid\":0},\"gimmeFive\":{\"valid\":0}}}},"
                + "\"courseWare\":[{\"sourceList\":[],\"lectureZips\":[],\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}",
                "{\"courseInfo\":{\"courseId\":1051,\"lessonId\":1052},\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":4}],"
                + "\"switchConfig\":[{\"name\":\"AIAccompany\",\"configVal\":\"1\"}]}");
        // Camera and audio permissions are granted before dispatching from the permission page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity permissionPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Dispatch starts the next page from the permission page; awaitStarted returns its intent,
        // which must name the companion's pre-class page.
        LessonEntry.dispatchFromPermission(permissionPage, 1051, 1052);
        Intent companion = LessonEntry.awaitStarted(permissionPage);
        assertEquals(AiBxPreActivity.class.getName(), companion.getComponent().getClassName());

        // Built with the very intent it was started with.
        AiBxPreActivity page = Robolectric.buildActivity(AiBxPreActivity.class, companion).setup().get();

        // With both pre-class steps off, the companion page starts check-in on setup, with no
        // interaction.
        assertEquals(SignInActivity.class.getName(), LessonEntry.awaitStarted(page).getComponent().getClassName());
    }
}
