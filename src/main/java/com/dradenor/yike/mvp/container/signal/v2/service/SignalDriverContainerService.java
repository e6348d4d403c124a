/*
 * Declares no members of its own; it marks LivingRoomSignalDriverContainerComponentServiceImpl as
 * a ComponentProvider.
 */
package com.dradenor.yike.mvp.container.signal.v2.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SignalDriverContainerService extends ComponentProvider {
}
