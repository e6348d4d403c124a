package com.dradenor.yike.mvp.hx.imc.receivescore;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * Marker interface with no methods beyond those of ComponentProvider.
 */
public interface ReceiveScoreService extends ComponentProvider {
}
