/*
 * Request-failure state: the message asks the user to close the page, and the base class turns its
 * button into an acknowledge button that finishes the activity.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;

/**
 * Description: 请求失败状态的画面封装
 */
public class RequestErrorView extends AbstractErrorView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RequestErrorView(Activity activity, DownloadViewManager controller) {
        super(activity, controller);
    }

    @Override
    public String getMessage() {
        // inReplay chooses the replay wording over the live-room wording, and the base initializes
        // it to false.
        if (inReplay) {
            return "进入回放失败，请关闭页面后重试";
        } else {
            return "进入直播间失败，请关闭页面后重试";
        }
    }

    /**
     * The base button handler finishes the activity for REQUEST_ERROR, so this runs only when it
     * is called directly.
     */
    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        controller.markRequestDone();
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.REQUEST_ERROR;
    }
}
