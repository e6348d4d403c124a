/*
 * Hands an entry request over to the flow package's EnterRoomFlow.requestEnter, turning a raw
 * DataCallback into a DataCallback<EnterRoomEnter>.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.request;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

import java.lang.ref.WeakReference;

/** Requests a lesson's first-screen data on entry (see the flow package's EnterRoomFlow). */
public final class EnterRoomFlow {
    private EnterRoomFlow() {
    }

    /**
     * The cast is unchecked, so the compiler cannot verify it; callers must pass a callback that
     * accepts an EnterRoomEnter result.
     */
    @SuppressWarnings("unchecked")
    public static void enter(StepInfo stepInfo, WeakReference<Activity> activity, DataCallback callback) {
        com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow.requestEnter(stepInfo, activity,
                (DataCallback<EnterRoomEnter>) callback);
    }
}
