package com.dradenor.yike.mvp.plugin.plugin.logout.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 被迫登出组件
 */
public interface ForceLogoutComponentService extends ComponentProvider {
}
