/*
 * Starts the enter-room flow for a step, passing the activity only weakly and handing the flow the
 * SignalRecover callback supplied at construction.
 */
package com.dradenor.yike.mvp.message.recover2;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.baidu.homework.livecommon.baseroom.enterroom.task.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class SignalRecoverStarter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Result callback for the SignalRecover data, passed unchanged to each flow this starter
     * launches.
     */
    private DataCallback<SignalRecover> recoverData;

    public SignalRecoverStarter(DataCallback<SignalRecover> recoverData) {
        this.recoverData = recoverData;
    }

    public void startEnterRoom(StepInfo stepInfo, Activity activity) {
        if (PatchProxy.proxy(new Object[]{stepInfo, activity}, this, changeQuickRedirect, false, 41013, new Class[]{StepInfo.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new WeakReference is created on each call, so the flow does not keep the activity
        // strongly reachable.
        EnterRoomFlow.start(stepInfo, new WeakReference<>(activity), recoverData);
    }
}
