package com.syronix.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebView;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.page.AdxAdExchangeStatus;
import com.syronix.page.PageConfig;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.page.model.PageParams;
import com.syronix.page.provider.DebugMenu;
import com.syronix.page.provider.ExitDialogProvider;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.NetPayResultStatus;
import com.syronix.page.provider.PageProviders;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.youxue.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity showing one hybrid page in a cached web view. It reads the page's parameters from
 * the launch intent, builds the web view and the page's providers (loading views, exit handling),
 * answers the page's action calls (by default with the app's web actions by name), and loads
 * the page. Subclasses give their parameters, providers and listeners through the create methods; the same things are also
 * offered under a second set of names (createParams, createProviderFactory, createPageStatusListener,
 * getPageHelper, webView, hybridParams).
 */
public abstract class BaseCacheHybridActivity extends com.baidu.homework.activity.base.ZybBaseActivity {
    private static final Logger LOGGER = new Logger("BaseCacheHybridActivity", true);

    protected ViewGroup rootView;
    protected CacheHybridWebView cacheWebView;
    /** Same as {@link #cacheWebView}. */
    protected CacheHybridWebView webView;
    protected PageParams pageParams;
    /** Same as {@link #pageParams}. */
    protected PageParams hybridParams;
    protected PageHelper webPageHelper;
    private PageConfig hybridConfig;
    private PageProviders pageProviders;
    private CacheHybridWebView.WebViewCallback webViewCallback;
    private WebAction resultAction;

