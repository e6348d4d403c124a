/*
 * Marker service type under which the exit-room component is provided.
 */
package com.dradenor.yike.mvp.plugin.plugin.exitroom.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ExitLiveRoomComponentService extends ComponentProvider {
}
