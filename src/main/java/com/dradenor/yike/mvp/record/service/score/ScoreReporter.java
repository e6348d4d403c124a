/*
 * Contract, also a ComponentProvider, for reporting an integer score together with a long time
 * value and an integer point type.
 */
package com.dradenor.yike.mvp.record.service.score;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ScoreReporter extends ComponentProvider {

    void reportScore(long absTime,int pointType,int score);

}
