package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.dradenor.yike.mvp.hx.HxInClassFragment;
import com.dradenor.yike.mvp.hx.HxMvpController;
import com.dradenor.yike.mvp.mathimpl.MathMvpController;
import com.dradenor.yike.mvp.page.MathInClassFragment;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.dradenor.yike.mvp.ssr.SsrController;
import com.dradenor.yike.mvp.ssr.SsrFragment;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * J81, J92–J94: the live room the room service names picks its variant from the lesson's room type:
 * type 9 opens the SSR room, type 4 the Hx room, any other type the math room, each laid out with its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpMainActivityTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> opened;

    @After
    public void stop() {
        close();
        TestRoom.close();
        // The closed rooms leave the shared dispatcher paused and page recovery running (their
        // services are not destroyed with the page); later tests start without them.
        SignalMessageDispatcher.getInstance().setPauseSignalConsume(false);
        PageRecoverManager.getInstance().release();
        server.stop();
    }

    @Test
    public void theRoomTypePicksTheRoomVariant() throws Exception {
        AbsLiveRoomActivity room = open(9201, 9);
        assertTrue(room.roomDelegate instanceof SsrController);
        assertTrue(room.roomDelegate.getPageFragment() instanceof SsrFragment);
        close();

        room = open(9211, 4);
        assertTrue(room.roomDelegate instanceof HxMvpController);
        assertTrue(room.roomDelegate.getPageFragment() instanceof HxInClassFragment);
        close();

        room = open(9221, 1);
        assertTrue(room.roomDelegate instanceof MathMvpController);
        assertTrue(room.roomDelegate.getPageFragment() instanceof MathInClassFragment);
    }

    @SuppressWarnings("unchecked")
    private AbsLiveRoomActivity open(long courseId, int roomType) throws Exception {
        long lessonId = courseId + 1;
        LessonEntry.enter(server, courseId, lessonId, "{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{}}", "{\"mixRoomVideoInfo\":{}}",
                "{\"courseInfo\":{\"courseId\":" + courseId + ",\"lessonId\":" + lessonId + "},\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":" + roomType + "}],"
                + "\"studentInfo\":{\"groupInfos\":{\"groupId\":5},\"stuExtData\":{}},\"appConfig\":{\"chat\":{},\"hotWord\":[]}}",
                "{\"featureStatus\":{\"canTalk\":1}}");
        Class<?> clazz = ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuClazz();
        Init init = new Init();
        init.courseId = courseId;
        init.lessonId = lessonId;
        Intent intent = DownloadIntents.createLiveDownloadIntent(RuntimeEnvironment.getApplication(), lessonId, courseId,
                (Class<? extends AbsLiveRoomActivity>) clazz, init, "download");
        // Laid out: the variant's page and its classmates' rows (which look up the student's own stream).
        opened = Robolectric.buildActivity((Class<Activity>) clazz, intent).setup();
        AbsLiveRoomActivity room = (AbsLiveRoomActivity) opened.get();
        assertFalse(room.isFinishing());
        assertNotNull(room.roomDelegate.getPageFragment().getView());
        assertEquals(roomType, room.getMvpData().liveType);
        return room;
    }

    private void close() {
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
    }
}
