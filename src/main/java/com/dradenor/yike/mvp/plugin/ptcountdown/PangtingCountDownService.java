/*
 * Contract that other components use to ask whether the countdown is running.
 */
package com.dradenor.yike.mvp.plugin.ptcountdown;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface PangtingCountDownService extends ComponentProvider {
    boolean isCountingDown();
}
