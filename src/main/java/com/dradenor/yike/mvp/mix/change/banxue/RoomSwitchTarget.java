/*
 * Receives a parsed switch request (the target room in the bean plus the route) and either
 * performs it or defers it.
 */
package com.dradenor.yike.mvp.mix.change.banxue;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentProvider;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;

public interface RoomSwitchTarget extends IComponentProvider {
    void switchRoom(SwitchBean bean, String appRouter);
}
