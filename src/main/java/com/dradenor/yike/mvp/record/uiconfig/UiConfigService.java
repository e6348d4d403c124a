package com.dradenor.yike.mvp.record.uiconfig;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * The size of the room's video area, as the room's layout service reports it.
 */
public interface UiConfigService extends ComponentProvider {
    int getVideoWidth();

    int getVideoHeight();
}
