package com.baidu.homework.livecommon.baseroom.user;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * What the room's user-status model tells its listeners.
 */
public final class UserStatusContract {
    private UserStatusContract() {
    }

    /** Told when a user's audio is muted over the long connection or may be heard again. */
    public interface UserStatusListener {
        void onMuteAudioByLcs(UserStatusManager.UserItem user);

        void onUnMuteAudio(UserStatusManager.UserItem user);
    }

    /** Told when users' states change. */
    public interface ChangeListener {
        void onUserStatusUpdate(LivingUserState user);
    }
}
