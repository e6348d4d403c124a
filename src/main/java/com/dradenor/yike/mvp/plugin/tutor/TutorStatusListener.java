package com.dradenor.yike.mvp.plugin.tutor;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;

/**
 * Receives parsed tutor state from TutorStatusMessageHandler and exposes the tutor's online flag.
 */
public interface TutorStatusListener extends ComponentProvider {
    void applyState(TutorStateInfo tutorStateInfo);

    boolean isOnline();

    void setOnline(boolean online);

    /** The student may chat with the tutor while the tutor is online. */
    default boolean isCanTalk() {
        return isOnline();
    }
}
