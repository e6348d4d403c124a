package com.baidu.homework.router.service;

/**
 * The answer of a room permission check: granted, refused, or refused for good ("don't ask
 * again"). It is a {@link PermissionCallback}, so it can be handed to
 * {@link LivePermissionUtilService#checkPermission}.
 */
public interface LivePermissionCallback extends PermissionCallback {
    @Override
    void onPermissionSuccess();

    @Override
    void onPermissionFail();

    @Override
    void onHasAlwaysDeniedPermissionFail();
}
