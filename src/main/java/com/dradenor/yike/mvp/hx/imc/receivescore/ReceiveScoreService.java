package com.dradenor.yike.mvp.hx.imc.receivescore;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * Receives the scores the teacher gives students (signal 83206).
 */
public interface ReceiveScoreService extends ComponentProvider {
    void onReceiveScore(ReceiveScore receiveScore);
}
