package com.baidu.homework.router.service;

/**
 * Outcome of a permission request.
 */
public interface PermissionCallback {
    void onPermissionSuccess();

    void onPermissionFail();

    /** The user denied for good ("don't ask again"); only the settings page can grant it now. */
    void onHasAlwaysDeniedPermissionFail();

    /** The user closed the request without answering. */
    default void onPermissionCancel() {
    }

    /** The request went on to the settings page. */
    default void onPermissionExtra() {
    }
}
