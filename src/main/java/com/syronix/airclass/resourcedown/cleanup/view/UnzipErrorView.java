/*
 * Unzip-failure state: it shows a retry message, and the base button, labelled retry for this
 * state, calls onRetry.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;

/**
 * Description: 解压失败状态的画面封装
 */
public class UnzipErrorView extends AbstractErrorView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public UnzipErrorView(Activity activity, DownloadViewManager controller) {
        super(activity, controller);
    }


    /**
     * Asks the manager to show loading again, passing true as the mobile-data state does.
     */
    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        controller.showLoading(true);
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.UNZIP_ERROR;
    }

    /**
     * Fixed text, read once by the base initView during construction.
     */
    @Override
    public String getMessage() {
        return "解压失败，请重试";
    }
}
