package com.baidu.homework.livecommon.baseroom.enterroom.task;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.baidu.homework.livecommon.baseroom.enterroom.recover.SignalRecoverTask;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

import java.lang.ref.WeakReference;

/** Last entry step of a live room: recovers the live signals before the room opens. */
public final class EnterRoomFlow {
    private EnterRoomFlow() {
    }

    public static void start(StepInfo stepInfo, WeakReference<Activity> activity, DataCallback<SignalRecover> callback) {
        new SignalRecoverTask(activity == null ? null : activity.get(), stepInfo, callback).execute();
    }
}
