/*
 * Runs the cached-playback pages end to end under Robolectric. Each test signs a user in, saves
 * one lesson row to the download database and fires the openCachelist web action from a bare
 * FragmentActivity. It then builds each started activity from its intent by hand and taps list
 * rows where they show. The server answers the cache video list request with canned JSON. The
 * checks are the latest toast, the next started intent and whether a page is finishing.
 * openLessons seeds the row and opens the lessons page, so every lesson tap depends on it running
 * first.
 */
package com.dradenor.yike.senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.download.DownloadDbHelper;
import com.baidu.homework.livecommon.videocache.VideoCacheConfig;
import com.db.model.PlaybackScheduleModel;
import com.dradenor.yike.senior.course.CourseFragmentTest;
import com.dradenor.yike.senior.secondpage.material.LessonMaterialActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.cache.DownloadCacheListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseDetailListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseListActivity;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;
import com.dradenor.yike.mvp.container.ContainerRoom;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * openCachelist lists the cached courses under the cache line, where a finger reaches them; a course's page lists its
 * lessons, where a finger reaches them too; an expired copy doesn't play; its back arrow closes it, its 管理 opens the
 * edit bar, whose select-all and delete remove the lesson; its 缓存更多 header opens the more-lessons page, which a finger on
 * an uncached lesson leaves running.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCacheListWebActionTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own server and stop()
     * shuts it down.
     */
    private final StandInServer server = StandInServer.start();
    /**
     * openLessons writes this into the saved row; only the long-name test changes it, and the new
     * instance per test brings back "Maths".
     */
    private String courseName = "Maths";

    @After
    public void stop() {
        // The expiry switch is static and one test turns it off, so it is restored here to keep
        // later tests in the same run from seeing expiry off.
        VideoCacheConfig.cachedVideoExpirable = true;
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void anExpiredCachedLessonIsRefused() throws Exception {
        // An expDate of 1 second after the epoch is long past, and the expiry switch is on by
        // default, so the tap is refused as expired.
        assertEquals("缓存已过期", tapCachedLesson(6501L, 1L));
    }

    @Test
    public void onlyAnExpiredCopyWithExpiryOnIsRefused() throws Exception {
        // The saved row points at no file on disk, so a copy that gets past the expiry check still
        // ends at this toast.
        String noFile = "本地缓存异常，请删除后重新缓存";
        // Seconds now plus 86400, one day ahead, so the copy is not yet expired.
        assertEquals(noFile, tapCachedLesson(6502L, System.currentTimeMillis() / 1000 + 86400));
        // With expiry off, the same long-past date of 1 no longer triggers the expiry toast and
        // the missing-file toast shows instead.
        VideoCacheConfig.cachedVideoExpirable = false;
        assertEquals(noFile, tapCachedLesson(6503L, 1L));
    }

    @Test
    public void theBackArrowClosesTheLessonsPage() throws Exception {
        Activity detail = openLessons(6504L, 1L);
        TestRoom.touch(detail.findViewById(R.id.title_left_image));
        assertTrue(detail.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongCourseOrMaterialNameShowsOnOneLineClearOfTheBackArrowWhichLeaves() throws Exception {
        courseName = "二〇二六年春季初中数学同步提高课程第十二讲课后练习与答疑精讲";
        // A date a day ahead keeps the row unexpired, so the lessons page shows it normally.
        Activity detail = openLessons(6507L, System.currentTimeMillis() / 1000 + 86400);
        // The course name is checked against the arrow and against the 管理 text on the same title
        // bar.
        assertOneLineClearOfTheArrowWhichLeaves(detail, detail.findViewById(R.id.title_mode_title), detail.findViewById(R.id.title_mode_text));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The material title is as long as the course name, so it must also be cut to one line.
        JSONObject params = new JSONObject().put("title", "二〇二六年春季初中数学同步提高课程第十二讲课后练习讲义").put("type", "pdf")
                .put("name", "notes.pdf").put("url", server.url() + "/files/notes.pdf");
        HybridActionManager.getInstance().getWebAction(null, "openResource").onAction(page, params, new HybridWebView.WebViewCallback("cb", null));
        // Robolectric does not launch started activities, so the material page is built from the
        // intent the action started.
        Activity material = Robolectric.buildActivity(LessonMaterialActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertOneLineClearOfTheArrowWhichLeaves(material, material.findViewById(R.id.title_mode_text));
    }

    private static void assertOneLineClearOfTheArrowWhichLeaves(Activity page, TextView name, View... others) {
        // Idling the main looper lets layout run, so the line count and ellipsis reflect the
        // measured text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, name.getLineCount());
        assertTrue("ends in …", name.getLayout().getEllipsisCount(0) > 0);
        View arrow = page.findViewById(R.id.title_left_image);
        TestRoom.assertApart(arrow, name);
        for (View other : others) {
            TestRoom.assertApart(name, other);
        }
        // The arrow is touched last, so the page must already be laid out when it starts to
        // finish.
        TestRoom.touch(arrow);
        assertTrue(page.isFinishing());
    }

    @Test
    public void manageOpensEditModeWhereSelectAllAndDeleteWork() throws Exception {
        Activity detail = openLessons(6505L, System.currentTimeMillis() / 1000 + 86400);
        TextView manage = detail.findViewById(R.id.title_mode_text);
        // Only one row was saved, so select-all selects one lesson and the delete label counts 1.
        assertEquals("管理", manage.getText().toString());
        TestRoom.touch(manage);
        assertEquals("完成", manage.getText().toString());
        TestRoom.touch(detail.findViewById(R.id.download_select_all));
        TextView delete = detail.findViewById(R.id.download_delete);
        assertEquals("删除(1)", delete.getText().toString());
        TestRoom.touch(delete);
        View bar = detail.findViewById(R.id.download_edit_layout);
        // Polls until the edit bar hides, so the toast and the restored label are checked only
        // after the deletion has come back.
        ContainerRoom.await(() -> !bar.isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bar.isShown());
        assertEquals("管理", manage.getText().toString());
    }

    @Test
    public void aFingerOnAnUncachedLessonLeavesTheMoreLessonsPageRunning() throws Exception {
        Activity detail = openLessons(6506L, System.currentTimeMillis() / 1000 + 86400);
        // Replaces the empty reply set in openLessons with one uncached lesson for course 301, the
        // saved row's course, for the more-lessons page to list.
        server.put("/course/playback/getcoursecachevideolist", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"courseId\":301,"
                + "\"lesson\":[{\"lessonId\":7001,\"lessonName\":\"Lesson 1\"}]}}");
        TestRoom.touch(ShownText.find(detail.getWindow().getDecorView(), "缓存更多"));
        Intent more = shadowOf(detail).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(DownloadCacheListActivity.class, more).setup().get();
        tapShownRow(page);
        // One second of main-looper time lets delayed work run before the page is checked as still
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
    }

    /** Opens the cache list through the web action, then the course, then taps its lesson; returns the toast. */
    private String tapCachedLesson(long uid, long expDate) throws Exception {
        Activity detail = openLessons(uid, expDate);
        // Clears earlier toasts so the returned text comes from this tap alone.
        ShadowToast.reset();
        tapShownRow(detail);
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means the lesson did not play.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(server.calls("/course/playback/getcoursecachevideolist").isEmpty());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves one cached lesson, opens the cache list through the web action, then the course's lessons page. */
    private Activity openLessons(long uid, long expDate) throws Exception {
        // Signs in as uid; each test uses its own uid, which also becomes the row's user and video
        // id.
        PassportStandIn.signIn(uid, "t", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Default empty reply for the cache video list, so the pages get a valid answer unless a
        // test puts another.
        server.put("/course/playback/getcoursecachevideolist", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"lesson\":[]}}");
        PlaybackScheduleModel row = new PlaybackScheduleModel();
        row.userid = uid;
        // Both ids are "9" followed by the uid, for example 6501 gives "96501".
        row.videoId = row.resourceId = "9" + uid;
        row.state = 4;
        row.courseId = 301;
        row.courseName = courseName;
        // expDate is in seconds, matching callers that pass System.currentTimeMillis() / 1000 plus
        // an offset.
        row.expDate = expDate;
        row.jmpUrlForPlayback = "approuter://www.app.example/live/native/playback?lessonId=9";
        DownloadDbHelper.save(row);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridActionManager.getInstance().getWebAction(null, "openCachelist").onAction(page, new JSONObject(),
                new HybridWebView.WebViewCallback("cb", null));
        // The web action only starts an intent; the assertion pins it to the course list page
        // before that page is built by hand.
        Intent courses = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadCourseListActivity.class.getName(), courses.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(DownloadCourseListActivity.class, courses).setup().get();
        // Taps the only course row, which must start the lessons page for this course.
        tapShownRow(list);
        Intent lessons = shadowOf(list).getNextStartedActivity();
        assertEquals(DownloadCourseDetailListActivity.class.getName(), lessons.getComponent().getClassName());

        return Robolectric.buildActivity(DownloadCourseDetailListActivity.class, lessons).setup().get();
    }

    /** Taps the first row of the page's list with a finger where the list shows it: its clickable view that isn't the edit check box, else the row, whose click the list takes. */
    private static void tapShownRow(Activity page) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = CourseFragmentTest.findList(page.getWindow().getDecorView());
        // Waits until a row beyond the headers has been laid out, since the list fills in after
        // its data loads.
        ContainerRoom.await(() -> lv.getChildCount() > lv.getHeaderViewsCount());
        // Child indexes count only visible rows, so the first data row is headers minus first
        // visible position: one header with position 0 gives child 1.
        View row = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        assertTrue("the row shows on the page", row != null);
        View tap = clickable(row);
        // With no clickable child, the row itself is touched and the ListView turns that into an
        // item click.
        TestRoom.touch(tap != null ? tap : row);
    }

    /**
     * Depth-first search for the first view with a click listener, skipping CheckBox so the edit
     * check box is not toggled; returns null when none is found.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners() && !(v instanceof CheckBox)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
