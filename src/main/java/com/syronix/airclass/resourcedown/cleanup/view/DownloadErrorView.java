package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;

/**
 * Description: 下载失败状态的画面封装
 */
public class DownloadErrorView extends AbstractErrorView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadErrorView(Activity activity, DownloadViewManager controller) {
        super(activity, controller);
    }

    @Override
    public String getMessage() {
        // When the redirect handles the call, its result is returned instead of the text built
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20518, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Runs inside the base constructor, so controller must be non-null by then; the base
        // assigns it before initView. The resource id, when present, follows the text in brackets.
        return "下载失败，请检查网络后重试"
                + (controller.getResourceId() == null ? "" : "（" + controller.getResourceId() + "）");
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached from the retry button, since DOWN_ERROR is not REQUEST_ERROR.
        controller.showLoading(true);
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.DOWN_ERROR;
    }
}
