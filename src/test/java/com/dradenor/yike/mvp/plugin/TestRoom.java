package com.dradenor.yike.mvp.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.dradenor.yike.mvp.util.ScreenUtil;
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
 */
public final class TestRoom {
    private TestRoom() {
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
        // The app measures its screen once a process (ScreenUtil keeps it): the room measures this test's screen, not
        // the one an earlier test's room measured.
        DisplayMetrics screen = new DisplayMetrics();
        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(screen);
        ScreenUtil.cacheScreenSize(screen.widthPixels, screen.heightPixels);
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

    /** A finger's tap on the view: down and up, as the screen delivers them (a disabled view takes no click). */
    public static void tap(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the view's middle, given to its window as the screen gives it: the view must show
     * there, and whatever lies on top at that point takes the touch.
     */
    public static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect at = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(at) || at.isEmpty()) {
            throw new AssertionError("not on the screen: " + view);
        }
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views each show on the screen, none over another. */
    public static void assertApart(View... views) {
        Rect[] at = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            at[i] = new Rect();
            if (!views[i].getGlobalVisibleRect(at[i])) {
                throw new AssertionError("not on the screen: " + views[i]);
            }
            for (int j = 0; j < i; j++) {
                if (Rect.intersects(at[i], at[j])) {
                    throw new AssertionError(at[j] + " over " + at[i]);
                }
            }
        }
    }

    public static void close() {
        if (opened != null) {
            // as the app closes a room: finish, then destroy
            opened.get().finish();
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
