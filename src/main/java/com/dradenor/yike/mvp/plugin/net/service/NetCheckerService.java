/*
 * Component-provider contract that lets other components stop network checking.
 */
package com.dradenor.yike.mvp.plugin.net.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface NetCheckerService extends ComponentProvider {

    void stopCheck();
}
