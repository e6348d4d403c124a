package com.syronix.page.provider;

import android.app.Activity;

import com.baidu.homework.common.ui.list.core.ViewStateSwitcher;
import com.baidu.homework.common.utils.NetworkUtils;
import com.syronix.page.AdxAdExchangeStatus;
import com.syronix.page.model.PageParams;
import com.syronix.widget.CacheHybridWebView;

/**
 * Base of the loading-state providers: on attach it takes the page's activity, parameters and web
 * view and builds its state view ({@link #createLoadingView()}); the show/hide calls switch it.
 */
public abstract class PayListStatus implements LoadingPageProvider {
    protected Activity hostActivity;
    protected PageParams pageConfig;
    protected AdxAdExchangeStatus pageDelegate;
    protected CacheHybridWebView webView;
    protected ViewStateSwitcher stateView;

    @Override
    public void onAttach(AdxAdExchangeStatus component) {
        pageDelegate = component;
        hostActivity = component.getActivity();
        pageConfig = component.getPageParams();
        webView = component.getWebView();
        createLoadingView();
    }

    /** Builds {@link #stateView}. */
    public abstract void createLoadingView();

    protected void show(ViewStateSwitcher.ViewType type) {
        if (stateView != null) {
            stateView.showView(type);
        }
    }

    @Override
    public void showLoading() {
        show(ViewStateSwitcher.ViewType.LOADING_VIEW);
    }

    @Override
    public void hideLoading() {
        show(ViewStateSwitcher.ViewType.MAIN_VIEW);
    }

    @Override
    public void showErrorView() {
        show(ViewStateSwitcher.ViewType.ERROR_VIEW);
    }

    @Override
    public void showReceivedError() {
        show(NetworkUtils.isNetworkConnected() ? ViewStateSwitcher.ViewType.ERROR_VIEW
                : ViewStateSwitcher.ViewType.NO_NETWORK_VIEW);
    }

    /**
     * The user asked to try again: shows the loading state and reloads the page (a hybrid fragment
     * calls this when its page is loaded again).
     */
    public void onRetry() {
        if (webView == null) {
            return;
        }
        showLoading();
        webView.reload();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        stateView = null;
        webView = null;
        hostActivity = null;
    }
}
