package com.dradenor.yike.mvp.mix.banxue;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentProvider;

/**
 * Read-only queries about the current room state, exposed as a component service.
 */
public interface BanxueStatusQuery extends IComponentProvider {
    boolean isLessonStarted();
    boolean isReplayMode();
    boolean isInClassroom();
    boolean isOnlineLesson();
}
