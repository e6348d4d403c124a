/*
 * Holds two LiveEvent objects, returned as the start signal and the end signal. A static
 * initializer creates them once, and they are shared through getters on the INSTANCE singleton.
 * The private constructor blocks any other instances.
 */
package com.dradenor.yike.mvp.plugin.personalspeech.signal;

import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;

public final class SpeechSignals {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SpeechSignals INSTANCE = new SpeechSignals();

    private static LiveEvent startSignal;
    private static LiveEvent endSignal;

    private SpeechSignals() {
    }

    static {
        startSignal = new LiveEvent("收到视频开口互动开始信令", "J97_007");
        endSignal = new LiveEvent("收到视频开口互动结束信令", "J97_008");
    }

    public final LiveEvent getStartSignal() {
        return startSignal;
    }

    public final LiveEvent getEndSignal() {
        return endSignal;
    }
}
