package com.baidu.homework.livecommon.baseroom.controller;

import com.baidu.homework.livecommon.baseroom.status.UserStatusObservable;

/**
 * The room's controller of user and lesson state, which the room's players follow.
 */
public abstract class BaseRoomController extends UserStatusObservable {
}
