package com.dradenor.yike.mvp.plugin.lottie.event;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.plugin.lottie.show.ShowLottieData;

public interface LottieCallback {

    /**
     * Returns true when incoming lottie signals should be skipped.
     */
    boolean isFinished();

    /**
     * Called only after the signal and data pass non-null checks.
     */
    void onLottieInfo(LiveSignal lcsModel, ShowLottieData showLottieData);
}
