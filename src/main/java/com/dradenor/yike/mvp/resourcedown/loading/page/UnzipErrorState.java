/*
 * Error page for a failed unzip. Its text is the inherited failMessage when that is non-empty,
 * otherwise a fixed retry prompt, and retrying asks the presenter to show the loading page again
 * through showLoading(true).
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;

public class UnzipErrorState extends ErrorViewBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public UnzipErrorState(Activity activity, DownloadViewManager presenter) {
        super(activity, presenter);
    }

    @Override
    public String getStatusText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49344, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // A null and an empty failMessage both fall back to the default text, since
        // TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(failMessage)) {
            return failMessage;
        }

        return "解压失败，请重试";
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49345, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same call as the traffic state's retry: it returns to the loading page rather than
        // reissuing a request.
        presenter.showLoading(true);
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.UNZIP_ERROR;
    }
}
