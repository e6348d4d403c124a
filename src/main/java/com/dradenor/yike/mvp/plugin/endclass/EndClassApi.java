package com.dradenor.yike.mvp.plugin.endclass;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * DESC：课程结果
 */
public interface EndClassApi extends ComponentProvider {

    /**
     * 展示完课页
     */
    public void showEndPage();
}
