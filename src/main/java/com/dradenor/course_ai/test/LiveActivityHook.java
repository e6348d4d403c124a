/*
 * Hook that receives a live activity of type E once it is ready, plus a release notification.
 */
package com.dradenor.course_ai.test;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

public interface LiveActivityHook<E extends LiveBaseActivity> {
    void onActivityReady(E activity);

    void onRelease();
}
