/*
 * Error page for a failed data request. The message depends on the inherited inPlayback flag, and
 * retrying calls presenter.startRequest() to send the request again.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;

public class RequestErrorState extends ErrorViewBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RequestErrorState(Activity activity, DownloadViewManager presenter) {
        super(activity, presenter);
    }

    @Override
    public String getStatusText() {
        if (inPlayback) {
            return "进入回放失败，请关闭页面后重试";
        } else {
            return "进入直播间失败，请关闭页面后重试";
        }
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49343, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the unzip and traffic states, retry reissues the request directly instead of
        // calling showLoading.
        presenter.startRequest();
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.REQUEST_ERROR;
    }

}
