package com.dradenor.yike.mvp.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.bean.VideoTask;
import com.baidu.homework.bean.VideoTaskItem;
import com.baidu.homework.download.DownloadDbHelper;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.db.model.PlaybackScheduleModel;
import com.dradenor.yike.mvp.offline.choose.OfflineLessonListActivity;
import com.dradenor.yike.mvp.offline.downloaded.OfflineDownloadedLessonListActivity;
import com.dradenor.yike.mvp.offline.downloading.OfflineDownloadingActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseListActivity;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.I2CacheCourseModulePageService;
import com.dradenor.yike.mvp.container.ContainerRoom;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * The course page's cache entry opens the offline course page, which lists a downloaded course where a finger
 * opens its downloaded lessons; a course's lesson list comes from the server and shows each lesson. Every row, and the
 * download bar, takes a finger on its text, as do the downloaded lessons' header and their edit mode's select-all.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCourseActivityTest {
    /**
     * A fresh server per test, since JUnit builds a new instance for each test method; the answers
     * put on it hold only for that test.
     */
    private final StandInServer server = StandInServer.start();

    /**
     * Stopping the server and signing out keeps the next test's sign-in and canned answers from
     * mixing with this one's.
     */
    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void theOfflinePagesOpenAndListTheCoursesLessons() throws Exception {
        PassportStandIn.signIn(6601L, "t", null);
        // Storage permissions are granted before any page opens, so the download pages run with
        // them present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The list's courseId 301 matches the downloaded row below, so the same course is both
        // cached locally and listable from the server.
        server.put("/frontcourse/teach/course/coursecachelist", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"courseId\":301,"
                + "\"courseName\":\"Maths\",\"lesson\":[{\"lessonId\":71,\"lessonName\":\"One\",\"lessonIndex\":1},"
                + "{\"lessonId\":72,\"lessonName\":\"Two\",\"lessonIndex\":2}]}}");
        // A finished download: the same state 4 as the rows of the other downloaded-lesson tests,
        // with a size and an expiry one day (86400 s) after now in seconds.
        PlaybackScheduleModel row = new PlaybackScheduleModel();
        row.userid = 6601L;
        row.videoId = row.resourceId = "96601";
        row.state = 4;
        row.downloadSize = 2048;
        row.courseId = 301;
        row.courseName = "Maths";
        row.expDate = System.currentTimeMillis() / 1000 + 86400;
        row.videoName = "Lesson 1";
        row.jmpUrlForPlayback = "https://www.app.example/playback?lessonId=96601";
        DownloadDbHelper.save(row);
        // The download bar counts this row alone, which is why it reads "正在下载（1）"; its course 302
        // keeps it out of course 301's row.
        PlaybackScheduleModel loading = new PlaybackScheduleModel(); // another course's lesson, still downloading
        loading.userid = 6601L;
        loading.videoId = loading.resourceId = "96602";
        loading.state = 1;
        loading.courseId = 302;
        loading.videoName = "Cells";
        DownloadDbHelper.save(loading);
        // A plain FragmentActivity serves only as the launcher; its shadow's next started intent
        // is the page the service asked for.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceManager.getInstance().getService(I2CacheCourseModulePageService.class).openCacheCourseModulePage(page);
        Intent courses = shadowOf(page).getNextStartedActivity();
        assertEquals(OfflineCourseActivity.class.getName(), courses.getComponent().getClassName());
        Activity offline = Robolectric.buildActivity(OfflineCourseActivity.class, courses).setup().get();
        assertFalse(offline.isFinishing());
        // the title bar's back icon reads (3:1) on the page's ground behind the bar
        ImageButton back = offline.findViewById(R.id.title_left_image);
        assertTrue(ColorUtils.calculateContrast(((GradientDrawable) back.getDrawable()).getColor().getDefaultColor(),
                ((ColorDrawable) ((OfflineCourseActivity) offline).getRootLayout().getBackground()).getColor()) >= 3);
        View course = laidOut(offline, R.id.relParent);
        // the download bar tells of the lesson downloading; a finger on its text opens the downloading page, where a
        // finger on the lesson's row pauses it
        assertTrue(ShownText.shows(offline.findViewById(R.id.download_layout), "正在下载（1）"));
        TestRoom.touch(offline.findViewById(R.id.online_item_progress_text));
        Intent bar = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineDownloadingActivity.class.getName(), bar.getComponent().getClassName());
        Activity queue = Robolectric.buildActivity(OfflineDownloadingActivity.class, bar).setup().get();
        TestRoom.touch(laidOut(queue, R.id.relParent).findViewById(R.id.tvTitle));
        // The lesson saved with state 1 now has state 3, the state the paused row in the resume
        // test is saved with.
        assertEquals(3, GuardVideoInfoDispatcher.getInstance().findVideo("96602").state);
        // the downloaded course's row shows its download state; a finger on it opens its downloaded lessons
        TextView state = course.findViewById(R.id.tvDownState);
        // The text goes into the failure message so a wrong state label shows in the report.
        assertTrue(state.getText() + "", state.isShown() && state.getText().toString().startsWith("已下载"));
        // its title: the indent before the tag as spaces (the entities read as HTML), then the course's name
        String title = ((TextView) course.findViewById(R.id.tvTitle)).getText().toString();
        // Ending with the name and holding no ampersand means any HTML entities in the indent were
        // turned into spaces, not shown raw.
        assertTrue(title, title.endsWith("Maths") && !title.contains("&"));
        TestRoom.touch(course);
        Intent downloaded = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineDownloadedLessonListActivity.class.getName(), downloaded.getComponent().getClassName());
        // there a phone shows no select box outside select mode, and a finger on the lesson opens its playback
        OfflineDownloadedLessonListActivity lessonsDone = Robolectric.buildActivity(OfflineDownloadedLessonListActivity.class, downloaded).setup().get();
        View lesson = laidOut(lessonsDone, R.id.relParent);
        // Both select boxes are looked up from the root, since either one showing outside select
        // mode fails the check.
        assertFalse(lesson.getRootView().findViewById(R.id.cbSelectPad).isShown() || lesson.getRootView().findViewById(R.id.cbSelect).isShown());
        TestRoom.touch(lesson.findViewById(R.id.tvTitle));
        // The playback intent is matched by the lesson's video id 96601 anywhere in its URI,
        // whatever page the link resolves to.
        assertTrue(shadowOf(lessonsDone).getNextStartedActivity().toUri(0).contains("96601"));
        // in edit mode its bottom bar takes a finger on select-all, which picks the lesson for delete; the list's
        // header opens the course's lessons to pick more
        TestRoom.touch(lessonsDone.getTitleModeView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the bar's slide
        TestRoom.touch(lessonsDone.findViewById(R.id.offline_downloaded_lesson_manage));
        // One downloaded lesson selected by select-all gives the delete button's count of 1.
        assertTrue(ShownText.shows(lessonsDone.findViewById(R.id.offline_downloaded_lesson_action), "删除（1）"));
        TestRoom.touch(lessonsDone.findViewById(R.id.tv_offline_downloaded_list_title));
        assertEquals(OfflineLessonListActivity.class.getName(), shadowOf(lessonsDone).getNextStartedActivity().getComponent().getClassName());

        // The route opens the lesson list for course 301, the course the server's canned list
        // answers for.
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/live/native/offlinelessonlist?courseId=301");
        shadowOf(Looper.getMainLooper()).idle();
        Intent lessons = shadowOf(page).getNextStartedActivity();
        assertEquals(OfflineLessonListActivity.class.getName(), lessons.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(OfflineLessonListActivity.class, lessons).setup().get();
        RecyclerView rows = find(list.getWindow().getDecorView());
        // The list loads from the server off the main thread; up to 500 rounds of 20 ms (10 s) are
        // allowed for both lessons to reach the adapter.
        for (int i = 0; i < 500 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The courseId may travel in the query or the form body, so both are joined before
        // searching for it.
        StandInServer.Call asked = server.calls("/frontcourse/teach/course/coursecachelist").get(0);
        assertTrue((asked.query + "&" + asked.body).contains("courseId=301"));
        assertEquals(2, rows.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("each lesson shows", ShownText.shows(rows, "One") && ShownText.shows(rows, "Two"));
        // a finger on a lesson with no playback link: the refusal
        TestRoom.touch(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle));
        // The server's lessons carry no playback link, so a finger on the first one gets this
        // toast instead of a started page.
        assertEquals("存在章节直播间类型不支持下载，请联系辅导老师吧～", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics gives real text measuring, so a long name wraps onto a second line the way
     * it would on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // names wrap
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCachedCourseWithATwoLineNameShowsItsTagInItsIndentOnTheFirstLineAndItsTermWhole() throws Exception {
        PassportStandIn.signIn(6603L, "t", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlaybackScheduleModel row = new PlaybackScheduleModel();
        row.userid = 6603L;
        row.videoId = row.resourceId = "96621";
        row.state = 4;
        row.downloadSize = 2048;
        row.courseId = 304;
        row.courseName = "二〇二四年秋季高一数学思维拓展与综合能力提升长期直播课程班级";
        row.courseTag = "直播课";
        row.courseDateTitle = "2024 Autumn, Spring";
        row.expDate = System.currentTimeMillis() / 1000 + 86400;
        row.videoName = "Lesson 1";
        DownloadDbHelper.save(row);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the cache list's row: the tag stands in the indent before the name's first character, on its first line
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/live/native/cachecourse?selectTaskId=304");
        Activity list = Robolectric.buildActivity(DownloadCourseListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View cached = laidOut(list, R.id.download_item_cached_view);
        TextView name = cached.findViewById(R.id.download_item_title);
        TextView tag = cached.findViewById(R.id.download_item_cached_status);
        assertEquals(2, name.getLineCount());
        assertEquals(0, name.getLayout().getLineForVertical(tag.getTop() + tag.getBaseline() - name.getTop()));
        // The title text is the indent followed by the course name, so the difference is the
        // indent's length; with four indent characters and a 31-character name, first is 4.
        int first = name.getText().length() - row.courseName.length();
        // The x of the name's first character in the parent's coordinates: the view's left, plus
        // its padding, plus that character's offset within the layout.
        float x = name.getLeft() + name.getTotalPaddingLeft() + name.getLayout().getPrimaryHorizontal(first);
        assertTrue(tag.getRight() + " over " + x, tag.getRight() <= x);
        // The tag must end above the top of the name's second line, measured the same way as the x
        // above.
        assertTrue(tag.getBottom() + " over the second line", tag.getBottom() <= name.getTop() + name.getTotalPaddingTop() + name.getLayout().getLineTop(1));
        // the offline course row: the term line shows whole under the two-line name
        ServiceManager.getInstance().getService(I2CacheCourseModulePageService.class).openCacheCourseModulePage(page);
        Activity offline = Robolectric.buildActivity(OfflineCourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View course = laidOut(offline, R.id.relParent);
        assertEquals(2, ((TextView) course.findViewById(R.id.tvTitle)).getLineCount());
        View term = course.findViewById(R.id.tvDate);
        // The term line's bottom must stay within the top container's height, so a two-line name
        // does not push it out of view.
        assertTrue(term.getBottom() + " in " + course.findViewById(R.id.top_container).getHeight(),
                term.getBottom() <= course.findViewById(R.id.top_container).getHeight());
    }

    @Test
    public void aPausedLessonResumedOnTheDownloadingPageGoesOnFromItsKeptBytes() throws Exception {
        PassportStandIn.signIn(6602L, "t", null);
        server.put("/v/96611.mp4", "video/mp4", new byte[40000]).pace("/v/96611.mp4", 20000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video_cache/96611/96611.mp4");
        VideoTask task = new VideoTask();
        task.items.add(new VideoTaskItem(server.url() + "/v/96611.mp4", file.getPath(), true));
        PlaybackScheduleModel row = new PlaybackScheduleModel(); // a lesson paused before it began
        row.userid = 6602L;
        row.videoId = row.resourceId = "96611";
        row.state = 3;
        row.courseId = 303;
        row.videoName = "Cells";
        row.taskJson = new Gson().toJson(task);
        DownloadDbHelper.save(row);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceManager.getInstance().getService(I2CacheCourseModulePageService.class).openCacheCourseModulePage(page);
        Activity offline = Robolectric.buildActivity(OfflineCourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestRoom.touch(laidOut(offline, R.id.online_item_progress_text));
        Activity queue = Robolectric.buildActivity(OfflineDownloadingActivity.class, shadowOf(offline).getNextStartedActivity()).setup().get();
        TestRoom.touch(laidOut(queue, R.id.relParent).findViewById(R.id.tvTitle)); // it starts
        // The row must reach 15% and drop its tag before the pause, so some bytes are kept in the
        // .tmp file.
        ContainerRoom.await(() -> percent(queue) >= 15 && !queue.findViewById(R.id.tv_downtag).isShown());
        TestRoom.touch(queue.findViewById(R.id.tvTitle)); // paused at 15% or more, its .tmp kept
        ContainerRoom.await(() -> ShownText.shows(queue.findViewById(R.id.relParent), "已暂停"));
        // A short wait lets the download stop writing before the .tmp length is read.
        Thread.sleep(200);
        long kept = new File(file.getPath() + ".tmp").length();
        int paused = percent(queue);
        TestRoom.touch(queue.findViewById(R.id.tvTitle)); // resumed
        int least = paused;
        // least tracks the lowest percent seen while resuming; the loop ends when the video
        // reaches state 4, the state of the finished rows, or after 300 rounds of 20 ms.
        for (int i = 0; i < 300 && GuardVideoInfoDispatcher.getInstance().findVideo("96611").state != 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            least = Math.min(least, percent(queue));
        }
        // The second request asks from the kept length on; with 8000 bytes kept the header reads
        // "bytes=8000-".
        assertEquals("bytes=" + kept + "-", server.calls("/v/96611.mp4").get(1).range);
        // A resumed download must not show less than it had at the pause, and the pause must have
        // come before completion.
        assertTrue(least + "% after " + paused + "%", paused >= 15 && paused < 100 && least >= paused);
        // The finished file holds all 40000 bytes, so the kept part and the resumed part join into
        // the whole video.
        assertEquals(40000, file.length());
    }

    @Test
    public void aLessonPausedBeforeItsVideoAddressArrivesStaysPaused() throws Exception {
        PassportStandIn.signIn(6603L, "t", null);
        server.put("/v/96621.mp4", "video/mp4", new byte[4000]);
        server.put("/playback/video/cacheaddress", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"videoUrl\":\""
                + server.url() + "/v/96621.mp4\",\"videoSize\":4000}}");
        GuardVideoInfoDispatcher videos = GuardVideoInfoDispatcher.getInstance();
        // The task starts by asking the server for the video's address; the pause comes right
        // after, before that answer can be used.
        videos.startTask("96621", 4000, "Cells", 0, 304, 1, "Biology", "", "", "", "", "", 0, 0, null, null);
        videos.pause("96621"); // paused while the video's address is still being asked for
        // The loop gives a video request up to 2 s to appear; none must come, so the full wait
        // runs.
        for (int i = 0; i < 100 && server.calls("/v/96621.mp4").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The address is still asked for once; only the byte download must not follow it.
        assertEquals(1, server.calls("/playback/video/cacheaddress").size());
        assertTrue(server.calls("/v/96621.mp4").isEmpty());
        // State 3, the paused state used by the other tests, survives the address arriving.
        assertEquals(3, videos.findVideo("96621").state);
    }

    @Test
    public void downloadedLessonsLeftInEditModeShowTheirTitleBarAndActionBarOnReturn() throws Exception {
        PassportStandIn.signIn(6611L, "t", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlaybackScheduleModel row = new PlaybackScheduleModel();
        row.userid = 6611L;
        row.videoId = row.resourceId = "96611";
        row.state = 4;
        row.downloadSize = 2048;
        row.courseId = 311;
        row.courseName = "Maths";
        row.expDate = System.currentTimeMillis() / 1000 + 86400;
        row.videoName = "Lesson 1";
        row.jmpUrlForPlayback = "https://www.app.example/playback?lessonId=96611";
        DownloadDbHelper.save(row);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceManager.getInstance().getService(I2CacheCourseModulePageService.class).openCacheCourseModulePage(page);
        Activity offline = Robolectric.buildActivity(OfflineCourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // A finger on the downloaded course's row opens its downloaded lessons.
        TestRoom.touch(laidOut(offline, R.id.relParent));
        ActivityController<OfflineDownloadedLessonListActivity> lessons =
                Robolectric.buildActivity(OfflineDownloadedLessonListActivity.class, shadowOf(offline).getNextStartedActivity()).setup();
        laidOut(lessons.get(), R.id.relParent);
        TestRoom.touch(lessons.get().getTitleModeView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the bar's slide

        // The activity is taken through stop and restart, as when the user leaves the page and
        // comes back, without recreating it.
        lessons.pause().stop().restart().start().resume();
        laidOut(lessons.get(), R.id.relParent);
        // After the return the bars get the same 400 ms as the first slide before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(lessons.get().getTitleModeView().isShown());
        assertTrue(lessons.get().findViewById(R.id.offline_downloaded_lesson_action).isShown());
    }

    @Test
    public void aLessonListShorterOnReturnShowsOnlyTheLessonsLeft() throws Exception {
        PassportStandIn.signIn(6605L, "t", null);
        String list = "/frontcourse/teach/course/coursecachelist";
        server.put(list, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"courseId\":305,\"lesson\":["
                + "{\"lessonId\":75,\"lessonName\":\"One\"},{\"lessonId\":76,\"lessonName\":\"Two\"}]}}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/live/native/offlinelessonlist?courseId=305");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<OfflineLessonListActivity> lessons = Robolectric.buildActivity(OfflineLessonListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // The rows are found as the first RecyclerView in the page's view tree.
        RecyclerView rows = find(lessons.get().getWindow().getDecorView());
        // Child count, not adapter count, is polled so the wait also covers the rows being laid
        // out.
        for (int i = 0; i < 500 && rows.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the first lesson has left the course's list by the time the page comes back
        server.put(list, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"courseId\":305,\"lesson\":["
                + "{\"lessonId\":76,\"lessonName\":\"Two\"}]}}");
        // The page must ask the server again on resume; the smaller answer put on the server above
        // is what it gets.
        lessons.pause().resume();
        for (int i = 0; i < 500 && rows.getChildCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A single child means the row for the lesson that left the course was removed, not only
        // that the new list was added.
        assertEquals(1, rows.getChildCount());
        assertTrue(ShownText.shows(rows, "Two") && !ShownText.shows(rows, "One"));
    }

    /** The downloading row's percent as its bar shows it (100 once the row has left the list). */
    private static int percent(Activity queue) {
        ProgressBar bar = queue.findViewById(R.id.offline_downloading_progress);
        return bar != null ? bar.getProgress() : 100;
    }

    /**
     * Polls up to 500 rounds of 20 ms (10 s) for the view to exist with a width; after a timeout
     * it returns the view as found, possibly null or unmeasured, and the caller's next use fails.
     */
    private static View laidOut(Activity page, int id) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 500 && (view == null || view.getWidth() == 0); i++) { // listed and laid out
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The view is looked up afresh each round, since list rows appear only after data
            // arrives and may be rebound.
            view = page.getWindow().getDecorView().findViewById(id);
        }
        return view;
    }

    /**
     * Depth-first search in child order; returns the first RecyclerView found, the view itself
     * included, or null when there is none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
