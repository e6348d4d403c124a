package com.dradenor.yike.mvp.plugin.plugin.logout.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 登出组件
 */
public interface LogoutComponentService extends ComponentProvider {
    /**
     * 退出课堂（带确认弹窗）
     */
    void exitClassroom();
}
