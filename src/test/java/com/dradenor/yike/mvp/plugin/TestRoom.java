package com.dradenor.yike.mvp.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.screen.IMixRoomService;

import org.robolectric.Robolectric;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * For tests of the room's plugins, while the room controller itself is not in the build: enters the
 * lesson through the room service (room data from the server stand-in), opens a room page bound to
 * the service locator, and hands signal consumers to the room's signal dispatcher as the room
 * controller does. Plugins then register as the room's component installer registers them.
 */
public final class TestRoom {
    private TestRoom() {
    }

    public static LiveBaseActivity open(StandInServer server, long courseId, long lessonId, String initroom) throws Exception {
        PassportStandIn.signIn(courseId + 1, "token", "{}");
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"init\":{\"roomInfo\":{"
                + "\"courseId\":" + courseId + ",\"lessonId\":" + lessonId + ",\"liveRoomId\":1,\"roomType\":0,\"liveRoomExtraInfo\":\"{}\"}},"
                + "\"preloading\":{\"courseWare\":[]}}}");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":" + initroom + "}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getInstance().getService(IMixRoomService.class).enterRoom(card,
                Uri.parse("approuter://www.app.example/live/native/mixroom?courseId=" + courseId + "&lessonId=" + lessonId));
        for (int i = 0; i < 250 && shadowOf(card).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MvpMessageConfig config = new MvpMessageConfig();
        config.setCourseId(courseId);
        config.setClassId(lessonId);
        MvpMessageDispatcher.init(config);
        LiveBaseActivity room = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        host.bindActivity(room);
        host.registerService(new ComponentSignalServiceImpl(host) {
            @Override
            public void registerSignal(BaseSignalConsumer consumer) {
                for (int type : consumer.getSignalTypes()) {
                    MvpMessageDispatcher.getInstance().dispatchWithFlag(type, consumer.filter(type), consumer);
                }
            }

            @Override
            public void unregisterSignal(BaseSignalConsumer consumer) {
                for (int type : consumer.getSignalTypes()) {
                    MvpMessageDispatcher.getInstance().dispatchById(type, consumer);
                }
            }
        });
        return room;
    }

    /** One live signal, as the long connection hands it to the room's dispatcher. */
    public static void signal(int sigNo, String data) {
        MediaMessage message = new MediaMessage();
        message.sig_no = sigNo;
        message.msg = data;
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void close() {
        MvpMessageDispatcher.release();
        ComponentServices.ServiceLocator.getInstance().release();
        PassportStandIn.signOut();
    }
}
