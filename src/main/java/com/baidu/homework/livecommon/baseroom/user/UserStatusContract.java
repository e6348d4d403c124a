package com.baidu.homework.livecommon.baseroom.user;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;

/**
 * What the room's user-status model tells its listeners.
 */
public final class UserStatusContract {
    private UserStatusContract() {
    }

    /** Told when users' states change. */
    public interface ChangeListener {
        void onUserStatusUpdate(LivingUserState user);
    }
}
