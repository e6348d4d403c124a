/*
 * Component service that can be switched on or off through setEnabled.
 */
package com.dradenor.yike.mvp.component.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ToggleService extends ComponentProvider {
    void setEnabled(boolean enabled);
}
