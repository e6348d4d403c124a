package com.dradenor.yike.mvp.mix.service.motion.anim;

import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.signal.LiveSignal;

public interface BranchSender {
    /**
     * The default is a no-op, so implementers that only use the keyed overloads need not override
     * it.
     */
    default void sendBranchSignal(LiveSignal signal) {}

    void sendBranchSignal(long gesId, long startRank, LiveSignal signal);

    void sendBranchSignal(long gesId, LiveSignal signal);

    void sendBranchSignal(String direction, LiveSignal signal);

    void sendStageOnOff(HxStageONOFF data, LiveSignal signal);

    void sendEncourage(HxStuCommonEncourage data, LiveSignal signal);

    int getBranchType();

    /**
     * Unless overridden, a sender never reports itself as muted.
     */
    default boolean isMuted() {
        return false;
    }
}
