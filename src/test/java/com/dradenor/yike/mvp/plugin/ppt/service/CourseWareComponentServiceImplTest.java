package com.dradenor.yike.mvp.plugin.ppt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.message.recover.SignalRecoverManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.SplitRoomDownCache;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.syronix.youxue.PageBridge;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The room's courseware component loads the lesson's courseware page into the room; when the
 * page reports (through its bridge) that page recovery is finished, the page takes the teacher's
 * signals; a loaded courseware shows without the fail view, a failed load shows it with its retry. The courseware's status view shows one state at a time with that state's own retry: a page whose
 * zip the page could not fetch shows the page error alone, and a tap on its retry turns it to loading. In the recorded room of a lesson whose resources download split (the download page the app's
 * class-step switch picks), the teacher's signal for a page whose resources are not here yet (an interaction
 * the lesson's program creates) waits behind the loading view while they download, and shows the download error
 * with its retry, which a tap reaches, when they cannot be fetched; the retry fetches them again.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseWareComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> mixRoom;

    /** A recorded room's UI config with its video area (10012), over which the split-resource loading shows. */
    private static final String SPLIT_UI = "{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
            + "{\"viewId\":10011,\"width\":0.75,\"height\":1.0},{\"viewId\":10012,\"width\":0.25,\"height\":1.0},"
            + "{\"viewId\":10002,\"width\":0.75,\"height\":1.0,\"children\":[{\"viewId\":1,\"width\":1.0,\"height\":1.0}]}]}}";

    @After
    public void stop() {
        if (mixRoom != null) {
            mixRoom.pause().stop().destroy();
        }
        TestRoom.close();
        // A loaded courseware starts page recovery's queue and the signal sender, which the closed room leaves running
        // (its services are not destroyed with the page); later rooms start without them.
        PageRecoverManager.getInstance().release();
        SignalRecoverManager.getInstance().release();
        server.stop();
        SplitRoomDownCache.getInstance().clear();
        // The app's switches and a lesson's split flag outlive a test in this JVM.
        AppSwitchConfig.update(Collections.singletonMap(AiConfig.KEY, new AppSwitchItem()));
        AiConfig.loadConfig();
        DownloadResourceUtil.setSplitConfigEnabled(9612, false);
    }

    @Test
    public void theCoursewareLoadsAndOpensToSignalsAfterRecovery() throws Exception {
        // The lesson's courseware falls back to its online copy.
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9601, 9602, 4, "{}", "{\"courseWare\":[{\"liveRoomIdList\":[1],"
                + "\"coursewareDisasterFlag\":1,\"coursewareOnlineUrl\":\"https://h5.example/ppt/index.html\"}],\"mixRoomVideoInfo\":{}}");
        ViewGroup content = room.findViewById(android.R.id.content);

        HybridWebView page = find(content);
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("https://h5.example/ppt/index.html"));
        PPTPlugin plugin = room.getPresenterByClass(PPTPlugin.class);
        assertFalse(plugin.getJsBridge().isOpen());

        PageBridge.call(page, "RecoveryFinished", "{}", "cb");
        assertTrue(plugin.getJsBridge().isOpen());

        // The page reports its courseware loaded: no fail view and no loading over it; a failed load shows the fail
        // view with its retry.
        PageBridge.call(page, "CoursewareReady", "{\"status\":1}", "cb");
        assertFalse(room.findViewById(R.id.mvp_pptload_status_fail_refresh).isShown());
        assertFalse(room.findViewById(R.id.mvp_pptload_status_loading).isShown());
        PageBridge.call(page, "CoursewareReady", "{\"status\":0}", "cb");
        assertTrue(room.findViewById(R.id.mvp_pptload_status_fail_refresh).isShown());
    }

    @Test
    public void aPageTheCoursewareAsksForLaterIsRecovered() throws Exception {
        String restore = "/liveui/student/classroom/signalrestore";
        server.put(restore, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9641, 9642, 4, "{}", "{\"courseWare\":[{\"liveRoomIdList\":[1],"
                + "\"coursewareDisasterFlag\":1,\"coursewareOnlineUrl\":\"https://h5.example/ppt/index.html\"}],\"mixRoomVideoInfo\":{}}");
        HybridWebView page = find(room.findViewById(android.R.id.content));
        int asked = server.calls(restore).size();

        // The room's own recovery has started; the page then asks for its page p3, which is fetched.
        PageBridge.call(page, "RecoverPage", "{\"pageId\":\"p3\"}", "cb");
        for (int i = 0; i < 250 && server.calls(restore).size() == asked; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(server.calls(restore).size() > asked);
        StandInServer.Call call = server.calls(restore).get(asked);
        assertTrue((call.query + "&" + call.body).contains("extra=p3"));
    }

    @Test
    public void aPageDownloadErrorShowsItsOwnStateWhoseRetryATapReaches() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9631, 9632, 4, "{}", "{\"courseWare\":[{\"liveRoomIdList\":[1],"
                + "\"coursewareDisasterFlag\":1,\"coursewareOnlineUrl\":\"https://h5.example/ppt/index.html\"}],\"mixRoomVideoInfo\":{}}");
        View window = room.getWindow().getDecorView();
        HybridWebView page = find(window);
        // The page reports that its zip could not be fetched: the status view shows that state alone, its retry
        // inside it, no other state's button.
        PageBridge.call(page, "ZipShowDownErrorUI", "{\"show\":true,\"filename\":\"p7\"}", "cb");
        View retry = window.findViewById(R.id.mvp_pptload_status_fail_refresh1);
        Rect at = new Rect();
        assertTrue(retry.isShown() && retry.getGlobalVisibleRect(at) && at.width() > 0 && ((TextView) retry).getText().length() > 0);
        assertEquals(R.id.mvp_pptload_status_new_fail, ((View) retry.getParent()).getId());
        assertFalse(window.findViewById(R.id.mvp_pptload_status_fail_refresh).isShown());
        assertFalse(window.findViewById(R.id.mvp_pptload_status_no_network_refresh).isShown());

        // A finger on the retry reaches it: the page loads again, the loading state in place of the error.
        TestRoom.touch(retry);
        assertTrue(window.findViewById(R.id.mvp_pptload_status_loading).isShown());
        assertTrue(window.findViewById(R.id.mvp_pptload_status_loading_img).getWidth() > 0);
        assertFalse(retry.isShown());
    }

    @Test
    public void aPageWhoseResourcesCannotBeFetchedShowsTheDownloadError() throws Exception {
        // The app's switches turn on the new class steps, whose download page splits a lesson's resources.
        server.put(RequestUtil.SWITCH_URL, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"aiClassConfig\":{\"match\":1,\"val\":\"{\\\"classStep\\\":1}\"}}}");
        RequestUtil.refresh();
        for (int i = 0; i < 250 && AppSwitchConfig.getConfig(AiConfig.KEY).match != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The split lesson: its software packages (the room's UI config, and the program of a courseware interaction whose
        // signal 35001 creates it) come before class, its page 7 in class.
        String ui = "\"sourceType\":9,\"url\":\"" + server.url() + "/res/ui.zip\",\"digest\":\""
                + LessonEntry.md5(LessonEntry.zip(SPLIT_UI)) + "\",\"resourceSize\":1}";
        byte[] program = LessonEntry.zip("container-signal.json", "{\"signalNo\":[{\"signo\":35001,\"type\":3}]}");
        byte[] page7 = LessonEntry.zip("index.html", "<html>page 7</html>");
        server.put("/res/interaction.zip", "application/zip", program);
        mixRoom = LessonEntry.openMixRoom(server, 9611, 9612, SPLIT_UI, LessonEntry.mixRoomAnswer(9611, 9612), "\"resourceSplitConfig\":true,",
                ",\"softwarePackageList\":[{\"tid\":2," + ui + ",{\"tid\":3,\"sourceType\":111,\"url\":\"" + server.url()
                + "/res/interaction.zip\",\"digest\":\"" + LessonEntry.md5(program) + "\",\"resourceSize\":1}],\"resourcePackageList\":[{\"tid\":7,"
                + "\"sourceType\":110,\"url\":\"" + server.url() + "/res/page7.zip\",\"digest\":\"" + LessonEntry.md5(page7) + "\",\"resourceSize\":1}]");
        View window = mixRoom.get().getWindow().getDecorView();
        assertNull(window.findViewById(R.id.loading_image));

        // The teacher's interaction on page 7, whose resources are not here yet and not on the server either.
        TestRoom.signal(35001, 9621, "{\"tid\":7}");
        for (int i = 0; i < 250 && window.findViewById(R.id.error_retry_btn) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Its retry shows a word apart from the hint, and a tap on it reaches the retry, which hides the error view.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        TextView retry = window.findViewById(R.id.error_retry_btn);
        Rect at = new Rect();
        Rect hint = new Rect();
        assertTrue(retry.isShown() && retry.getGlobalVisibleRect(at) && at.width() > 0 && retry.getText().length() > 0);
        window.findViewById(R.id.error_main_status_hint).getGlobalVisibleRect(hint);
        assertFalse(Rect.intersects(at, hint));
        // Served now, the page's zip is fetched again after the retry and the page loads: no loading or error view stays.
        server.put("/res/page7.zip", "application/zip", page7);
        int fetches = server.calls("/res/page7.zip").size();
        TestRoom.touch(retry);
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
        for (int i = 0; i < 250 && (server.calls("/res/page7.zip").size() == fetches || window.findViewById(R.id.loading_image) != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.calls("/res/page7.zip").size() > fetches);
        assertNull(window.findViewById(R.id.loading_image));
        assertFalse(retry.isShown());
    }

    private static HybridWebView find(View view) {
        if (view instanceof HybridWebView) {
            return (HybridWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
