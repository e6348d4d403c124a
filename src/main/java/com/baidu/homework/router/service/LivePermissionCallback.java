package com.baidu.homework.router.service;

/**
 * The answer of a permission check: granted, refused, or refused for good ("don't ask again").
 */
public interface LivePermissionCallback {
    void onPermissionSuccess();

    void onPermissionFail();

    void onHasAlwaysDeniedPermissionFail();
}
