package com.dradenor.yike.mvp.change;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;

/**
 * 切换课程
 */
public interface ClassSwitchListener extends ComponentProvider {
    /**
     * 切课
     */
    void switchClassroom(SwitchBean switchBean);
}
