package com.dradenor.yike.mvp.container;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;
import com.dradenor.yike.mvp.container.signal.v2.service.SignalDriverInstallComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.syronix.player.stream.config.PlayerParams;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * A {@link TestRoom} whose lesson is a container lesson: the download step's lecture switch is
 * recorded and the room's signal driver is installed as the room controller installs it.
 */
public final class ContainerRoom {
    private ContainerRoom() {
    }

    /** Enters the room with the given restore state; returns the containers' root view, shown in the room. */
    public static View open(StandInServer server, long course, long lesson, String signalrestore) throws Exception {
        LiveBaseActivity room = TestRoom.open(server, course, lesson, "{\"courseInfo\":{\"courseId\":" + course + ",\"lessonId\":" + lesson
                + "},\"roomInfo\":[{\"liveRoomId\":1}],\"studentInfo\":{\"classId\":5,\"groupInfos\":{\"groupId\":6}}}", signalrestore);
        RoomDownInfoList downloads = new RoomDownInfoList();
        downloads.courseId = course;
        downloads.lessonId = lesson;
        RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
        info.lectureSwitch = true;
        downloads.downInfoList.add(info);
        ContainerLog.collect(downloads);
        MvpVideoPlayerPresenter video = new MvpVideoPlayerPresenter(room, null, course, lesson, new PlayerParams(), new UserStatusManager(), null, null);
        new SignalDriverInstallComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), video,
                room.getH5PluginController(), course, lesson, false).register();
        // The courseware area hosts the containers' root view, as the room's container service does.
        View root = ContainerManager.getInstance().getRootView();
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(root);
        return root;
    }

    public static void close() {
        ContainerManager.getInstance().release();
        MvpMessageDispatcher.release();
        TestRoom.close();
        SignalHub.getInstance().release();
    }

    /** Runs the main looper and moves the clock on (the page fetcher waits in 100 ms steps). */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