    private final AdxAdExchangeStatus page = new AdxAdExchangeStatus() {
        @Override
        public Activity getActivity() {
            return BaseCacheHybridActivity.this;
        }

        @Override
        public PageParams getPageParams() {
            return pageParams;
        }

        @Override
        public CacheHybridWebView getWebView() {
            return cacheWebView;
        }

        @Override
        public ViewGroup getRootLayout() {
            return rootView;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hybridConfig = createPageConfig();
        if (hybridConfig == null) {
            hybridConfig = new PageConfig();
        }
        PageParams params = createCallbackProvider();
        if (params == null) {
            Object other = createParams();
            params = other instanceof PageParams ? (PageParams) other : new PageParams();
        }
        params.parse(getIntent());
        pageParams = params;
        hybridParams = params;
        setContentView(R.layout.base_cache_hybrid_activity);
        rootView = findViewById(R.id.base_cache_hybrid_root_layout);
        if (pageParams.isShowTitleBar) {
            CommonTitleBar titleBar = findViewById(R.id.base_cache_hybrid_title_bar);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.getTitleTextView().setText(pageParams.staticTitle);
            titleBar.setTitleBarClickListener((view, buttonType) -> finish());
        }
        initViews();
        initWebPage();
    }

    /** Builds the web view and the providers and loads the page (again after {@link #remove()}). */
    public void initWebPage() {
        cacheWebView = createWebView();
        webView = cacheWebView;
        PageStatusListener listener = createPageListener();
        if (listener != null) {
            cacheWebView.setPageStatusListener(listener);
        }
        CacheHybridWebView.ResourceListener resourceListener = createResourceListener();
        if (resourceListener != null) {
            cacheWebView.setResourceListener(resourceListener);
        }
        webViewCallback = createWebViewCallback();
        cacheWebView.addActionListener(webViewCallback != null ? webViewCallback : this::onWebAction);
        if (pageProviders == null) {
            pageProviders = createProviders();
            pageProviders.attach(page);
        }
        webPageHelper = new PageHelper();
        if (hybridConfig.registerDefaultActions) {
            registerActions();
        }
        if ((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            addDebugButton();
            initDebugView();
        }
        loadPage();
    }

    private void loadPage() {
        if (!TextUtils.isEmpty(pageParams.inputUrl)) {
            cacheWebView.loadUrl(pageParams.inputUrl);
        } else if (!TextUtils.isEmpty(pageParams.inputHtml)) {
            cacheWebView.loadDataWithBaseURL(null, pageParams.inputHtml, "text/html", "utf-8", null);
        }
    }

    private PageProviders createProviders() {
        Object factory = createPageFactory();
        if (!(factory instanceof NetPayResultStatus)) {
            factory = createProviderFactory();
        }
        return factory instanceof NetPayResultStatus ? ((NetPayResultStatus) factory).build() : new DebugMenu().build();
    }

    /** A page's action call: answered by the web action registered under its name. */
    private void onWebAction(String action, JSONObject params, HybridWebView.WebViewCallback callback) {
        WebAction webAction = HybridActionManager.getInstance().getWebAction(cacheWebView, action);
        if (webAction == null) {
            LOGGER.w("action", "no web action " + action);
            return;
        }
        if (webAction.isNeedOnActiviyResult) {
            resultAction = webAction;
        }
        try {
            webAction.onAction(this, params, callback);
        } catch (JSONException e) {
            LOGGER.e("action", action + " failed", e);
        }
    }

    // what subclasses give
    /** The page's own web view, placed in the page; by default a new one filling the page. */
    public CacheHybridWebView createWebView() {
        CacheHybridWebView view = new CacheHybridWebView(this);
        ViewGroup parent = rootView.findViewById(R.id.live_webkit_view_parent);
        (parent == null ? rootView : parent).addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public PageConfig createPageConfig() {
        return new PageConfig();
    }

    /** The page's parameters (read from the intent), or null to use {@link #createParams()}. */
    public PageParams createCallbackProvider() {
        return null;
    }

    /** The page's parameters in the other form; used when it is {@link PageParams}. */
    public Object createParams() {
        return null;
    }

    /** The page's provider factory, or null for the default providers. */
    public NetPayResultStatus createPageFactory() {
        return null;
    }

    /** The provider factory in the other form; used when it is a {@link NetPayResultStatus}. */
    public Object createProviderFactory() {
        return null;
    }

    /** How the page is shown (a subclass's own strategy object); the base has none. */
    public Object createPageStrategy() {
        return null;
    }

    public PageStatusListener createPageListener() {
        return createPageStatusListener();
    }

    /** The default listener: the loading provider follows the page's loading. */
    public PageStatusListener createPageStatusListener() {
        return new PageStatusListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingProvider loading = getPageProviders().getLoadingProvider();
                if (isReceivedError) {
                    loading.showErrorView();
                } else {
                    loading.hideLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getPageProviders().getLoadingProvider().showReceivedError();
            }
        };
    }

    /** The page's own answer to its action calls; null for the default lookup by name. */
    public CacheHybridWebView.WebViewCallback createWebViewCallback() {
        return null;
    }

    public CacheHybridWebView.ResourceListener createResourceListener() {
        return null;
    }

    /** Registers the page's own web actions on its web view. */
    public void registerActions() {
    }

    public void initViews() {
    }

    /** Debug builds: a button or view for inspecting the page. */
    public void addDebugButton() {
    }

    public void initDebugView() {
    }

    public boolean isHideNavigation() {
        return pageParams != null && pageParams.hideNav == 1;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    // what the page offers
    public PageProviders getPageProviders() {
        return pageProviders;
    }

    public PageHelper getPageHelper() {
        return webPageHelper;
    }

    public PageConfig getHybridConfig() {
        return hybridConfig;
    }

    public CacheHybridWebView getWebView() {
        return cacheWebView;
    }

    public CacheHybridWebView getCacheWebView() {
        return cacheWebView;
    }

    /** The web view's own action registry ({@link CacheHybridWebView#putAction}). */
    public CacheHybridWebView getActionManager() {
        return cacheWebView;
    }

    /** Reloads the page. */
    public void reloadPage() {
        if (cacheWebView != null) {
            getPageProviders().getLoadingProvider().showLoading();
            cacheWebView.reload();
        }
    }

    /** Frees the web view (when the cache reclaims it); {@link #onResume()} builds it again. */
    public void remove() {
        if (cacheWebView != null) {
            if (cacheWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cacheWebView.getParent()).removeView(cacheWebView);
            }
            cacheWebView.release();
            cacheWebView = null;
            webView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pageProviders != null) {
            pageProviders.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cacheWebView == null && !isFinishing()) {
            initWebPage();
        }
        if (pageProviders != null) {
            pageProviders.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageProviders != null) {
            pageProviders.onStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cacheWebView == null) {
            return;
        }
        cacheWebView.handleOnActivityResult(requestCode, resultCode, data);
        if (webViewCallback != null) {
            webViewCallback.onActivityResult(this, cacheWebView, requestCode, resultCode, data);
        }
        WebAction action = resultAction;
        if (action != null) {
            resultAction = null;
            action.onActivityResult(this, cacheWebView, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cacheWebView != null && cacheWebView.canGoBack()) {
                cacheWebView.goBack();
                return true;
            }
            ExitDialogProvider exit = pageProviders == null ? null : pageProviders.getExitDialogProvider();
            if (exit != null) {
                exit.onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageProviders != null) {
            pageProviders.onDestroy();
            pageProviders = null;
        }
        remove();
    }

    /** The page's loading states under the names some pages use. */
    public class PageHelper {
        private final StatusView statusView = new StatusView();

        public StatusView getStatusView() {
            return statusView;
        }
    }

    /** Shows the page's loading, error or content. */
    public class StatusView {
        public void showLoading() {
            getPageProviders().getLoadingProvider().showLoading();
        }

        public void showError() {
            getPageProviders().getLoadingProvider().showErrorView();
        }

        public void showNetError() {
            getPageProviders().getLoadingProvider().showReceivedError();
        }

        public void showMainView() {
            getPageProviders().getLoadingProvider().hideLoading();
        }
    }
}
