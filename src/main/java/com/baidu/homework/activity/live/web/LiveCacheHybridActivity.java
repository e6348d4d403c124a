/*
 * Hosts a cached hybrid web page in an activity; the base class gets its page parameters, loading
 * and exit providers and status listener from the factory methods here. initWebPage copies the
 * CheckOrderStatus parameters into config and loadingType and registers with WebViewCacheManager.
 * removeWebView can later release the web view and null cacheWebView, and onResume rebuilds it by
 * calling initWebPage again. Lifecycle callbacks forward to an H5PluginController, bus events
 * reload or drive the page, and volume keys become javascript callbacks while a page asks for
 * them. Most methods first consult PatchProxy and skip their own body when it reports the call as
 * supported.
 */
package com.baidu.homework.activity.live.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.live.web.action.LiveCloseGradeLoadingAction;
import com.baidu.homework.activity.live.web.action.LiveWebViewAction;
import com.baidu.homework.activity.live.web.cache.WebViewCacheManager;
import com.baidu.homework.activity.live.web.cache.WebViewRemovable;
import com.baidu.homework.activity.live.web.loading.ExitDialogPage;
import com.baidu.homework.activity.live.web.loading.LoadingPage;
import com.baidu.homework.activity.live.web.loading.WebLoadingPage;
import com.baidu.homework.activity.live.web.observer.VolumeChangeObserver;
import com.baidu.homework.activity.live.web.observer.VolumeEvent;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.helper.LandscapeWebViewHelper;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.baidu.homework.livecommon.res.ResourcesAdapter;
import com.baidu.homework.livecommon.schedule.TaskScheduler;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.WeakActivityTask;
import com.baidu.homework.livecommon.widget.WebErrorTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.work.debugplugin.DebugPlugin;
import com.syronix.arc.gate.Arc;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.HybridWebViewLifecycleHelper;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.page.PageConfig;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.listener.DefaultWebViewCallback;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.page.model.PageParams;
import com.syronix.page.provider.DebugMenu;
import com.syronix.page.provider.ExitDialogProvider;
import com.syronix.page.provider.LastPcContent;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.NetPayResultStatus;
import com.syronix.plugin.H5PluginController;
import com.syronix.router.core.ComponentProvider;
import com.syronix.router.service.index.IndexService;
import com.syronix.router.service.main.MainRoutes;
import com.syronix.router.service.main.MainService;
import com.syronix.widget.CacheHybridWebView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * remove() is the WebViewRemovable entry point: it drops the current web view while the activity
 * stays alive, and onResume brings a new one back.
 */
public class LiveCacheHybridActivity extends BaseCacheHybridActivity implements WebViewRemovable, LiveHybridContainer {
    /**
     * Hook object passed to every PatchProxy.proxy call in this class; the isSupported result of
     * that call decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("LiveCacheHybridActivity", true);
    /**
     * Parameters cast from pageParams in initWebPage; null until then, so each reader here checks
     * it for null first.
     */
    private CheckOrderStatus config;
    /**
     * Shown through showTitle and hidden on retry, after a successful resource retry and in
     * onDestroy.
     */
    private WebErrorTitleBar.Controller errorTitleBar = WebErrorTitleBar.Controller.create();
    /**
     * Built only when initWebPage finds landscape; released and nulled both in removeWebView and
     * in onDestroy, so a rebuilt web view gets a fresh helper only if initWebPage again finds
     * landscape.
     */
    private LandscapeWebViewHelper orientationHelper;
    /**
     * Built in onCreate; each lifecycle callback checks it for null before forwarding.
     */
    protected H5PluginController pluginController;
    /**
     * Starts at -1, the value of SCREEN_ORIENTATION_UNSPECIFIED. Until setRequestedOrientation
     * runs, onConfigurationChanged therefore restores no orientation.
     */
    int requestedOrientation = -1;
    /**
     * Decided lazily by getResources: -1 not yet decided, 1 adapt through ResourcesAdapter, 0 use
     * the plain resources. Caching it keeps the density and package check to a single run.
     */
    private int resourcesMode = -1;
    /**
     * Passed to Tencent.onActivityResultData for the two request codes that onActivityResult
     * forwards.
     */
    private IUiListener uiListener;
    /**
     * Copied from config in initWebPage and stays 1 when config is null; onPageFinished treats 2
     * and 3 as values that keep the error title bar hidden.
     */
    private int loadingType = 1;
    private int stateValue = 0;
    /**
     * Built on the first startVolumeListening and nulled by stopVolumeListening, so every new
     * listening session starts from a new observer.
     */
    private VolumeChangeObserver volumeObserver;
    /**
     * True while volume keys are routed to the page; onKeyDown consumes volume keys only while it
     * is set.
     */
    private boolean volumeListening;
    /**
     * Child index of the last removed web view inside its parent, or -1 to append at the end;
     * written by removeWebView and read by createWebView.
     */
    private int webViewIndex = -1;

