/*
 * Contract for the end-of-class dialog component, plus callbacks for exit, review, shown and init
 * failure.
 */
package com.dradenor.course_ai.service.finish;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.common.logger.Logger;

public interface FinishClassContract extends ComponentProvider {
    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * logger.
     */
    Logger logger = new Logger("finishLessonDia", true);

    void show();

    boolean isShowing();

    interface FinishClassCallback {
        void onExit();

        void onReview();

        void onShown();

        void onInitFailed();
    }
}
