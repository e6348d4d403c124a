package com.baidu.homework.livecommon.baseroom.listener;

/**
 * A {@link PermissionCallback} told as granted/denied: onComplete calls {@link #onGranted()},
 * onPermissionDenied calls {@link #onDenied()}.
 */
public abstract class PermissionListener implements PermissionCallback {
    public PermissionListener() {
    }

    public abstract void onGranted();

    public abstract void onDenied();

    @Override
    public void onComplete() {
        onGranted();
    }

    @Override
    public void onPermissionDenied() {
        onDenied();
    }
}
