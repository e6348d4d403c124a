package com.dradenor.yike.mvp.resourcedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.util.RoomDispatchGuard;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.screen.IMixRoomService;
import com.syronix.youxue.R;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * The download page the lesson entry opens fetches the lesson's resources from the server
 * (showing the download's speed), unpacks them, checks the room's UI config, asks to enter and
 * hands on to the room. Its loading page shows status, tip and percent apart, the percent not cut; its error page's
 * retry, apart from the hint, takes a finger.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadActivityTest {
    /**
     * Every lesson lists the UI-config zip at ZIP; PACK is a further resource only some tests add.
     */
    private static final String ZIP = "/res/ui.zip";
    private static final String PACK = "/res/pack.zip";
    private final StandInServer server = StandInServer.start();
    /**
     * The last download or room page opened; the after step tears it down.
     */
    private ActivityController<? extends Activity> page;
    /**
     * The UI-config zip built before each test; its MD5 goes into the room data, so the server
     * must serve exactly these bytes.
     */
    private byte[] zip;

    @Before
    public void lesson() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reports an active, connected Wi-Fi network to the page's network checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PassportStandIn.signIn(8000L, "token", "{}");
        // The UI config's room holds view 10002, which holds view 1; the page checks this config
        // after unpacking.
        zip = LessonEntry.zip("{\"room\":{\"children\":[{\"viewId\":10002,\"children\":[{\"viewId\":1}]}]}}");
        // An empty string adds no sources: the lesson lists only the UI-config zip.
        preloading("");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":{\"studentTplConf\":"
                + "{\"styleConfigDTO\":{\"signoLocalSource\":{\"type\":0}}}},\"signalrestore\":{\"featureStatus\":{\"canTalk\":1}}}}");
        server.put("/liveui/student/classroom/signalrecover", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
    }

    @After
    public void stop() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void resourcesAreFetchedAndTheRoomIsStarted() throws Exception {
        // The UI zip is served only in tests that want the download to succeed.
        server.put(ZIP, "application/zip", zip);
        // 500,000 free blocks in each app directory, enough for the download.
        space(500_000);
        Intent room = LessonEntry.awaitStarted(openDownloadPage());

        assertTrue(AbsLiveRoomActivity.class.isAssignableFrom(Class.forName(room.getComponent().getClassName())));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(room, 0));
        // The room intent carries the lesson from the pre data, course 8001 and lesson 8002.
        assertEquals(8001L, room.getLongExtra("courseId", 0));
        assertEquals(8002L, room.getLongExtra("lessonId", 0));
        assertEquals(1, server.calls(ZIP).size());
        // Entry asked once by the lesson entry and once by the download page when it is done.
        assertEquals(2, server.calls("/liveui/student/classroom/enter").size());
    }

    @Test
    public void noSpaceStopsAndAFailedDownloadIsRetried() throws Exception {
        // With only 10 free blocks the page shows the no-space dialog and never requests the zip.
        space(10);
        openDownloadPage();
        idle(1000);
        assertNotNull(ShownText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机空间不足"));
        assertEquals(0, server.calls(ZIP).size());
        // The first page is torn down here, because page is about to be replaced by the second.
        page.pause().stop().destroy();

        // Space is back, but ZIP is not served yet, so this download fails and the error page
        // offers a retry.
        space(500_000);
        Activity second = openDownloadPage();
        View window = second.getWindow().getDecorView();
        View retry = null;
        boolean loadingSeen = false;
        // At most 250 rounds of 100 ms device time, until the retry text is found with a non-zero
        // width, that is laid out.
        for (int i = 0; i < 250 && (retry == null || retry.getWidth() == 0); i++) { // shown and laid out
            idle(100);
            retry = ShownText.find(window, "重试");
            // while it loads, its status, tip and percent each have their own place, and its bar is a bar
            View tip = window.findViewById(R.id.loading_tip_text);
            if (retry == null && tip != null && tip.isShown() && tip.getWidth() > 0) {
                loadingSeen = true;
                assertApart(window, R.id.loading_status_text, R.id.loading_tip_text, R.id.loading_percent_text);
                TextView percent = window.findViewById(R.id.loading_percent_text);
                // The percent is not clipped when its height is at least one line's height.
                assertTrue("the percent is not cut: " + percent.getHeight(), percent.getHeight() >= percent.getLineHeight());
                // The progress bar stays under a quarter of the window's height, so it is drawn as
                // a bar.
                assertTrue(window.findViewById(R.id.loading_progress).getHeight() < window.getHeight() / 4);
            }
        }
        assertTrue("the loading page showed", loadingSeen);
        assertNotNull("the download error page offers a retry", retry);
        String status = ((TextView) window.findViewById(R.id.tv_status_text)).getText().toString();
        assertTrue("a failed download says so, not that unpacking failed: " + status, status.startsWith("下载失败"));
        assertApart(window, R.id.tv_status_text, R.id.btn_retry);
        // No room has been started while the error page shows.
        assertNull(shadowOf(second).getNextStartedActivity());
        // The zip is served first, then retry is touched through the window, so the second attempt
        // can succeed and start the room.
        server.put(ZIP, "application/zip", zip);
        TestRoom.touch(retry);
        LessonEntry.awaitStarted(second);
        // At least two requests: the failed one and the retried one.
        assertTrue(server.calls(ZIP).size() >= 2);
    }

    @Test
    public void theLabelShowsTheDownloadSpeed() throws Exception {
        // 160 KiB of random bytes from a fixed seed, paced at 40 KiB per second, so the download
        // lasts about 4 s and the label has time to show a non-zero rate.
        byte[] pack = new byte[160 * 1024];
        new Random(11).nextBytes(pack);
        server.put(ZIP, "application/zip", zip);
        server.put(PACK, "application/zip", pack).pace(PACK, 40 * 1024);
        // The pack is added as a second source of type 2, with its MD5 and size.
        preloading(",{\"tid\":2,\"sourceType\":2,\"url\":\"" + server.url() + PACK + "\",\"digest\":\"" + LessonEntry.md5(pack) + "\",\"resourceSize\":160}");
        space(500_000);
        Activity download = openDownloadPage();
        TextView label = download.findViewById(R.id.loading_status_text);
        Matcher rate = null;
        // Polls up to 100 times, 200 ms each, until the label holds a non-zero number followed by
        // B, KB or MB per second inside full-width parentheses.
        for (int i = 0; i < 100 && (rate == null || !rate.matches() || Double.parseDouble(rate.group(1)) == 0); i++) {
            idle(200);
            rate = Pattern.compile("课程包正在下载中\\.\\.\\.（([\\d.]+)(B|KB|MB)/s）").matcher(label.getText());
        }
        assertTrue("bytes per second in readable form: " + label.getText(), rate.matches() && Double.parseDouble(rate.group(1)) > 0);
        // The pace is set to 0 before waiting for the room to start.
        server.pace(PACK, 0);
        LessonEntry.awaitStarted(download);
    }

    @Test
    public void theClassroomTemplateIsKeptWithTheStaticResources() throws Exception {
        byte[] template = LessonEntry.zip("classroom.html", "<html></html>");
        server.put(PACK, "application/zip", template);
        // Opens the room by route with the template zip listed as a type-1 source; its room answer
        // uses 4 as given.
        page = LessonEntry.openRoomByRoute(server, 8101, 8102, LessonEntry.roomAnswer(8101, 8102, 4, "[]"),
                "{\"tid\":3,\"sourceType\":1,\"url\":\"" + server.url() + PACK + "\",\"digest\":\"" + LessonEntry.md5(template) + "\",\"resourceSize\":1}",
                "", "{\"featureStatus\":{\"canTalk\":1}}");

        assertEquals(1, server.calls(PACK).size());
        // Searches the whole resource base path, since the test only requires the template's
        // directory to contain static/yi.
        File html = find(new File(ResourcePathHelper.basePath), "classroom.html");
        assertNotNull("the template was unpacked", html);
        assertTrue("an yi classroom's template lies in static/yi: " + html, html.getPath().contains(File.separator + "static" + File.separator + "yi" + File.separator));
    }

    /**
     * Depth-first search under dir for a file with this name; listFiles returns null for a missing
     * or unreadable directory, which counts as no match.
     */
    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File found = files[i].isDirectory() ? find(files[i], name) : name.equals(files[i].getName()) ? files[i] : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void backOpensTheExitDialogOnACard() throws Exception {
        space(500_000);
        // Back on a fresh download page opens the exit dialog instead of leaving.
        openDownloadPage().onBackPressed();
        idle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View title = ShownText.find(dialog, "提示");
        View message = ShownText.find(dialog, "正在下载课件，是否要退出");
        View exit = ShownText.find(dialog, "退出");
        TestRoom.assertApart(title, message, exit, ShownText.find(dialog, "取消"));
        // Title above message, and message above the row that holds the exit button.
        assertTrue("title, message, then the buttons", title.getBottom() <= message.getTop() && message.getBottom() <= ((View) exit.getParent()).getTop());
        // The title's parent has a background: the card the dialog is drawn on.
        assertNotNull("on a card", ((View) title.getParent()).getBackground());
    }

    /** The lesson's room data: its resources are the UI config's zip and these further sources (JSON list items, each after a comma). */
    private void preloading(String sources) throws Exception {
        // The pre reply gives lesson 8001/8002 in room 80, whose courseware lists the UI zip as
        // source type 9 with its MD5, followed by the given sources.
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{"
                + "\"init\":{\"roomInfo\":{\"courseId\":8001,\"lessonId\":8002,\"liveRoomId\":80,\"roomType\":0,\"liveRoomExtraInfo\":\"{}\"}},"
                + "\"preloading\":{\"courseWare\":[{\"sourceList\":[{\"tid\":1,\"sourceType\":9,\"url\":\"" + server.url() + ZIP
                + "\",\"digest\":\"" + LessonEntry.md5(zip) + "\",\"resourceSize\":1}" + sources + "],\"lectureZips\":[],\"liveRoomIdList\":[80]}]}}}");
    }

    private Activity openDownloadPage() throws Exception {
        // A set-up bare activity plays the card that enters the room.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        IMixRoomService service = ServiceManager.getInstance().getService(IMixRoomService.class);
        // Entry ignores a tap within 2 s (wall clock), and a dispatch or a signal recovery within 1 s
        // (device clock, which restarts in each test) of the last one.
        RoomDispatchGuard.isEnterFrequent();
        RoomDispatchGuard.isRecoverFrequent();
        // The waits exceed both guard windows on both clocks: 2 s of device time and 2.1 s of real
        // time.
        idle(2000);
        Thread.sleep(2100);
        service.enterRoom(card, Uri.parse("approuter://www.app.example/live/native/mixroom?courseId=8001&lessonId=8002&from=card"));
        // The class is read from the started intent because it may be a subclass of
        // DownLoadActivity.
        Intent download = LessonEntry.awaitStarted(card);
        // DownLoadProcessActivity when the multi-process switch is on.
        Class<?> downloadPage = Class.forName(download.getComponent().getClassName());
        assertTrue(DownLoadActivity.class.isAssignableFrom(downloadPage));
        page = Robolectric.buildActivity(downloadPage.asSubclass(DownLoadActivity.class), download).setup();
        return page.get();
    }

    /**
     * Registers the same stats for the external cache, cache and files directories: 1,000,000
     * total blocks, with freeBlocks both free and available.
     */
    private static void space(int freeBlocks) {
        Context app = RuntimeEnvironment.getApplication();
        for (java.io.File dir : new java.io.File[]{app.getExternalCacheDir(), app.getCacheDir(), app.getFilesDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, freeBlocks, freeBlocks);
        }
    }

    /**
     * Each step advances device time 100 ms but sleeps only 20 ms: idle(1000) is 10 steps, 1 s of
     * device time and about 0.2 s of real time.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The shown views with these ids, those with text showing some, lie apart from each other. */
    private static void assertApart(View window, int... ids) {
        // Checks each pair of ids once, a before b.
        for (int a = 0; a < ids.length; a++) {
            for (int b = a + 1; b < ids.length; b++) {
                Rect first = new Rect();
                Rect second = new Rect();
                // getGlobalVisibleRect returns false for a view with nothing visible on screen, so
                // such a pair is skipped.
                if (window.findViewById(ids[a]).getGlobalVisibleRect(first) && window.findViewById(ids[b]).getGlobalVisibleRect(second)) {
                    assertFalse(first + " over " + second, Rect.intersects(first, second));
                }
            }
        }
    }

}
