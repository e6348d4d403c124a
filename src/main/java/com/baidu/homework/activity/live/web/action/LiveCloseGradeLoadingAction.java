package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.activity.BaseCacheHybridActivity;

import org.json.JSONObject;

/**
 * Page action "loadingTypeClose": a page opened with a loading type that keeps the loading view
 * up tells the shell it is ready, and the shell hides the loading view.
 */
public class LiveCloseGradeLoadingAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) {
        if (activity instanceof BaseCacheHybridActivity && !activity.isFinishing()) {
            ((BaseCacheHybridActivity) activity).getPageProviders().getLoadingProvider().hideLoading();
        }
    }
}
