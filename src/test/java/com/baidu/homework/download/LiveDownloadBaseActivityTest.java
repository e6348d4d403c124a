package com.baidu.homework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.pagejump.LastPcContent;
import com.dradenor.course_ai.LiveAiActivity;
import com.dradenor.course_ai.LiveAiFragment;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;
import com.dradenor.net.interceptor.InterceptorRegistry;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.syronix.down.DownloadManager;
import com.syronix.youxue.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * The AI lesson's pre-lesson download screen (the base screen's one user here) checks permissions and storage, downloads (resuming a
 * cut-off transfer, showing the speed, the whole download's progress and a bar whose fill stands out from its track and follows the percent) and hands over to the room, which starts once; a package that fails its MD5 check stops at
 * the error with a retry, which shows the downloading page again. A page left mid-download leaves no task to the next lesson's page, nor a page
 * stopped mid-download its cancel; a page left while its server holds the reply headers closes at once and writes nothing after, also when
 * it is left before its download's call exists, whose next start resumes from the kept bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDownloadBaseActivityTest {
    private static final String ROOM_INFO = "/courseai/room/roominfo";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LiveAiDownloadActivity> page;

    /** The AI lesson route keeps a 2 s repeat-tap guard per process: wait out one left by an earlier test (and leave none, see stop). */
    @Before
    public void waitOutTheTapGuard() throws InterruptedException {
        Thread.sleep(2100);
    }

    @After
    public void stop() throws InterruptedException {
        if (page != null) {
            page.destroy();
        }
        PassportStandIn.signOut();
        server.stop();
        Thread.sleep(2100);
    }

    private Intent openLesson(long lessonId, String sourceList) throws InterruptedException {
        return openLesson(lessonId, sourceList, "[]");
    }

    /** Opens the lesson link as the app does and returns the download screen it starts; the room's resources download in the room. */
    private Intent openLesson(long lessonId, String sourceList, String roomList) throws InterruptedException {
        return openLesson(lessonId, sourceList, roomList, 0);
    }

    /** As above, with the share (in percent) of the room's resources that the page downloads before the room. */
    private Intent openLesson(long lessonId, String sourceList, String roomList, int downloadVolume) throws InterruptedException {
        PassportStandIn.signIn(1901L, "t", "{}");
        server.put(ROOM_INFO, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"roomInfo\":{\"courseId\":1911,\"lessonId\":" + lessonId + ",\"liveRoomId\":1913},"
                + "\"sourceList\":{\"softwarePackageList\":" + sourceList + ",\"resourcePackageList\":" + roomList + ",\"lastSendTid\":0,\"downloadVolume\":" + downloadVolume + "},"
                + "\"stuInfo\":{\"uid\":1901},\"videoInfo\":{\"videoAddress\":[{\"clarity\":\"hd\",\"url\":\"" + server.url() + "/v/1.mp4\"}]}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LastPcContent.jumpNativePage(from, "approuter://www.app.example/courseai/enterroom?courseId=1911&lessonId=" + lessonId + "&liveRoomId=1913", -1);
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(LiveAiDownloadActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The room the page starts, waited for over 250 steps of 100 ms on the main looper; null if none. */
    private Intent awaitRoom() throws InterruptedException {
        Intent room = null;
        for (int i = 0; i < 250 && room == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            room = shadowOf(page.get()).getNextStartedActivity();
        }
        return room;
    }

    /**
     * Opens a lesson's download page (camera and microphone granted, room on the disk) for one 64 KB package at path,
     * which the server paces at 4 KB/s, and waits until the page has asked for it.
     */
    private ActivityController<LiveAiDownloadActivity> openPacedLesson(int lessonId, int tid, String path, long seed) throws Exception {
        byte[] pack = new byte[64 * 1024];
        new Random(seed).nextBytes(pack);
        server.put(path, "application/zip", pack).pace(path, 4 * 1024);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        ActivityController<LiveAiDownloadActivity> opened = Robolectric.buildActivity(LiveAiDownloadActivity.class, openLesson(lessonId, "[{\"tid\":" + tid
                + ",\"sourceType\":2,\"url\":\"" + server.url() + path + "\",\"digest\":\"" + LessonEntry.md5(pack) + "\",\"resourceSize\":64}]")).setup();
        awaitCall(path);
        return opened;
    }

    /** Waits (up to about 5 s of real time) until the page's download has asked the server for path. */
    private void awaitCall(String path) throws InterruptedException {
        for (int i = 0; i < 250 && server.calls(path).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return page.get().getSupportFragmentManager().findFragmentById(R.id.download_fragment_container);
    }

    /** The colour a plain shape background fills a view with. */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void withPermissionsAndSpaceTheScreenDownloadsThePackageAndHandsOverToTheRoom() throws Exception {
        byte[] pack = new byte[256 * 1024];
        new Random(7).nextBytes(pack);
        // the first answer drops after 8 KB; the rest comes slowly, then fast
        server.put("/res/pack-1.zip", "application/zip", pack).cutOnce("/res/pack-1.zip", 8 * 1024).pace("/res/pack-1.zip", 8 * 1024);
        byte[] roomPart = LessonEntry.zip("index.html", "<html>in-room part</html>");
        server.put("/res/room-1.zip", "application/zip", roomPart).pace("/res/room-1.zip", 64);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        Intent download = openLesson(1912, "[{\"tid\":7,\"sourceType\":2,\"url\":\"" + server.url() + "/res/pack-1.zip\",\"digest\":\"" + LessonEntry.md5(pack) + "\",\"resourceSize\":1}]",
                "[{\"tid\":21,\"sourceType\":2,\"url\":\"" + server.url() + "/res/refused.zip\",\"digest\":\"" + LessonEntry.md5(pack) + "\",\"resourceSize\":1},"
                + "{\"tid\":22,\"sourceType\":2,\"url\":\"" + server.url() + "/res/room-1.zip\",\"digest\":\"" + LessonEntry.md5(roomPart) + "\",\"resourceSize\":1}]");
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        Intent room = null;
        double slow = 0;
        double fast = 0;
        for (int i = 0; i < 100 && room == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
            Matcher label = Pattern.compile("\\(([\\d.]+)(B|KB|MB)/s\\)").matcher(((TextView) page.get().findViewById(R.id.live_download_load_speed)).getText());
            double speed = label.matches() ? Double.parseDouble(label.group(1)) * (label.group(2).equals("MB") ? 1 << 20 : label.group(2).equals("KB") ? 1024 : 1) : 0;
            if (slow == 0 && server.calls("/res/pack-1.zip").size() == 2 && speed > 2048) {
                slow = speed;
                server.pace("/res/pack-1.zip", 256 * 1024);
            }
            fast = Math.max(fast, slow > 0 ? speed : 0);
            room = shadowOf(page.get()).getNextStartedActivity();
        }
        assertNotNull("room opened", room);
        assertEquals(LiveAiActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("fetched again from the bytes on disk (one byte early)", "bytes=" + (8 * 1024 - 1) + "-", server.calls("/res/pack-1.zip").get(1).range);
        assertEquals(2, server.calls("/res/pack-1.zip").size());
        assertTrue("the label shows the slow rate: " + slow, slow < 40 * 1024);
        assertTrue("then the fast rate: " + fast, fast > 100 * 1024);
        assertTrue(page.get().isFinishing());
        // the bar's filled part is told apart from its track
        assertNotEquals(color(page.get().findViewById(R.id.live_download_progress_bg_iv)), color(page.get().findViewById(R.id.live_download_progress_iv)));

        // The room starts once: one room fragment, each of its services registered once
        ActivityController<LiveAiActivity> opened = Robolectric.buildActivity(LiveAiActivity.class, room).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opened.get().isFinishing());
        assertEquals(1, opened.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LiveAiFragment).count());
        Set<Class<?>> kinds = new HashSet<>();
        for (ComponentHost.ServiceEntry entry : ServiceLocator.getInstance().getServices()) {
            assertTrue("registered once: " + entry.service.getClass().getName(), kinds.add(entry.service.getClass()));
        }
        // The room's own download (5 s after it shows) is heard by its own listener only: the page's, gone, does
        // not stop it at the refused file, so the paced part after it comes in and is unpacked
        File part = new File(DownloadPathHelper.getPPTResourcesPathFallback(1911, 1912), "empty_file/22/index.html");
        for (int i = 0; i < 500 && !part.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(server.calls("/res/refused.zip").isEmpty());
        assertTrue(part.exists());
        opened.pause().stop().destroy();
    }

    @Test
    public void theShareOfTheRoomsResourcesIsDownloadedBeforeTheRoom() throws Exception {
        byte[] pack = LessonEntry.zip("index.html", "<html>runtime</html>");
        byte[] first = LessonEntry.zip("index.html", "<html>first part</html>");
        byte[] second = LessonEntry.zip("index.html", "<html>second part</html>");
        server.put("/res/soft-5.zip", "application/zip", pack);
        server.put("/res/part-51.zip", "application/zip", first);
        server.put("/res/part-52.zip", "application/zip", second);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        // half of the two room parts: the first comes before the room, the second in the room
        Intent download = openLesson(1952, "[{\"tid\":5,\"sourceType\":2,\"url\":\"" + server.url() + "/res/soft-5.zip\",\"digest\":\"" + LessonEntry.md5(pack) + "\",\"resourceSize\":1}]",
                "[{\"tid\":51,\"sourceType\":2,\"url\":\"" + server.url() + "/res/part-51.zip\",\"digest\":\"" + LessonEntry.md5(first) + "\",\"resourceSize\":1},"
                + "{\"tid\":52,\"sourceType\":2,\"url\":\"" + server.url() + "/res/part-52.zip\",\"digest\":\"" + LessonEntry.md5(second) + "\",\"resourceSize\":1}]", 50);
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        Intent room = awaitRoom();
        assertNotNull("room opened", room);
        assertEquals(1, server.calls("/res/part-51.zip").size());
        assertTrue(server.calls("/res/part-52.zip").isEmpty());
    }

    @Test
    public void theProgressIsTheWholeDownloadsNotOneFiles() throws Exception {
        byte[] first = new byte[64 * 1024];
        byte[] second = new byte[64 * 1024];
        new Random(3).nextBytes(first);
        new Random(5).nextBytes(second);
        // two packages of one size, asked for side by side: the first comes at once, the second a byte at a time
        server.put("/res/part-1.zip", "application/zip", first);
        server.put("/res/part-2.zip", "application/zip", second).pace("/res/part-2.zip", 20);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        Intent download = openLesson(1942, "[{\"tid\":9,\"sourceType\":2,\"url\":\"" + server.url() + "/res/part-1.zip\",\"digest\":\"" + LessonEntry.md5(first)
                + "\",\"resourceSize\":64},{\"tid\":10,\"sourceType\":2,\"url\":\"" + server.url() + "/res/part-2.zip\",\"digest\":\"" + LessonEntry.md5(second) + "\",\"resourceSize\":64}]");
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        TextView percent = page.get().findViewById(R.id.live_download_load_progress);
        View track = page.get().findViewById(R.id.live_download_progress_bg_iv);
        View fill = page.get().findViewById(R.id.live_download_progress_iv);
        // the most the page showed while the first package came in and the second had hardly begun (under 1% for half a minute)
        int single = 0;
        for (int i = 0; i < 200 && single < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            int shown = Integer.parseInt(("0" + percent.getText()).replaceAll("[^\\d]", ""));
            single = Math.max(single, shown);
            // the bar's fill is drawn as wide as the percent shown says
            assertEquals(shown * track.getWidth() / 100f, fill.getWidth(), track.getWidth() / 20f);
        }
        assertTrue("one package of two is at most half the download: " + single, single > 0 && single <= 50);
        server.pace("/res/part-2.zip", 0);
        Intent room = awaitRoom();
        assertNotNull("the room opens once both are in", room);
    }

    @Test
    public void aPackageWhoseDigestIsWrongStopsAtTheErrorUntilItsRetry() throws Exception {
        byte[] pack = "cocos-runtime-package-2".getBytes(StandardCharsets.UTF_8);
        server.put("/res/pack-2.zip", "application/zip", pack);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        Intent download = openLesson(1932, "[{\"tid\":8,\"sourceType\":2,\"url\":\"" + server.url() + "/res/pack-2.zip\",\"digest\":\""
                + LessonEntry.md5("another-package".getBytes(StandardCharsets.UTF_8)) + "\",\"resourceSize\":1}]");
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        TextView message = null;
        for (int i = 0; i < 1000 && (message == null || !message.getText().toString().contains("700")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            message = page.get().findViewById(R.id.root_message_text);
            Thread.sleep(10);
        }
        assertTrue("the download error is shown", message != null && message.getText().toString().contains("错误码:700"));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.root_retry_button).getVisibility());
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull("no room after a failed check", shadowOf(page.get()).getNextStartedActivity());
        assertFalse(page.get().isFinishing());
        // 重试 with the right package served: the downloading page again, its percent up to 100, then the room
        server.put("/res/pack-2.zip", "application/zip", "another-package".getBytes(StandardCharsets.UTF_8));
        TestRoom.tap(page.get().findViewById(R.id.root_retry_button));
        Intent room = awaitRoom();
        assertNotNull(room);
        assertEquals("100%", ((TextView) page.get().findViewById(R.id.live_download_load_progress)).getText().toString());
        assertNull(page.get().findViewById(R.id.root_message_text));
    }

    @Test
    public void missingPermissionsAreAskedForOncePerLessonAndTooLittleSpaceClosesThePage() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Intent download = openLesson(1922, "[]");
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        assertTrue("camera and microphone missing: the permission screen first", screen() instanceof LivePermissionFragment);
        page.destroy();

        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        assertTrue("asked once for this lesson", screen() instanceof LiveDownloadFragment);
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue("about 4 MB free: the storage warning", full.isShowing());
        TextView ok = full.findViewById(R.id.ZybCommonBgDialogButtonRightTxt);
        assertEquals("我知道了", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertNull("no room", shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void shortOfSpaceButEnoughAfterCleaningAFingerOnCleanCleansAndGoesOn() throws Exception {
        byte[] pack = "clean-then-download".getBytes(StandardCharsets.UTF_8);
        server.put("/res/clean-1.zip", "application/zip", pack);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // 400 KB short of 300 MB free, enough once another lesson's 1 MB of downloads on the disk is counted
        ShadowStatFs.registerStats("/", 76_700, 76_700, 76_700);
        File other = new File(ResourcePathHelper.getDefaultPath(), "other_lesson");
        assertTrue(new File(other, "index.html").getParentFile().mkdirs() && new File(other, "index.html").createNewFile());
        try (RandomAccessFile index = new RandomAccessFile(new File(other, "index.html"), "rw")) {
            index.setLength(1024 * 1024);
        }
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, openLesson(2012, "[{\"tid\":18,\"sourceType\":2,\"url\":\"" + server.url()
                + "/res/clean-1.zip\",\"digest\":\"" + LessonEntry.md5(pack) + "\",\"resourceSize\":1}]")).setup();
        Dialog clean = ShadowDialog.getLatestDialog();
        TextView exit = clean.findViewById(R.id.ZybCommonBgDialogButtonLeftTxt);
        TextView ok = clean.findViewById(R.id.ZybCommonBgDialogButtonRightTxt);
        assertEquals("退出直播间", exit.getText().toString());
        assertEquals("清理缓存", ok.getText().toString());
        TestRoom.touch(ok);
        assertFalse(clean.isShowing());
        assertNotNull("the download goes on to the room", awaitRoom());
        assertFalse("another lesson's files cleaned", other.exists());
    }

    @Test
    public void aPageLeftMidDownloadLeavesNoTaskToTheNextLessonsPage() throws Exception {
        page = openPacedLesson(1952, 11, "/res/left-1.zip", 11);
        // left mid-download; the lesson's package is gone from its server since
        page.pause().stop().destroy();
        server.put("/res/left-1.zip", "application/zip", new byte[1]);
        Thread.sleep(2100); // the lesson route's 2 s repeat-tap guard
        byte[] next = "next-lesson-package".getBytes(StandardCharsets.UTF_8);
        server.put("/res/next-1.zip", "application/zip", next);
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, openLesson(1962, "[{\"tid\":12,\"sourceType\":2,\"url\":\"" + server.url()
                + "/res/next-1.zip\",\"digest\":\"" + LessonEntry.md5(next) + "\",\"resourceSize\":1}]")).setup();
        Intent room = awaitRoom();
        assertNotNull("the next lesson's page hands over to its room", room);
        assertEquals(1, server.calls("/res/left-1.zip").size());
    }

    @Test
    public void aPageStoppedMidDownloadLeavesNoCancelToTheNextLessonsPage() throws Exception {
        ActivityController<LiveAiDownloadActivity> first = openPacedLesson(1972, 13, "/res/over-1.zip", 13);
        // another lesson's link opens over the page mid-download: stopped, not destroyed
        first.pause().stop();
        Thread.sleep(2100); // the lesson route's 2 s repeat-tap guard
        byte[] next = new byte[16 * 1024];
        new Random(17).nextBytes(next);
        server.put("/res/over-2.zip", "application/zip", next).pace("/res/over-2.zip", 16 * 1024);
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, openLesson(1982, "[{\"tid\":14,\"sourceType\":2,\"url\":\"" + server.url()
                + "/res/over-2.zip\",\"digest\":\"" + LessonEntry.md5(next) + "\",\"resourceSize\":16}]")).setup();
        Intent room = awaitRoom();
        assertNull("no 错误码:701 for the earlier page's file", page.get().findViewById(R.id.root_message_text));
        assertNotNull("the next lesson's page hands over to its room", room);
        first.destroy();
    }

    @Test
    public void aPageLeftWhileItsServerHoldsTheHeadersClosesAtOnceAndWritesNothingAfter() throws Exception {
        CountDownLatch headers = new CountDownLatch(1);
        server.hold("/res/held-1.zip", headers);
        ActivityController<LiveAiDownloadActivity> held = openPacedLesson(1992, 15, "/res/held-1.zip", 15);
        File tmp = new File(DownloadManager.getInstance().getTaskList().get(0).getFilePath() + ".tmp");
        long start = System.currentTimeMillis();
        held.pause().stop().destroy();
        long took = System.currentTimeMillis() - start;
        headers.countDown();
        Thread.sleep(1000);
        assertTrue("the page's stop took " + took + " ms", took < 1000);
        assertEquals("nothing written after the stop", 0, tmp.length());
    }

    @Test
    public void aDownloadStoppedWhileItBuildsItsClientStopsAtOnceAndResumesWithItsRange() throws Exception {
        ActivityController<LiveAiDownloadActivity> first = openPacedLesson(2002, 16, "/res/gap-1.zip", 16);
        File tmp = new File(DownloadManager.getInstance().getTaskList().get(0).getFilePath() + ".tmp");
        for (int i = 0; i < 250 && tmp.length() < 4 * 1024; i++) {
            Thread.sleep(20);
        }
        first.pause().stop().destroy();
        long kept = tmp.length();
        CountDownLatch headers = new CountDownLatch(1);
        server.hold("/res/gap-1.zip", headers);
        // a client built off the main thread meanwhile takes until the page's stop has cancelled its downloads (stop() holds
        // the manager while it does), as a slow build on a phone does: the stop comes before the download's call exists
        AtomicBoolean slow = new AtomicBoolean(true);
        AtomicBoolean held = new AtomicBoolean();
        InterceptorRegistry.getInstance().addInterceptor(interceptors -> {
            if (slow.get() && Looper.myLooper() != Looper.getMainLooper()) {
                held.set(true);
                for (int i = 0; i < 500 && DownloadManager.getInstance().isRunning(); i++) {
                    LockSupport.parkNanos(10_000_000L);
                }
                synchronized (DownloadManager.getInstance()) {
                    slow.set(false);
                }
            }
        });
        // the lesson opened again and left at once
        ActivityController<LiveAiDownloadActivity> again = Robolectric.buildActivity(LiveAiDownloadActivity.class, first.getIntent()).setup();
        long start = System.currentTimeMillis();
        again.pause().stop().destroy();
        long took = System.currentTimeMillis() - start;
        slow.set(false);
        headers.countDown();
        Thread.sleep(500);
        assertTrue("the stop came while the download built its client", held.get());
        assertTrue("the page's stop took " + took + " ms", took < 1000);
        assertEquals("nothing written after the stop", kept, tmp.length());
        // opened once more: the download goes on from the kept bytes, passes its MD5 check and hands over to the room
        server.pace("/res/gap-1.zip", 0);
        page = Robolectric.buildActivity(LiveAiDownloadActivity.class, first.getIntent()).setup();
        assertNotNull(awaitRoom());
        List<StandInServer.Call> calls = server.calls("/res/gap-1.zip");
        assertEquals("bytes=" + (kept - 1) + "-", calls.get(calls.size() - 1).range);
    }
}
