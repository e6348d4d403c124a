/*
 * Implements ProgressCallback with empty onStart and onProgress bodies, so start and progress
 * notifications are accepted and ignored.
 */
package com.baidu.homework.router.serviceimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.component.task.callback.ProgressCallback;

public class NoOpCallback implements ProgressCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long max) {
    }
}