    @Override
    public void initWebPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // cacheWebView is read right after this call, so the base setup runs before the landscape
        // helper and background colour below.
        super.initWebPage();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; a page started in portrait gets no
        // helper.
        if (getResources().getConfiguration().orientation == 2) {
            this.orientationHelper = new LandscapeWebViewHelper(this, this.cacheWebView);
        }
        Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "onCreate() 网页开始加载", "onCreate", "LiveCacheHybridActivity", "");
        // The cast requires pageParams to be a CheckOrderStatus, the type createCallbackProvider
        // returns. A null pageParams leaves config null, and then only the registration at the end
        // runs.
        this.config = (CheckOrderStatus) this.pageParams;
        // The loading view is shown only when hideLoading is 0; any other value leaves it as it
        // is.
        if (this.config != null && this.config.hideLoading == 0) {
            getPageProviders().getLoadingProvider().showLoading();
            Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "Webview load url = " + this.config.inputUrl + " , 设置颜色异常:" + this.config.backgroundColor, "onCreate", "LiveCacheHybridActivity", "");
        }
        // The colour is stored without its leading hash, so ffffff becomes #ffffff.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse; that is only
        // logged, and the page keeps its default background and goes on loading.
        if (!(this.config == null || TextUtils.isEmpty(this.config.backgroundColor))) {
            try {
                this.cacheWebView.setBackgroundColor(Color.parseColor("#" + this.config.backgroundColor));
            } catch (IllegalArgumentException e) {
                Arc.writeLogWithType("hall", 2, "zbapp_backgroundColor", "设置颜色异常:" + this.config.backgroundColor, "onCreate", "LiveCacheHybridActivity", "");
            }
        }
        if (this.config != null) {
            this.loadingType = this.config.loadingType;
        }
        // Registers this activity with the cache manager, passed both as the context and as the
        // WebViewRemovable that remove() serves.
        WebViewCacheManager.register(this, this);
    }

    @Override
    public CacheHybridWebView createWebView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3188, new Class[0], CacheHybridWebView.class);
        if (proxy.isSupported) {
            return (CacheHybridWebView) proxy.result;
        }
        // A pooled web view is tried first with the same isX5Kit flag; a null result falls back to
        // a new instance.
        CacheHybridWebView webView = WebViewPoolUtil.getInstance().getWebView(this, this.pageParams.isX5Kit);
        if (webView == null) {
            webView = new CacheHybridWebView(this, this.pageParams.isX5Kit);
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.rootView.findViewById(R.id.live_webkit_view_parent);
        // A saved index past the current child count would make addView throw
        // IndexOutOfBoundsException, so it falls back to -1, which appends. Example: index 3 saved
        // and the parent now holds 2 children, 3 > 2 gives -1; an index equal to the count is
        // valid and also appends.
        if (this.webViewIndex > relativeLayout.getChildCount()) {
            this.webViewIndex = -1;
        }
        // webViewIndex is the slot recorded by removeWebView, so a rebuilt web view returns to the
        // same stacking position among its siblings. MATCH_PARENT fills the parent in both
        // directions.
        relativeLayout.addView(webView, this.webViewIndex, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tags the web view with this container's class name and its creation time in
        // milliseconds.
        webView.setContainerName(getClass().getName());
        webView.setContainerCreateTime(System.currentTimeMillis());
        return webView;
    }

    @Override
    public void remove() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3189, new Class[0], Void.TYPE).isSupported) {
            // All the work is in removeWebView, which ignores calls once the activity is finishing
            // or destroyed.
            removeWebView();
        }
    }

    private void removeWebView() {
        // Removal runs only for a live activity; a finishing or destroyed one is left to its
        // normal teardown.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3190, new Class[0], Void.TYPE).isSupported && !isDestroyed() && !isFinishing()) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.findViewById(R.id.live_webkit_view_parent);
            CacheHybridWebView cacheHybridWebView = null;
            // Scans every child; if more than one is a CacheHybridWebView, webViewIndex ends on
            // the last. Example: children [bar, web view, label] record index 1.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof CacheHybridWebView) {
                    this.webViewIndex = i;
                    cacheHybridWebView = (CacheHybridWebView) viewGroup.getChildAt(i);
                }
            }
            // With no web view child found, cacheWebView, webPageHelper and the helper stay
            // untouched.
            if (cacheHybridWebView != null) {
                logger.i("webviewRelease", "removeWebView: " + (cacheHybridWebView == this.cacheWebView));
                // Hands cacheWebView and its page helper to the cache manager, then nulls both
                // fields; onResume treats a null cacheWebView as the signal to call initWebPage
                // and rebuild.
                WebViewCacheManager.release(this.cacheWebView, this.webPageHelper);
                // The landscape helper was built on the web view just released, so it goes with
                // it.
                if (this.orientationHelper != null) {
                    this.orientationHelper.release();
                    this.orientationHelper = null;
                }
                this.cacheWebView = null;
                this.webPageHelper = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean z = true;
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3191, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            // Registration lets the @Subscribe methods below receive bus events until onDestroy
            // unregisters.
            EventBusUtil.register(this);
            // The flag passed to H5PluginController is true only when the h5PluginErrorPage switch
            // has match equal to 1.
            if (AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.h5PluginErrorPage).match != 1) {
                z = false;
            }
            this.pluginController = new H5PluginController(this, z);
            // Cached fe_page pages are cleared only when config already exists at this point and
            // its cleanExitWebPage flag is set.
            if (this.config != null && this.config.cleanExitWebPage) {
                WebViewCacheManager.clearPages(this, "fe_page");
            }
        }
    }

    @Override
    public Resources getResources() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3192, new Class[0], Resources.class);
        if (proxy.isSupported) {
            return (Resources) proxy.result;
        }
        // Decided once: mode 1 needs shouldAdjustDensity to hold for the app context and the
        // package name to equal the literal; anything else gives 0.
        if (this.resourcesMode == -1) {
            this.resourcesMode = (!DensityUtil.shouldAdjustDensity(AppContextHolder.getContext()) || !getPackageName().equals("com.syronix.airclass")) ? 0 : 1;
        }
        if (this.resourcesMode == 1) {
            // In mode 1 the base resources are wrapped through ResourcesAdapter on every call.
            return ResourcesAdapter.adapt(super.getResources(), this);
        }
        return super.getResources();
    }

    @Override
    public void setRequestedOrientation(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3193, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The request is recorded after being applied, so onConfigurationChanged can compare
            // it with each new configuration. The delayed task and fixScreenOrientation also go
            // through here and update the record.
            super.setRequestedOrientation(i);
            this.requestedOrientation = i;
            Log.e("setRequestedOrientation", "orientation: " + i);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        if (!PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 3194, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            super.onConfigurationChanged(configuration);
            int i = configuration.orientation;
            // Configuration 2 (landscape) with request 0 (SCREEN_ORIENTATION_LANDSCAPE) already
            // agree, so nothing happens.
            if (i == 2 && this.requestedOrientation == 0) {
                return;
            }
            // Configuration 1 (portrait) with request 1 (SCREEN_ORIENTATION_PORTRAIT) also agree
            // and are skipped; any other pair, such as configuration 2 while the request is 1,
            // falls through.
            if (i != 1 || this.requestedOrientation != 1) {
                final int i2 = this.requestedOrientation;
                // Only the fixed landscape and portrait requests are applied again; others such as
                // -1 or 6 are just logged. Example: request 1 with configuration 2 posts a task
                // that calls setRequestedOrientation(1) after 1000 ms.
                if (i2 == 0 || i2 == 1) {
                    // The task gets the activity only through a WeakReference.
                    TaskScheduler.postDelayed(new WeakActivityTask(new WeakReference<>(this)) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void doWork() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3221, new Class[0], Void.TYPE).isSupported) {
                                LiveCacheHybridActivity.this.setRequestedOrientation(i2);
                            }
                        }
                    }, 1000);
                }
                Log.e("onConfigurationChanged", "changeList: " + configuration);
            }
        }
    }

    @Override
    public void addDebugButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3195, new Class[0], Void.TYPE).isSupported) {
            // Adds a blue LiveHybrid label to the web view parent that hides itself when tapped,
            // then attaches the web view to DebugPlugin.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.live_webkit_view_parent);
            final TextView textView = new TextView(this);
            textView.setBackgroundColor(Color.parseColor("#0000ff"));
            textView.setText("LiveHybrid");
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3222, new Class[]{View.class}, Void.TYPE).isSupported) {
                        textView.setVisibility(View.GONE);
                    }
                }
            });
            relativeLayout.addView(textView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            DebugPlugin.getInstance().attachWebView(this.cacheWebView);
        }
    }

    /**
     * Returns the controller built in onCreate; it is null before onCreate has run.
     */
    public H5PluginController getPluginController() {
        return this.pluginController;
    }

    @Override
    public void registerActions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3196, new Class[0], Void.TYPE).isSupported) {
            // Adds two actions under the names requestDataFromNative and loadingTypeClose after
            // the base set is registered.
            super.registerActions();
            this.cacheWebView.registerHereditrayAction("requestDataFromNative", new LiveWebViewAction());
            this.cacheWebView.registerHereditrayAction("loadingTypeClose", new LiveCloseGradeLoadingAction());
        }
    }

    @Override
    public PageConfig createPageConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3197, new Class[0], PageConfig.class);
        // Supplies ConfigStatus as this page's PageConfig.
        return proxy.isSupported ? (PageConfig) proxy.result : new ConfigStatus();
    }

    @Override
    public PageParams createCallbackProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3198, new Class[0], PageParams.class);
        // initWebPage and onPageFinished both cast pageParams back to CheckOrderStatus, the type
        // built here.
        return proxy.isSupported ? (PageParams) proxy.result : new CheckOrderStatus();
    }

    @Override
    public NetPayResultStatus createPageFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3199, new Class[0], NetPayResultStatus.class);
        // The anonymous DebugMenu supplies the loading provider, the exit dialog provider and a
        // WebLoadingPage as LastPcContent.
        return proxy.isSupported ? (NetPayResultStatus) proxy.result : new DebugMenu() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LoadingProvider createLoadingProvider() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], LoadingProvider.class);
                if (proxy.isSupported) {
                    return (LoadingProvider) proxy.result;
                }
                // The loading provider is a LoadingPage subclass; reloadPage depends on this when
                // it casts the provider to LoadingPage.
                return new LoadingPage() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRetry() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Void.TYPE).isSupported) {
                            // A retry also hides the error title bar that showTitle may have
                            // shown.
                            super.onRetry();
                            LiveCacheHybridActivity.this.errorTitleBar.hide();
                            Arc.writeLogWithType("hall", 3, "zbapp_LiveCacheHybridActivity", "onRequestReload", "createLoadingProvider", "LiveCacheHybridActivity", "");
                        }
                    }
                };
            }

            @Override
            public ExitDialogProvider createExitDialogProvider() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], ExitDialogProvider.class);
                if (proxy.isSupported) {
                    return (ExitDialogProvider) proxy.result;
                }
                return new ExitDialogPage();
            }

            @Override
            public LastPcContent createLastPcContent() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], LastPcContent.class);
                if (proxy.isSupported) {
                    return (LastPcContent) proxy.result;
                }
                return new WebLoadingPage();
            }
        };
    }

    @Override
    public PageStatusListener createPageListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3200, new Class[0], PageStatusListener.class);
        // Turns page load results into changes to the loading view, the error view and the error
        // title bar.
        return proxy.isSupported ? (PageStatusListener) proxy.result : new PageStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageFinished(WebView webView, String str) {
                if (!PatchProxy.proxy(new Object[]{webView, str}, this, changeQuickRedirect, false, 3227, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    super.onPageFinished(webView, str);
                    boolean z = true;
                    // isReceivedError is state held by the listener's base class and is read after
                    // super.onPageFinished has run.
                    if (this.isReceivedError) {
                        LiveCacheHybridActivity.this.getPageProviders().getLoadingProvider().showErrorView();
                        LiveCacheHybridActivity liveCacheHybridActivity = LiveCacheHybridActivity.this;
                        // Loading types 2 and 3 pass true to showTitle, which keeps the bar
                        // hidden; any other value, such as the default 1, passes false. Example:
                        // loadingType 3 shows the error view but no bar.
                        if (liveCacheHybridActivity.loadingType != 2) {
                            if (LiveCacheHybridActivity.this.loadingType != 3) {
                                z = false;
                            }
                        }
                        liveCacheHybridActivity.showTitle(null, z);
                    } else {
                        // On success, loading is hidden only when the page's loadingType is 0;
                        // this reads pageParams directly, not the loadingType field.
                        CheckOrderStatus checkOrderStatus = (CheckOrderStatus) LiveCacheHybridActivity.this.pageParams;
                        if (checkOrderStatus != null && checkOrderStatus.loadingType == 0) {
                            LiveCacheHybridActivity.this.getPageProviders().getLoadingProvider().hideLoading();
                        }
                    }
                    Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "onPageFinished() isReceivedError: " + this.isReceivedError + ", url = " + str, "createPageStatusListener", "LiveCacheHybridActivity", "");
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                if (!PatchProxy.proxy(new Object[]{webView, new Integer(i), str, str2}, this, changeQuickRedirect, false, 3228, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    super.onReceivedError(webView, i, str, str2);
                    // A received error shows its error view and always asks showTitle for the bar,
                    // passing false.
                    LiveCacheHybridActivity.this.getPageProviders().getLoadingProvider().showReceivedError();
                    LiveCacheHybridActivity.this.showTitle(null, false);
                    Arc.writeLogWithType("hall", 4, "zbapp_LiveCacheHybridActivity", "onReceivedError() errorCode = " + i + " description : " + str + " failingUrl = " + str2, "onReceivedError", "LiveCacheHybridActivity", "");
                }
            }

            @Override
            public void onFeResourceRetrySuccess() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3229, new Class[0], Void.TYPE).isSupported) {
                    super.onFeResourceRetrySuccess();
                    // Resources that load after a retry take the error bar away.
                    if (LiveCacheHybridActivity.this.errorTitleBar != null) {
                        LiveCacheHybridActivity.this.errorTitleBar.hide();
                    }
                }
            }
        };
    }

    @Override
    public CacheHybridWebView.WebViewCallback createWebViewCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3201, new Class[0], CacheHybridWebView.WebViewCallback.class);
        // Keeps the default callback behaviour; the subclass adds only the patch hook.
        return proxy.isSupported ? (CacheHybridWebView.WebViewCallback) proxy.result : new DefaultWebViewCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
        };
    }

    private void showTitle(String str, boolean z) {
        // The bar appears only when pageParams exists, the page does not show its own title bar
        // and the caller passed false. Both callers pass null as the text; attach puts the bar on
        // rootView before show.
        if (!PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3202, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported && this.pageParams != null && !this.pageParams.isShowTitleBar && !z) {
            this.errorTitleBar.attach(this.rootView).show(str);
        }
    }

    @Override
    public void reloadPage() {
        // The cast holds because createLoadingProvider returns a LoadingPage.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3203, new Class[0], Void.TYPE).isSupported) {
            ((LoadingPage) getPageProviders().getLoadingProvider()).refreshLoading();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A repeated finish returns here, so the index activity is not launched twice and the
        // orientation is not set twice.
        if (isFinishing()) {
            return;
        }
        // When stayApp is set, no index activity is alive and this is the only tracked activity,
        // the index activity is started before this one finishes, with tab index 0 and the
        // new-task flag in the bundle.
        if (getHybridConfig().stayApp && !hasIndexActivity() && LiveLifecycleState.getActivities().size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("INPUT_TAB_INDEX", 0);
            bundle.putBoolean("FLAG_ACTIVITY_NEW_TASK", true);
            // Failures from the router lookup or startActivity are printed, and finish carries on.
            try {
                startActivity(ComponentProvider.getService(MainService.class).createIntent(MainRoutes.INDEX_ACTIVITY, bundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The orientation is adjusted before super.finish.
        fixScreenOrientation();
        super.finish();
    }

    private void fixScreenOrientation() {
        List<Activity> activities;
        // Runs only on API 27 or later, for brands ScreenOrientationUtils.isTargetBrand accepts,
        // on one device model, and when at least two activities are tracked.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3205, new Class[0], Void.TYPE).isSupported && Build.VERSION.SDK_INT >= 27 && ScreenOrientationUtils.isTargetBrand() && Build.MODEL.contains("BKK-AL10") && (activities = LiveLifecycleState.getActivities()) != null && activities.size() >= 2) {
            // Copies the orientation of the second-to-last tracked activity: portrait (1) requests
            // 7, SCREEN_ORIENTATION_SENSOR_PORTRAIT; landscape (2) requests 6,
            // SCREEN_ORIENTATION_SENSOR_LANDSCAPE; other values change nothing.
            Configuration configuration = activities.get(activities.size() - 2).getResources().getConfiguration();
            Arc.writeLogWithType("hall", 2, "zbapp_finish", "设置屏幕方向", "handleScreenOrientation", "LiveCacheHybridActivity", "");
            if (configuration.orientation == 1) {
                setRequestedOrientation(7);
            } else if (configuration.orientation == 2) {
                setRequestedOrientation(6);
            }
        }
    }

    private boolean hasIndexActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3206, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            List<Activity> activities = LiveLifecycleState.getActivities();
            if (activities != null && !activities.isEmpty()) {
                for (Activity activity : activities) {
                    // True if any tracked activity's class name equals the activity class name
                    // from IndexService. A null or empty list, or any exception from the lookup,
                    // gives false.
                    if (activity != null && activity.getComponentName().getClassName().equals(ComponentProvider.getService(IndexService.class).getActivityClassName())) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3207, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            H5PluginController h5PluginController = this.pluginController;
            if (h5PluginController != null) {
                // Forwards start to the plugin controller when it exists.
                h5PluginController.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3208, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // cacheWebView is null after removeWebView, so coming back to the foreground rebuilds
            // the page; when LiveContext.isDebug() holds, the new web view is attached to
            // DebugPlugin.
            if (this.cacheWebView == null) {
                initWebPage();
                if (LiveContext.isDebug() && this.cacheWebView != null) {
                    DebugPlugin.getInstance().attachWebView(this.cacheWebView);
                }
            }
            H5PluginController h5PluginController = this.pluginController;
            if (h5PluginController != null) {
                // isHomeClick from pageParams is forwarded, false when pageParams is null; onPause
                // and onStop pass the same flag.
                if (!(this.pageParams == null || !this.pageParams.isHomeClick)) {
                    z = true;
                }
                h5PluginController.onResume(z);
            }
            // DebugPlugin is attached on each resume and detached on each pause.
            DebugPlugin.getInstance().attachActivity(this);
        }
    }

    @Override
    public void onPause() {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3209, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            H5PluginController h5PluginController = this.pluginController;
            if (h5PluginController != null) {
                if (!(this.pageParams == null || !this.pageParams.isHomeClick)) {
                    z = true;
                }
                h5PluginController.onPause(z);
            }
            DebugPlugin.getInstance().detachActivity();
        }
    }

    @Override
    public void onStop() {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3210, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            H5PluginController h5PluginController = this.pluginController;
            if (h5PluginController != null) {
                if (!(this.pageParams == null || !this.pageParams.isHomeClick)) {
                    z = true;
                }
                h5PluginController.onStop(z);
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3211, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(i, i2, intent);
            // Every result reaches the base class first; only these two request codes go on to the
            // Tencent SDK together with uiListener.
            if (i == 10103 || i == 10104) {
                Tencent.onActivityResultData(i, i2, intent, this.uiListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Posts bus event 43, then unregisters so no further events arrive; volume listening,
            // the landscape helper, the error bar and the plugin controller are torn down after
            // that.
            EventBusUtil.post(43);
            EventBusUtil.unregister(this);
            stopVolumeListening();
            if (this.orientationHelper != null) {
                this.orientationHelper.release();
                this.orientationHelper = null;
            }
            this.errorTitleBar.hide();
            H5PluginController h5PluginController = this.pluginController;
            if (h5PluginController != null) {
                h5PluginController.onDestroy();
                this.pluginController.release();
            }
        }
    }

    @Subscribe(eventCode = 42, threadMode = ThreadMode.MAIN)
    public void callWebJs(LoginRefreshEvent<String> loginRefreshEvent) {
        // Bus event 42 arrives on the main thread; its data is loaded as a URL into the current
        // web view, skipped when it is blank or no web view exists.
        if (!PatchProxy.proxy(new Object[]{loginRefreshEvent}, this, changeQuickRedirect, false, 3213, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            String data = loginRefreshEvent.getData();
            Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", " callWebJs eventType=[" + loginRefreshEvent.getType() + "] data[ " + data + " ]", "callWebJs", "LiveCacheHybridActivity", "");
            if (!StringUtils.isBlank(data)) {
                CacheHybridWebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl(data);
                }
            }
        }
    }

    @Subscribe(eventCode = 10, threadMode = ThreadMode.MAIN)
    public void loginRefreshWebView(LoginRefreshEvent loginRefreshEvent) {
        if (!PatchProxy.proxy(new Object[]{loginRefreshEvent}, this, changeQuickRedirect, false, 3214, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "接收到eventbus -- login " + getClass().getName(), "loginRefreshWebView", "LiveCacheHybridActivity", "");
            // Bus event 10 reloads each HybridWebView that HybridWebViewLifecycleHelper.traverse
            // visits for this activity and logs each reload.
            HybridWebViewLifecycleHelper.traverse(this, new HybridWebViewLifecycleHelper.Visitor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void visit(HybridWebView hybridWebView) {
                    if (!PatchProxy.proxy(new Object[]{hybridWebView}, this, changeQuickRedirect, false, 3231, new Class[]{HybridWebView.class}, Void.TYPE).isSupported && hybridWebView != null) {
                        hybridWebView.reload();
                        Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "webView -- reload  " + hybridWebView.getClass().getName(), "loginRefreshWebView.visit", "LiveCacheHybridActivity", "");
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, false, 3215, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Key codes 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN; other keys, or any
        // key while not listening, take the default path.
        if (!this.volumeListening || (i != 25 && i != 24)) {
            return super.onKeyDown(i, keyEvent);
        }
        // Returning true marks the volume key as handled here, not by the default key handling.
        this.volumeObserver.handleVolumeKey(i);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callWebJsVolume(VolumeEvent volumeEvent) {
        if (!PatchProxy.proxy(new Object[]{volumeEvent}, this, changeQuickRedirect, false, 3216, new Class[]{VolumeEvent.class}, Void.TYPE).isSupported) {
            // Status 1 with a non-empty actionType starts listening; a null event, any other
            // status or an empty actionType stops it.
            if (volumeEvent == null || volumeEvent.status != 1 || TextUtils.isEmpty(volumeEvent.actionType)) {
                stopVolumeListening();
            } else {
                startVolumeListening(volumeEvent.actionType);
            }
        }
    }

    private void startVolumeListening(final String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3217, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The flag is set even when an observer is already registered; then its listener and
            // action type stay as they were first set.
            this.volumeListening = true;
            // A new observer is built only when none exists; one that exists but is not registered
            // is reused and gets a new listener.
            if (this.volumeObserver == null || !this.volumeObserver.isRegistered()) {
                if (this.volumeObserver == null) {
                    this.volumeObserver = new VolumeChangeObserver(this);
                }
                // The maximum is read once here and captured by the listener, so every callback
                // divides by this value.
                final int maxVolume = this.volumeObserver.getMaxVolume();
                this.volumeObserver.setVolumeChangeListener(volume -> sendVolumeCallback(maxVolume, str, volume));
                this.volumeObserver.registerReceiver();
            }
        }
    }

    // Reports the current volume to the page as a fraction of the maximum volume.
    private void sendVolumeCallback(int i, String str, int i2) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str, new Integer(i2)}, this, changeQuickRedirect, false, 3219, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The payload holds action_type with the requested type and data with code 0, msg
            // success and an inner data object holding the ratio. Example: volume 5 of maximum 15
            // sends about 0.333.
            JSONObject jSONObject = new JSONObject();
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("volume", ((float) i2) / ((float) i));
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("data", jSONObject2);
                jSONObject3.put("code", 0);
                jSONObject3.put("msg", "success");
                jSONObject.put("action_type", str);
                jSONObject.put("data", jSONObject3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON goes into a javascript: URL that calls NATIVE_CALLBACK; the trailing
            // void(0) makes the expression yield undefined, so loading it leaves the page in
            // place. Nothing is sent while cacheWebView is null, as after removeWebView.
            String str2 = "javascript:NATIVE_CALLBACK(" + jSONObject.toString() + ");void(0);";
            if (this.cacheWebView != null) {
                this.cacheWebView.loadUrl(str2);
            }
        }
    }

    private void stopVolumeListening() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3218, new Class[0], Void.TYPE).isSupported) {
            // Unregisters and discards the observer so a later start builds a new one; with no
            // observer only the flag is cleared.
            this.volumeListening = false;
            if (this.volumeObserver != null) {
                this.volumeObserver.unregisterReceiver();
                this.volumeObserver = null;
            }
        }
    }

    @Override
    public boolean isHideNavigation() {
        // Always false for this container.
        return false;
    }

    /**
     * Each with method puts extras on one Intent aimed at this activity and returns the builder,
     * so calls chain; getIntent hands back the Intent that was filled.
     */
    public static class IntentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        Intent intent;

        public IntentBuilder(Context context) {
            this.intent = new Intent(context, LiveCacheHybridActivity.class);
        }

        public Intent getIntent() {
            return this.intent;
        }

        public IntentBuilder withInputHtml(String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3232, new Class[]{String.class}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            // Stored under inputHtml; a later call with the same key replaces the earlier value,
            // as for every extra here.
            this.intent.putExtra("inputHtml", str);
            return this;
        }

        public IntentBuilder withHideNav(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3233, new Class[]{Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("hideNav", i);
            return this;
        }

        public IntentBuilder withHideStatus(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3234, new Class[]{Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("hideStatus", i);
            return this;
        }

        public IntentBuilder withLandscapeType(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3235, new Class[]{Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            // landscapeType and isLandscape are separate keys, set by separate methods.
            this.intent.putExtra("landscapeType", i);
            return this;
        }

        public IntentBuilder withLandscape(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3236, new Class[]{Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("isLandscape", i);
            return this;
        }

        public IntentBuilder withUrl(String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3237, new Class[]{String.class}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("url", str);
            return this;
        }

        public IntentBuilder withStaticTitle(String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3238, new Class[]{String.class}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("staticTitle", str);
            // The same title goes under two keys, staticTitle and ZybStaticTitle.
            this.intent.putExtra("ZybStaticTitle", str);
            return this;
        }

        public IntentBuilder withForbidBack(boolean z) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3241, new Class[]{Boolean.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            // Stored as a boolean extra, like isFinish below.
            this.intent.putExtra("forbidBack", z);
            return this;
        }

        public IntentBuilder withFinish(boolean z) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3242, new Class[]{Boolean.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("isFinish", z);
            return this;
        }

        public IntentBuilder withPostFunction(int i, String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 3243, new Class[]{Integer.TYPE, String.class}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            // postFunction and postParam are always written together.
            this.intent.putExtra("postFunction", i);
            this.intent.putExtra("postParam", str);
            return this;
        }

        public IntentBuilder withStaBarFull(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3246, new Class[]{Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            this.intent.putExtra("staBarFull", i);
            return this;
        }

        public IntentBuilder withLoadingType(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3247, new Class[]{Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            // Stored under loadingType, the same name as the CheckOrderStatus field that
            // initWebPage copies into loadingType.
            this.intent.putExtra("loadingType", i);
            return this;
        }

        public IntentBuilder withDialog(String str, String str2, String str3, String str4, int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, str3, str4, new Integer(i)}, this, changeQuickRedirect, false, 3248, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            // All five dialog extras are written on each call, null strings included.
            this.intent.putExtra("dialogTitle", str);
            this.intent.putExtra("dialogSubTitle", str2);
            this.intent.putExtra("dialogPositiveText", str3);
            this.intent.putExtra("dialogNegativeText", str4);
            this.intent.putExtra("dialogCloseBtn", i);
            return this;
        }
    }
}
