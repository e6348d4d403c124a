package com.dradenor.yike.mvp.container.manager;

import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;

/**
 * 直播间业务容器
 */
public interface BizContainer {
    /**
     * 业务容器加载
     */
    void load();

    /**
     * 业务容器页面切换
     */
    void switchPage(String pageId, boolean isIntervene, LectureInfo lectureInfo, PriorityTaskRunner priorityTaskRunner);

    /**
     * 业务容器销毁
     */
    void destroy();
}
