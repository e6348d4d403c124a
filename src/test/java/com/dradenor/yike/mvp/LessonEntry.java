package com.dradenor.yike.mvp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import passport.PassportStandIn;
import server.StandInServer;

/** Signs in and enters a lesson as the room-entry flow does, so its room data is cached for the room page. */
public final class LessonEntry {
    private LessonEntry() {
    }

    public static void enter(StandInServer server, long courseId, long lessonId, String init, String preloading, String initroom) throws Exception {
        enter(server, courseId, lessonId, init, preloading, initroom, "null");
    }

    /** As above; the entry answer also carries the lesson's restore state. */
    public static void enter(StandInServer server, long courseId, long lessonId, String init, String preloading, String initroom,
            String signalrestore) throws Exception {
        PassportStandIn.signIn(courseId + 1, "token", "{}");
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"init\":" + init + ",\"preloading\":" + preloading + "}}");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":" + initroom + ",\"signalrestore\":" + signalrestore + "}}");
        AtomicBoolean done = new AtomicBoolean();
        EnterRoomFlow.requestEnter(new StepInfo(courseId, lessonId, null, false, true, "test", 0, ""), new WeakReference<Activity>(null),
                new DataCallback<EnterRoomEnter>() {
                    @Override
                    public void onResult(EnterRoomEnter response) {
                    }

                    @Override
                    public void onFinish() {
                        done.set(true);
                    }
                });
        for (int i = 0; i < 250 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
