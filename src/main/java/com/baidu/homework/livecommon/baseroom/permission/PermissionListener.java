package com.baidu.homework.livecommon.baseroom.permission;

/**
 * Granted/denied listener of the room's permission step; the same contract as
 * {@link com.baidu.homework.livecommon.baseroom.listener.PermissionListener}, so it can be handed
 * to the permission fragment.
 */
public abstract class PermissionListener extends com.baidu.homework.livecommon.baseroom.listener.PermissionListener {
    public PermissionListener() {
    }
}
