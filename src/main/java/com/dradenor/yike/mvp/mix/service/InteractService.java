package com.dradenor.yike.mvp.mix.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * Both default methods do nothing, so implementers must supply only the chat and flow members.
 */
public interface InteractService extends ComponentService {
    default void setAvatarListener(TeacherVideoAvatarView.ViewType viewType) {
    }

    int getChatStatus();

    boolean isChatOpen();

    boolean isFlowEnabled();

    void setChatOpen(boolean open);

    default void setOnlySeeTeacher(boolean onlySeeTeacher) {
    }

    /** Whether the area shows its video now (so rendering matters); same as {@link #isChatOpen()}. */
    default boolean isInteracting() {
        return isChatOpen();
    }
}
