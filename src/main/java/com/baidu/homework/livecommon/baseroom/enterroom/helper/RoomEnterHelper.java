package com.baidu.homework.livecommon.baseroom.enterroom.helper;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.enterroom.permission.PermissionChecker;

/** Opens a room (live or playback) once the permissions it needs are granted. */
public final class RoomEnterHelper {

    /** Told when the room may open. */
    public abstract static class PermissionListener extends PermissionChecker.PermissionCallback {
    }

    private RoomEnterHelper() {
    }

    public static void enterRoom(Activity activity, PermissionListener listener) {
        PermissionChecker.checkPermissions(activity, listener);
    }
}
