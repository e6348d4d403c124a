package com.baidu.homework.livecommon.baseroom.listener;

/** End of a permission check: onComplete when the page may go on, onPermissionDenied when it is blocked. */
public interface PermissionCallback {
    void onComplete();

    void onPermissionDenied();
}
