/*
 * Drives the courseware download page against a local HTTP server: each test builds the page from
 * intent(), then alternates idle() with checks until the page starts the room or shows its error.
 * The server counts requests per path, which is how a test sees whether a fetch happened, and the
 * digest it is given decides whether the zip passes its check.
 */
package com.syronix.airclass.resourcedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.live.h5.H5Bridge;
import com.syronix.airclass.resourcedown.intent.DownloadIntent;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;

import server.StandInServer;

/**
 * The courseware download page, opened with its own intent builder (no page in the tree opens
 * it), asks first on mobile data; once allowed it downloads and unzips the lesson's courseware and
 * goes on to the three-screen room.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server with no paths.
     */
    private final StandInServer server = StandInServer.start();
    private ActivityController<DownLoadActivity> page;

    @After
    public void stop() {
        // Null when a test fails before building its page.
        if (page != null) {
            page.pause().stop().destroy();
        }
        // H5Bridge is a singleton, so its load-failed flag is reset rather than left for the next
        // test.
        H5Bridge.getInstance().setLoadFailed(false);
        server.stop();
    }

    @Test
    public void onMobileDataItAsksThenDownloadsUnzipsAndOpensTheRoom() throws Exception {
        // The real MD5 of the served zip, so the check passes.
        byte[] bytes = LessonEntry.zip("index.html", "<html></html>");
        server.put("/courseware/7302.zip", "application/zip", bytes);
        String digest = LessonEntry.md5(bytes);
        Intent intent = intent(7302L, digest, bytes.length);
        page = Robolectric.buildActivity(DownLoadActivity.class, intent).setup();
        Activity activity = page.get();

        TextView message = activity.findViewById(R.id.video_plugin_error_message_view);
        assertEquals("你正在使用移动网络加载课件", message.getText().toString());
        // No network is set here, unlike the Wi-Fi tests, and the page asks first: zero calls show
        // that nothing was fetched before the click.
        assertEquals(0, server.calls("/courseware/7302.zip").size());

        // The same button id is the prompt's continue button and, in the next test, the error's
        // retry button.
        activity.findViewById(R.id.video_plugin_error_button).performClick();
        Intent next = null;
        // Up to 500 rounds of about 10 ms each, so roughly five seconds for the download to finish
        // and the room to start.
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7302L, next.getLongExtra("INPUT_LESSON_ID", 0));
        // Unzipped under courseware/<course>_<lesson>/<digest>/, so course 7301 and lesson 7302
        // from intent() give courseware/7301_7302/.
        assertTrue(new File(activity.getFilesDir(), "courseware/7301_7302/" + digest + "/index.html").isFile());
        assertTrue(activity.isFinishing());
    }

    /** A damaged file shows the download error and never opens the room; retry fetches it again; back asks before leaving. */
    @Test
    public void aDamagedFileShowsTheErrorRetryFetchesAgainAndBackAsksFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] bytes = LessonEntry.zip("index.html", "<html></html>");
        server.put("/courseware/7302.zip", "application/zip", bytes);
        // A digest that is not the served zip's MD5, so the check fails.
        page = Robolectric.buildActivity(DownLoadActivity.class, intent(7302L, "0123456789abcdef0123456789abcdef", bytes.length)).setup();
        Activity activity = page.get();
        TextView message = null;
        // The error view exists only once the failure shows, so the loop waits for it to appear.
        for (int i = 0; i < 500 && message == null; i++) {
            idle();
            message = activity.findViewById(R.id.video_plugin_error_message_view);
        }
        assertTrue(message.getText().toString().startsWith("下载失败，请检查网络后重试"));
        // Counted now so the retry shows as a rise, however many tries the first failure took.
        int fetched = server.calls("/courseware/7302.zip").size();

        activity.findViewById(R.id.video_plugin_error_button).performClick();
        for (int i = 0; i < 500 && server.calls("/courseware/7302.zip").size() == fetched; i++) {
            idle();
        }
        assertTrue(server.calls("/courseware/7302.zip").size() > fetched);

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Back shows an exit dialog instead of leaving, and button1, its positive button,
        // confirms.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ((Button) exit.findViewById(android.R.id.button1)).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Lesson B's page opened over lesson A's, still downloading a damaged file, reaches its room with no error. */
    @Test
    public void aPageOpenedOverAnotherStillDownloadingReachesItsRoomWithNoError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] damaged = LessonEntry.zip("index.html", "<html>A</html>");
        // pace() keeps lesson A's fetch running while B's page opens, and its digest won't match,
        // so it ends in failure.
        server.put("/courseware/7302.zip", "application/zip", damaged).pace("/courseware/7302.zip", 100);
        ActivityController<DownLoadActivity> first = Robolectric.buildActivity(DownLoadActivity.class,
                intent(7302L, "0123456789abcdef0123456789abcdef", damaged.length)).setup();
        for (int i = 0; i < 500 && server.calls("/courseware/7302.zip").isEmpty(); i++) {
            idle();
        }
        // As when a page opens over another: A is paused and stopped, B is set up, then A is
        // destroyed, so A's failure can land while B is live.
        first.pause().stop();
        byte[] bytes = LessonEntry.zip("index.html", "<html>B</html>");
        server.put("/courseware/7304.zip", "application/zip", bytes).pace("/courseware/7304.zip", 100);
        page = Robolectric.buildActivity(DownLoadActivity.class, intent(7304L, LessonEntry.md5(bytes), bytes.length)).setup();
        first.destroy();
        Intent room = null;
        for (int i = 0; i < 500 && room == null; i++) {
            idle();
            room = shadowOf(page.get()).getNextStartedActivity();
        }
        // A null view means B's page showed no error at all, not even one caused by A.
        assertNull("no 下载失败 for lesson A's file", page.get().findViewById(R.id.video_plugin_error_message_view));
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    /**
     * One room with one source, and the course id is always 7301, which names the folder checked
     * in the first test.
     */
    private Intent intent(long lessonId, String digest, int size) {
        SourceListItem source = new SourceListItem();
        source.url = server.url() + "/courseware/" + lessonId + ".zip";
        source.digest = digest;
        source.resourceSize = size;
        RoomDownInfoList.RoomDownInfo room = new RoomDownInfoList.RoomDownInfo();
        room.fileId = "f1";
        room.sourceList = new ArrayList<>();
        room.sourceList.add(source);
        RoomDownInfoList preload = new RoomDownInfoList();
        preload.downInfoList.add(room);
        return new DownloadIntent.DownloadIntentBuilder(RuntimeEnvironment.getApplication(), DownLoadActivity.class, "test")
                .setCourseId(7301L).setLessonId(lessonId).setPreload(preload).build();
    }

    /**
     * Runs main-looper work due now, then sleeps so download threads get real time to post their
     * results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
