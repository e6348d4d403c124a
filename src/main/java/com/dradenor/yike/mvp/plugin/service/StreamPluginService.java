/*
 * Component provider interface whose only added method registers a StreamPluginCallback listener.
 */
package com.dradenor.yike.mvp.plugin.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface StreamPluginService extends ComponentProvider {
    void setListener(StreamPluginCallback callback);
}
