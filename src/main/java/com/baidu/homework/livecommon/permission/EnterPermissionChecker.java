package com.baidu.homework.livecommon.permission;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.enterroom.permission.PermissionChecker;

/**
 * Whether a lesson may be entered now as far as permissions go; when one is missing it is asked
 * for, and the student enters again once it is granted.
 */
public final class EnterPermissionChecker {
    private EnterPermissionChecker() {
    }

    public static boolean checkGranted(Activity activity, long courseId, long lessonId) {
        if (activity == null) {
            return false;
        }
        if (PermissionChecker.missingPermissions(activity).length == 0) {
            return true;
        }
        PermissionChecker.checkPermissions(activity, new PermissionChecker.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }
        });
        return false;
    }
}
