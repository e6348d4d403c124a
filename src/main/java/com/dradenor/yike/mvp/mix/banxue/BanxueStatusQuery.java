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

    /** The live video may play: the lesson has started. */
    default boolean allowLivePlay() {
        return isLessonStarted();
    }

    /** An interaction covers the lesson; the pre-class page runs none. */
    default boolean isInInteraction() {
        return false;
    }
}
