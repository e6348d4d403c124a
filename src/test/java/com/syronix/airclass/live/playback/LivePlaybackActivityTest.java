/*
 * Covers the two playback pages against the roominfo answer registered on the test server. On a
 * good answer LivePlaybackActivity creates mLiveStudentPlayer with the video URL and the start
 * position from its intent. Its exercise list opens from the question button and seeks that
 * player. LivePlaybackUrlActivity opened without a PlayInfo finishes with a toast. A failed load
 * puts the status layout in STATUS_ERROR until a tap on it loads again. Both controllers are kept
 * in fields so stop() can tear down whichever pages were opened.
 */
package com.syronix.airclass.live.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The old-style playback page, opened with its own intent (no page in the tree opens it), loads
 * the recorded lesson from the server, plays the video from the given position, and the exercise
 * list (exercise types 9+ other than 13 left out) seeks the video to the chosen exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackActivityTest {
    private final StandInServer server = StandInServer.start();
    /**
     * Set by open() and read by stop(); null when a test never opens this page.
     */
    private ActivityController<LivePlaybackActivity> page;
    /**
     * Only built by the second test; stays null otherwise.
     */
    private ActivityController<LivePlaybackUrlActivity> bare;

    @After
    public void stop() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        if (bare != null) {
            bare.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theRecordedLessonPlaysAndTheExerciseListSeeksTheVideo() throws Exception {
        // Two exercises: type 2 starting at 120 s and type 9 at 300 s; the list is expected to
        // keep only the first.
        server.put("/course/playback/roominfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"liveRoomId\":1,"
                + "\"videoUrl\":\"http://video.example/7202.m3u8\",\"videomapList\":[{\"liveRoomId\":1,\"exerciseNewList\":["
                + "{\"exerciseId\":1,\"exerciseType\":2,\"exerciseTypeName\":\"选择题\",\"startTime\":120},"
                + "{\"exerciseId\":2,\"exerciseType\":9,\"exerciseTypeName\":\"其他\",\"startTime\":300}]}]}}");
        LivePlaybackActivity activity = open();
        waitForPlayer(activity);
        assertEquals("http://video.example/7202.m3u8", activity.mLiveStudentPlayer.getUrl());
        // 30 is the start position passed in open().
        assertEquals(30, activity.mLiveStudentPlayer.currentPosition);

        activity.findViewById(R.id.playback_question_btn).performClick();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // A RecyclerView creates no row views until it is measured and laid out; an 800 by 800
        // pass makes the single row exist for getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        assertEquals(1, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("选择题", ((TextView) row.findViewById(R.id.type_name_txt)).getText().toString());
        row.performClick();
        // Tapping the row moves the player to that exercise's startTime, 120.
        assertEquals(120, activity.mLiveStudentPlayer.currentPosition);
    }

    /** A page opened without its recording's PlayInfo closes; a failed load shows the error, and a tap on it loads again. */
    @Test
    public void aMissingPlayInfoClosesAndAFailedLoadLoadsAgainOnTap() throws Exception {
        // The PlayInfo argument is null, which must close the page at once with the toast checked
        // below.
        bare = Robolectric.buildActivity(LivePlaybackUrlActivity.class, LivePlaybackUrlActivity.createIntent(
                RuntimeEnvironment.getApplication(), null, true, true, "test", 0)).setup();
        assertTrue(bare.get().isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        server.put("/course/playback/roominfo", "{\"errNo\":1,\"errstr\":\"busy\",\"data\":{}}");
        LivePlaybackActivity activity = open();
        PlayerSurfaceStatusLayout status = activity.findViewById(R.id.playback_status_layout);
        // Up to 500 rounds of idle plus a 10 ms sleep, about five seconds, waiting for the errNo 1
        // answer to switch the status to error.
        for (int i = 0; i < 500 && status.getStatus() != PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_ERROR; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_ERROR, status.getStatus());
        // A failed load leaves the player uncreated.
        assertNull(activity.mLiveStudentPlayer);

        // Replaced before the tap so the second load gets a good answer; the server then holds two
        // recorded calls on this path.
        server.put("/course/playback/roominfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"videoUrl\":\"http://video.example/7202.m3u8\"}}");
        status.performClick();
        waitForPlayer(activity);
        assertEquals(2, server.calls("/course/playback/roominfo").size());
        assertEquals("http://video.example/7202.m3u8", activity.mLiveStudentPlayer.getUrl());
    }

    /**
     * The 30 among these arguments is the start position the first test reads back from the
     * player.
     */
    private LivePlaybackActivity open() {
        page = Robolectric.buildActivity(LivePlaybackActivity.class, LivePlaybackActivity.createIntent(
                RuntimeEnvironment.getApplication(), 9, 1, 7201L, 7202L, true, true, "test", 0, 30, 0)).setup();
        return page.get();
    }

    /**
     * Polls until the player field is set, about five seconds at most; it returns silently on
     * timeout and leaves the caller's assertions to fail.
     */
    private static void waitForPlayer(LivePlaybackActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.mLiveStudentPlayer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
