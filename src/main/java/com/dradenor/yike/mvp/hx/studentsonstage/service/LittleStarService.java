package com.dradenor.yike.mvp.hx.studentsonstage.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.common.logger.Logger;

public interface LittleStarService extends ComponentProvider {
    /**
     * An interface field is implicitly static and final, so there is one shared logger.
     */
    Logger LOGGER = new Logger("littleStar", true);
    /** The same logger under the names the stage code uses. */
    Logger log = LOGGER;
    Logger d_ = LOGGER;

    void release();

    /** Takes the stage down at once, whatever state it is in. */
    default void forceCloseStage() {
        release();
    }
}
