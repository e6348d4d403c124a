/*
 * Marker interface that AssistOnlineComponentServiceImpl implements, adding nothing to
 * ComponentProvider.
 */
package com.dradenor.yike.mvp.plugin.assist;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface AssistOnlineService extends ComponentProvider {
}
