/*
 * Error page for a failed download. Its message is failMessage, or a default network-failure text
 * when that is empty, with the presenter's error code appended either way; retry asks the
 * presenter to show the loading page again.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;
import android.text.TextUtils;

import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;

public class DownloadErrorView extends ErrorViewBase {

    /**
     * 云课面错误信息显示
     */
    public DownloadErrorView(Activity activity, DownloadViewManager presenter) {
        super(activity, presenter);
    }

    @Override
    public String getStatusText() {
        // Called from the base constructor, before a caller can assign failMessage, so the first
        // text shown uses the default unless initViews runs again.
        if (!TextUtils.isEmpty(failMessage)) {
            return failMessage + presenter.getErrorCode();
        }
        return "下载失败，请检查网络后重试" + presenter.getErrorCode();
    }

    @Override
    public void onRetry() {
        presenter.showLoading(true);
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.DOWN_ERROR;
    }
}
