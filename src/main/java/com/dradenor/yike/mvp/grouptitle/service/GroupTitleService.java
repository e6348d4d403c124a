package com.dradenor.yike.mvp.grouptitle.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 标题组件接口
 */
public interface GroupTitleService extends ComponentProvider {
}
