/*
 * Shows one hybrid page inside a fragment. onCreateView inflates the subclass's layout and sets up
 * its title bar and views. loadPage then reads a HybridParamsInfo from a bundle, builds the web
 * view and its listeners once, builds and attaches the providers once, and loads the URL. The
 * anonymous page object and the status listener read the shared fields webView, rootView and
 * pageProviders, so providers always see what the fragment holds now. loadPage does nothing until
 * onCreateView has set rootView.
 */
package com.syronix.page.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syronix.common.web.WebView;
import com.syronix.page.AdxAdExchangeStatus;
import com.syronix.page.listener.DefaultWebViewCallback;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.page.model.HybridParamsInfo;
import com.syronix.page.model.PageParams;
import com.syronix.page.provider.PageProviders;
import com.syronix.page.provider.PayListStatus;
import com.syronix.widget.CacheHybridWebView;

/**
 * A fragment showing one hybrid page in a cached web view. The subclass gives the layout, the web
 * view and the providers; {@link #loadPage(Bundle)} loads the page described by the bundle's
 * "hybridInfo" ({@link HybridParamsInfo}).
 */
public abstract class BaseCacheHybridFragment extends Fragment {
    /**
     * Key of the Serializable that loadPage reads from its bundle.
     */
    public static final String KEY_HYBRID_INFO = "hybridInfo";

    protected ViewGroup rootView;
    protected View titleBar;
    private CacheHybridWebView webView;
    private HybridParamsInfo hybridParamsInfo;
    private PageProviders pageProviders;

    private final AdxAdExchangeStatus page = new AdxAdExchangeStatus() {
        @Override
        public Activity getActivity() {
            return BaseCacheHybridFragment.this.getActivity();
        }

        @Override
        public PageParams getPageParams() {
            // Providers get null here unless the stored info is also a PageParams.
            return hybridParamsInfo instanceof PageParams ? (PageParams) hybridParamsInfo : null;
        }

        @Override
        public CacheHybridWebView getWebView() {
            return webView;
        }

        @Override
        public ViewGroup getRootLayout() {
            return rootView;
        }
    };

    public abstract int getLayoutId();

    public abstract boolean needShowTitleBar();

    public abstract void initTitleBar();

    public abstract void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract CacheHybridWebView createWebView();

    public abstract PageProviders createPageProviders();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself; rootView is
        // set before the subclass hooks run, so they can look up views in it.
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        if (needShowTitleBar()) {
            initTitleBar();
        }
        initViews(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Loads the page described by the bundle's "hybridInfo", making the web view on first use; a
     * later load is a retry, which the loading provider hears of first.
     */
    public void loadPage(Bundle bundle) {
        Object info = bundle == null ? null : bundle.getSerializable(KEY_HYBRID_INFO);
        // A null bundle, a value of another type, or a call before onCreateView returns with no
        // state changed and nothing loaded.
        if (!(info instanceof HybridParamsInfo) || rootView == null) {
            return;
        }
        hybridParamsInfo = (HybridParamsInfo) info;
        // The web view and its listeners are made only on the first load; later calls reuse them,
        // so listeners are not stacked.
        if (webView == null) {
            webView = createWebView();
            webView.setPageStatusListener(new PageStatusListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Providers are created after this listener is set and cleared in onDestroy,
                    // so a callback can arrive while the field is null.
                    if (pageProviders != null) {
                        if (isReceivedError) {
                            pageProviders.getLoadingProvider().showErrorView();
                        } else {
                            pageProviders.getLoadingProvider().hideLoading();
                        }
                        // Runs after the loading view has settled, whether it shows the error or
                        // the content.
                        pageProviders.getLastPcContent().onPageFinished();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                    super.onReceivedError(view, code, description, failingUrl);
                    if (pageProviders != null) {
                        pageProviders.getLoadingProvider().showReceivedError();
                    }
                }
            });
            // the page's action calls go to the web actions of their names, as in the web shell
            webView.addActionListener(new DefaultWebViewCallback());
        }
        // The first load attaches new providers to the page object; any later load counts as a
        // retry.
        if (pageProviders == null) {
            pageProviders = createPageProviders();
            pageProviders.attach(page);
        } else if (pageProviders.getLoadingProvider() instanceof PayListStatus) {
            // the page loaded again (the fragment's retry): its loading provider's retry runs
            ((PayListStatus) pageProviders.getLoadingProvider()).onRetry();
        }
        // Loading shows on every call before the URL loads; with an empty inputUrl nothing loads,
        // so no finish callback arrives to hide it.
        pageProviders.getLoadingProvider().showLoading();
        if (!TextUtils.isEmpty(hybridParamsInfo.inputUrl)) {
            webView.loadUrl(hybridParamsInfo.inputUrl);
        }
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public HybridParamsInfo getHybridParamsInfo() {
        return hybridParamsInfo;
    }

    public PageProviders getPageProviders() {
        return pageProviders;
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageProviders != null) {
            pageProviders.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageProviders != null) {
            // Pausing is reported to the providers as onStop; this class never calls their
            // onStart.
            pageProviders.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageProviders != null) {
            pageProviders.onDestroy();
            // Both fields are cleared, so a loadPage after destruction would build new providers
            // and a new web view.
            pageProviders = null;
        }
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
