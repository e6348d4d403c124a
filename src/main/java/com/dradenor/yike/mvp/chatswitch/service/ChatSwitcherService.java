/*
 * Contract for a component that reports the size of its chat switcher.
 */
package com.dradenor.yike.mvp.chatswitch.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.util.Size;

public interface ChatSwitcherService extends ComponentProvider {
    Size getSwitcherSize();
}
