package com.baidu.homework.livecommon.baseroom.status;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;

/**
 * The users' states of a room as something to listen to.
 */
public abstract class UserStatusObservable extends RoomStatusModel {
    /** A listener of every user and lesson change. */
    public interface StatusChangeListener extends RoomStatusModel.StatusChangeListener<LivingUserState> {
    }
}
