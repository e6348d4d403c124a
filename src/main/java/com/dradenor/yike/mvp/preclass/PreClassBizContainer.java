package com.dradenor.yike.mvp.preclass;

import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;
import com.dradenor.yike.mvp.container.callback2.PreClassCocosContainer;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;

/**
 * The business container of a pre-class page. Loading (once the framework package is down)
 * registers the page's Cocos container, which the page's actions send their params to, and brings
 * it up; the page has no lecture pages, so page switches have nothing to do.
 */
public class PreClassBizContainer implements BizContainer {
    @Override
    public void load() {
        new PreClassCocosContainer(ContainerManager.getInstance(), "PRE_CLASS_COCOS_CONTAINER_ID").onStatusChanged(ContainerStatus.ACTIVE);
    }

    @Override
    public void switchPage(String pageId, boolean isIntervene, LectureInfo lectureInfo, PriorityTaskRunner priorityTaskRunner) {
    }

    @Override
    public void destroy() {
    }
}
