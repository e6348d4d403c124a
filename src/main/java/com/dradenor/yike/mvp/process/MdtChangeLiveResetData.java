package com.dradenor.yike.mvp.process;

import android.os.Bundle;

import com.baidu.homework.livecommon.baseroom.flow.cache.SignalRecoverCache;
import com.dradenor.communication.core.transact.BaseTransactAction;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;

/**
 * Tells the live process that the lesson switched room: the signals of the old room are dropped
 * so the new room's entry starts clean.
 */
public class MdtChangeLiveResetData extends BaseTransactAction {

    public static Bundle resetLiveData() {
        return invoke(MdtChangeLiveResetData.class, new Bundle());
    }

    @Override
    public Bundle process(Bundle bundle) {
        SignalRecoverCache.getInstance().clear();
        MvpMessageDispatcher.release();
        return bundle;
    }
}
