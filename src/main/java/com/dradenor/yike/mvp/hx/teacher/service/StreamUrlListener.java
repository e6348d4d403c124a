/*
 * Declares a ComponentProvider callback that is handed a stream URL string.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface StreamUrlListener extends ComponentProvider {
    void onStreamUrl(String url);
}
