package com.dradenor.yike.mvp.preclass;

import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;

/**
 * The business container of a pre-class page. The page has no lecture pages of its own: its
 * Cocos containers are opened and closed by the page's actions, so loading and page switches
 * have nothing to prepare.
 */
public class PreClassBizContainer implements BizContainer {
    @Override
    public void load() {
    }

    @Override
    public void switchPage(String pageId, boolean isIntervene, LectureInfo lectureInfo, PriorityTaskRunner priorityTaskRunner) {
    }

    @Override
    public void destroy() {
    }
}
