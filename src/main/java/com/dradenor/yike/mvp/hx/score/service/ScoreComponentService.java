package com.dradenor.yike.mvp.hx.score.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 学分 服务化组件接口
 */
public interface ScoreComponentService extends ComponentProvider {

}
