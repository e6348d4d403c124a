package com.dradenor.yike.mvp.plugin.permission.check;

/**
 * Camera and microphone check used by the download page: the same checker as
 * {@link PermissionChecker} (addListener, checkPermissions, requestCameraPermission,
 * requestMicPermission), under the name the download code uses.
 */
public class PermissionCheckHelper extends PermissionChecker {
    public PermissionCheckHelper() {
        super();
    }
}
