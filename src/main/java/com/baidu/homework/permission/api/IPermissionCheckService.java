package com.baidu.homework.permission.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Checks runtime permissions. Implementations answer {@link #hasPermissions},
 * {@link #hasAlwaysDenied} and {@link #checkPermissions}; the other names hand on to them.
 */
public interface IPermissionCheckService extends IProvider {
    /** Whether every permission is granted. */
    boolean hasPermissions(String... permissions);

    /** Whether the user denied one of them for good ("don't ask again"). */
    boolean hasAlwaysDenied(String... permissions);

    /** Whether every permission is granted, as checked against the system. */
    boolean checkPermissions(String... permissions);

    default boolean hasPermission(String permission) {
        return hasPermissions(permission);
    }

    default boolean checkPermission(String permission) {
        return checkPermissions(permission);
    }

    default boolean isAllGranted(String... permissions) {
        return hasPermissions(permissions);
    }

    default boolean isAlwaysDenied(String... permissions) {
        return hasAlwaysDenied(permissions);
    }

    default boolean isPermanentlyDenied(String... permissions) {
        return hasAlwaysDenied(permissions);
    }
}
