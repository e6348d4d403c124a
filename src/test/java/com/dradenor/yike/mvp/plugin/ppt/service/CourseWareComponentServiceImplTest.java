package com.dradenor.yike.mvp.plugin.ppt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.DownloadPlan;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.SplitRoomDownCache;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J96: the room's courseware component loads the lesson's courseware page into the room; when the
 * page reports (through its bridge) that page recovery is finished, the page takes the teacher's
 * signals. A page whose split resources are not here yet waits behind the loading view while they
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseWareComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
        SplitRoomDownCache.getInstance().clear();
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

        Object bridge = shadowOf(page).getJavascriptInterface(HybridWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "RecoveryFinished", "{}", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plugin.getJsBridge().isOpen());
    }

    @Test
    public void aPageWhoseResourcesAreMissingWaitsBehindTheLoadingView() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 9601, 9602, "{\"courseInfo\":{\"courseId\":9601,\"lessonId\":9602},"
                + "\"roomInfo\":[{\"liveRoomId\":1}],\"studentInfo\":{\"classId\":9603,\"groupInfos\":{\"groupId\":4}}}");
        FrameLayout mask = new FrameLayout(room);
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(mask);
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        new MixSplitResLoadComponentServiceImpl(host, mask, 9601, 9602).install();
        DownloadInfo page = new DownloadInfo();
        page.tid = 7;
        SplitRoomDownCache.getInstance().storeValue(9601, 9602, new DownloadPlan(Collections.singletonList(page), new HashMap<>(), 1));

        host.getService(PPTLessonService.class).onLessonEvent(7, new LiveSignal(), 3, null);
        assertEquals(1, mask.getChildCount());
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
