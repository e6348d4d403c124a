/*
 * Marker interface that adds no members to ComponentProvider.
 */
package com.dradenor.yike.mvp.mix.service.func;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface MixComponentService extends ComponentProvider {
}
