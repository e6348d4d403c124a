package com.dradenor.yike.mvp.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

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
import com.syronix.youxue.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * For tests of the room's plugins while the room controller is not in the build: what the room does
 * for them, in its own order. It enters the lesson (the room-entry answer from the server stand-in
 * is cached as the entry flow caches it), opens the long connection into the room's signal
 * dispatcher, and hands the plugins' signal consumers to that dispatcher as the room controller's
 * signal service does. Plugins then register as the room's component installer registers them.
 */
public final class TestRoom {
    private TestRoom() {
    }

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

    /** The room page's layout, with the top bar and bottom containers its components attach to. */
    public static FrameLayout scaffold(LiveBaseActivity room) {
        FrameLayout scaffold = new FrameLayout(room);
        FrameLayout top = new FrameLayout(room);
        top.setId(R.id.mvp_vg_top_bar_container);
        FrameLayout bottom = new FrameLayout(room);
        bottom.setId(R.id.mvp_vg_bottom_container);
        scaffold.addView(top);
        scaffold.addView(bottom);
        room.setContentView(scaffold);
        return scaffold;
    }

    /** One live signal, pushed over the long connection. */
    public static void signal(int sigNo, String data) throws Exception {
        LcsChannel.deliver(new JSONObject().put("sig_no", sigNo).put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void close() {
        SignalMessageDispatcher.getInstance().clearConsumers();
        ConfigFlags.LcsSender.release();
        ComponentServices.ServiceLocator.getInstance().release();
        InitRoomCache.getInstance().clear();
        SignalCache.getInstance().clear();
        PassportStandIn.signOut();
    }
}
