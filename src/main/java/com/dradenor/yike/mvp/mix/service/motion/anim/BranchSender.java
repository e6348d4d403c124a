/*
 * Declares the signal-sending operations a branch component implements, plus default methods that
 * let callers use other method names. Implementers supply the abstract send methods and
 * getBranchType, and most defaults pass their arguments unchanged to one of them.
 */
package com.dradenor.yike.mvp.mix.service.motion.anim;

import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.signal.LiveSignal;

public interface BranchSender {
    /**
     * Does nothing by default, so updateInteractList has no effect unless an implementer overrides
     * this.
     */
    default void sendBranchSignal(LiveSignal signal) {}

    void sendBranchSignal(long gesId, long startRank, LiveSignal signal);

    void sendBranchSignal(long gesId, LiveSignal signal);

    void sendBranchSignal(String direction, LiveSignal signal);

    void sendStageOnOff(HxStageONOFF data, LiveSignal signal);

    /** Same as {@link #sendStageOnOff} (the name VideoStuStagePlugin implements). */
    default void onStageOnOff(HxStageONOFF data, LiveSignal signal) {
        sendStageOnOff(data, signal);
    }

    void sendEncourage(HxStuCommonEncourage data, LiveSignal signal);

    int getBranchType();

    // The names the little-star signal handler calls; each hands on to the method above.

    default void onStageSwitch(HxStageONOFF data, LiveSignal signal) {
        sendStageOnOff(data, signal);
    }

    /**
     * Returns the branch type unchanged as the stage status.
     */
    default int getStageStatus() {
        return getBranchType();
    }

    /**
     * uid is unboxed to a long for the call below, so a null uid throws NullPointerException.
     */
    default void onStageOn(Long uid, long interactId, LiveSignal signal) {
        sendBranchSignal(uid, interactId, signal);
    }

    default void onStageOff(Long uid, LiveSignal signal) {
        sendBranchSignal(uid, signal);
    }

    default void sendSignalData(String data, LiveSignal signal) {
        sendBranchSignal(data, signal);
    }

    default void onEncourage(HxStuCommonEncourage data, LiveSignal signal) {
        sendEncourage(data, signal);
    }

    default void updateInteractList(LiveSignal signal) {
        sendBranchSignal(signal);
    }

    /**
     * Returns false unless overridden; nothing in this interface tracks mute state.
     */
    default boolean isMuted() {
        return false;
    }
}
