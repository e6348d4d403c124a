package com.dradenor.yike.mvp.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;
import com.syronix.common.cache.CpuThreadConfig;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * The host's part of the in-room tests: the server's answers for entering a lesson, the room the app
 * opens for it ({@link #openRoom}), the teacher's signals over the long connection and closing.
 * {@link #open} stays for the two tests whose room the app does not yet open with them (the trial
 * countdown's ad service, the mix room's split-resource loading):
 * a bare page, the entry answer cached, the long connection and a signal service of its own.
 */
public final class TestRoom {
    private TestRoom() {
    }

    /** A bare page for the tests named above; see {@link #openRoom} for every other in-room test. */
    public static LiveBaseActivity open(StandInServer server, long courseId, long lessonId, String initroom) throws Exception {
        return open(server, courseId, lessonId, initroom, null);
    }

    /** As above; the room-entry answer also carries the lesson's restore state (its pages). */
    public static LiveBaseActivity open(StandInServer server, long courseId, long lessonId, String initroom, String signalrestore) throws Exception {
        // The dispatcher and the locator are one per JVM: start from what an earlier test (signal
        // recovery pauses consumption) may have left.
        close();
        SignalMessageDispatcher.getInstance().setPauseSignalConsume(false);
        PassportStandIn.signIn(courseId + 1, "token", "{}");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":" + initroom
                + (signalrestore == null ? "" : ",\"signalrestore\":" + signalrestore) + "}}");
        LiveBaseActivity room = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        NetRequest.post(room, EnterRoomEnter.Input.buildInput(courseId, lessonId, 1, "", 1, "0", "", "android", "", "", "", 0, 0, "", 0),
                new NetRequest.ResponseListener<EnterRoomEnter>() {
                    @Override
                    public void onResponse(EnterRoomEnter response) {
                        InitRoomCache.getInstance().storeValue(courseId, lessonId, response.initroom);
                        if (response.signalrestore != null) {
                            SignalCache.getInstance().storeValue(courseId, lessonId, response.signalrestore);
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
        for (int i = 0; i < 250 && InitRoomCache.getInstance().getValueForce(courseId, lessonId) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ConnectInfo connect = new ConnectInfo();
        connect.courseId = courseId;
        connect.lessonId = lessonId;
        connect.liveRoomId = 1;
        SignalMessageDispatcher.getInstance().startLcs(connect);
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        host.bindActivity(room);
        host.registerService(new ComponentSignalServiceImpl(host) {
            @Override
            public void registerSignal(BaseSignalConsumer consumer) {
                for (int type : consumer.getSignalTypes()) {
                    SignalMessageDispatcher.getInstance().registerConsumer(type, consumer.filter(type), consumer);
                }
            }

            @Override
            public void unregisterSignal(BaseSignalConsumer consumer) {
                for (int type : consumer.getSignalTypes()) {
                    SignalMessageDispatcher.getInstance().unregisterConsumer(type, consumer);
                }
            }
        });
        return room;
    }

    private static ActivityController<Activity> opened;

    /**
     * Enters the lesson (the server stand-in answers the room entry with the lesson's room data:
     * a room of the given type, merged with the test's own fields) and opens the room the app opens
     * for it, through the intent its download page builds. The room lays itself out, installs its
     * components and connects to the long connection.
     */
    public static AbsLiveRoomActivity openRoom(StandInServer server, long courseId, long lessonId, int roomType, String initroom) throws Exception {
        return openRoom(server, courseId, lessonId, roomType, initroom, "{\"currency\":{\"currencyName\":\"\"},\"mixRoomVideoInfo\":{}}");
    }

    /** As above; the lesson's preloaded data (its courseware) is the given one. */
    @SuppressWarnings("unchecked")
    public static AbsLiveRoomActivity openRoom(StandInServer server, long courseId, long lessonId, int roomType, String initroom,
            String preloading) throws Exception {
        close();
        SignalMessageDispatcher.getInstance().setPauseSignalConsume(false);
        JSONObject answer = new JSONObject("{\"courseInfo\":{\"courseId\":" + courseId + ",\"lessonId\":" + lessonId + "},"
                + "\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":" + roomType + "}],"
                + "\"studentInfo\":{\"groupInfos\":{\"groupId\":5},\"stuExtData\":{}},"
                + "\"appConfig\":{\"chat\":{},\"hotWord\":[],\"netConfig\":{\"poorNetCount\":3,\"poorNetDuration\":10},"
                + "\"AIMachineConig\":{\"android\":{\"ram\":0,\"sdkVersion\":21}}},\"studentTplConf\":{\"styleConfigDTO\":{}}}");
        merge(answer, new JSONObject(initroom));
        LessonEntry.enter(server, courseId, lessonId, "{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{}}", preloading,
                answer.toString(), "{\"featureStatus\":{\"canTalk\":1}}");
        Class<?> clazz = ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuClazz();
        // The room's start data, as the live download path converts the entered room's data.
        Init init = DataAdaptUtil.transFormHxRoomData(courseId, lessonId);
        Intent intent = DownloadIntents.createLiveDownloadIntent(RuntimeEnvironment.getApplication(), lessonId, courseId,
                (Class<? extends AbsLiveRoomActivity>) clazz, init, "download");
        // The download page records the lesson it enters (DownLoadFragment); a room that finds none
        // takes itself for one the system recreated and re-enters (AutoReEntryActivity) in a few seconds.
        CpuThreadConfig.put("KEY_RESTORE_LESSON_ID", lessonId);
        opened = Robolectric.buildActivity((Class<Activity>) clazz, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (AbsLiveRoomActivity) opened.get();
    }

    /** The test's fields over the room's: objects merge field by field, any other value replaces. */
    private static void merge(JSONObject into, JSONObject from) throws Exception {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof JSONObject && into.opt(key) instanceof JSONObject) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    /** One live signal, pushed over the long connection. */
    public static void signal(int sigNo, String data) throws Exception {
        LcsChannel.deliver(new JSONObject().put("sig_no", sigNo).put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One signal of a recorded (mix) room, pushed over the long connection with its pack id: the
     * room's queue hands it on once the playback clock passes it.
     */
    public static void signal(int sigNo, long packId, String data) throws Exception {
        if (!LcsChannel.deliver(new JSONObject().put("sig_no", sigNo).put("sig_id", packId).put("data", data).toString())) {
            throw new IllegalStateException("the room's long connection is not open");
        }
        // The queue hands the signal to the room's dispatch thread, which posts it back to the main looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public static void close() {
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
        SignalMessageDispatcher.getInstance().clearConsumers();
        ConfigFlags.LcsSender.release();
        ComponentServices.ServiceLocator.getInstance().release();
        InitRoomCache.getInstance().clear();
        SignalCache.getInstance().clear();
        PassportStandIn.signOut();
    }
}
