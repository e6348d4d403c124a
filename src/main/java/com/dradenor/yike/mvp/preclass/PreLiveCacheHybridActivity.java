/*
 * Hosts a hybrid web page for the pre-class flow and mounts native business containers in a frame
 * layered into the page's root layout. onCreate reads the launch parameters, registers for
 * event-bus events and a finish broadcast, and sets up ContainerManager with a factory that builds
 * PreClassBizContainer. Lifecycle callbacks are forwarded to the H5 plugin controller and to
 * ContainerManager, and onDestroy releases everything in a fixed order. Web-side requests arrive
 * as event-bus events that load URLs, reload web views or start and stop volume-key listening; the
 * volume listener reports back through a NATIVE_CALLBACK script. Most methods first consult the
 * PatchProxy guard and, when it reports isSupported, return its result instead of running their
 * body.
 */
package com.dradenor.yike.mvp.preclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.live.web.CheckOrderStatus;
import com.baidu.homework.activity.live.web.LivePageStrategy;
import com.baidu.homework.activity.live.web.action.LiveCloseGradeLoadingAction;
import com.baidu.homework.activity.live.web.action.LiveWebViewAction;
import com.baidu.homework.activity.live.web.observer.VolumeChangeObserver;
import com.baidu.homework.activity.live.web.observer.VolumeEvent;
import com.baidu.homework.activity.live.web.loading.ExitDialogPage;
import com.baidu.homework.activity.live.web.loading.LoadingPage;
import com.baidu.homework.activity.live.web.loading.WebLoadingPage;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusHelper;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.helper.ConfigStatus;
import com.baidu.homework.livecommon.res.ResourcesWrapper;
import com.baidu.homework.livecommon.task.TaskScheduler;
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
import com.syronix.common.web.WebView;
import com.syronix.hybrid.HybridWebViewLifecycleHelper;
import com.syronix.page.PageStrategy;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.listener.DefaultResourceListener;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.page.params.BaseHybridParams;
import com.syronix.page.provider.BaseProviderFactory;
import com.syronix.page.provider.ExitDialogProvider;
import com.syronix.page.provider.LoadingViewProvider;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.page.provider.WebLoadingProvider;
import com.syronix.plugin.H5PluginController;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.communication.core.process.ProcessKiller;
import com.dradenor.yike.mvp.container.core.ContainerHost;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.manager.ContainerFactory;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.PrClassCommonLoadingView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PreLiveCacheHybridActivity extends BaseCacheHybridActivity implements ContainerHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public flag: false after onResume and true after onPause, for callers that need to know
     * whether the page is in the foreground.
     */
    public boolean paused;
    protected H5PluginController h5Plugin;
    /**
     * Set in onCreate when a saved-instance Bundle is passed, so isRestored tells re-creation
     * apart from a fresh launch.
     */
    private boolean restored;
    /**
     * Created only when the activity starts in landscape; otherwise it stays null, and onDestroy
     * checks for null before releasing it.
     */
    private ConfigStatus orientationHelper;
    private CheckOrderStatus liveParams;
    /**
     * Built when the field is initialised, so it is non-null for the whole life of the activity;
     * it is attached to rootView lazily in updateTitle.
     */
    private WebErrorTitleBar.TitleBarController titleBar = WebErrorTitleBar.TitleBarController.create();
    private PrClassCommonLoadingView loadingView;
    private FrameLayout containerLayout;
    /**
     * Registered in initPreClassContainer and unregistered and cleared in onDestroy; the null
     * check there keeps a second unregister from happening.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * Three-state cache for getResources: -1 means not yet computed, 1 means tablet running the
     * airclass package, 0 means anything else.
     */
    private int airClassFlag = -1;
    /**
     * Last value passed to setRequestedOrientation, read by onConfigurationChanged. It starts at
     * 0, which is the same value as a landscape request.
     */
    int orientation;
    /**
     * Created and registered in startVolumeListening, unregistered and set to null in
     * stopVolumeListening.
     */
    private VolumeChangeObserver volumeObserver;
    private IUiListener tencentListener;
    private int reserved = 0;
    /**
     * While true, onKeyDown sends volume-up and volume-down keys to volumeObserver; it is set
     * together with volumeObserver, so the observer is non-null whenever this is true.
     */
    private boolean volumeKeyEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48604, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Log.d("cuotiben", "onCrease：" + hashCode());
        if (null != savedInstanceState) {
            restored = true;
        }

        EventBusHelper.register(this);

        Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "onCreate() 网页开始加载", "onCreate", "LiveCacheHybridActivity", "");
        // The cast holds because createParams returns a CheckOrderStatus; changing createParams to
        // another type breaks this line and the cast in onPageFinished.
        liveParams = (CheckOrderStatus) hybridParams;
        // hideLoading 0 means the status view starts on its loading state; any other value skips
        // it, and the page shows without that loading state.
        if (liveParams != null && liveParams.hideLoading == 0) {
            getPageHelper().getStatusView().showLoading();
            Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "Webview load url = " + liveParams.inputUrl + " , 设置颜色异常:" + liveParams.backgroundColor, "onCreate", "LiveCacheHybridActivity", "");
        }
        if (liveParams != null && !TextUtils.isEmpty(liveParams.backgroundColor)) {
            // backgroundColor is stored without the leading hash: "FF0000" becomes "#FF0000". An
            // unparseable value such as "zz" makes Color.parseColor throw
            // IllegalArgumentException, which is logged, and the web view keeps its default
            // background.
            try {
                webView.setBackgroundColor(Color.parseColor("#" + liveParams.backgroundColor));
            } catch (IllegalArgumentException e) {
                Arc.writeLogWithType("hall", 2, "zbapp_backgroundColor", "设置颜色异常:" + liveParams.backgroundColor, "onCreate", "LiveCacheHybridActivity", "");
            }
        }
        // Only the orientation at creation counts; a later rotation to landscape does not create
        // the helper.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationHelper = new ConfigStatus(this, webView);
        }

        // The second argument is true only when the h5PluginErrorPage switch reports match == 1.
        h5Plugin = new H5PluginController(this, AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.h5PluginErrorPage).match == 1);
        // Runs last, after the web view and params are set up, so the container factory and the
        // finish receiver exist only once the page is configured.
        initPreClassContainer();
    }

    @Override
    public Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48605, new Class[0], Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        if (airClassFlag == -1) {
            // Computed once on the first call and cached; both the tablet check and the package
            // name must match for the flag to become 1.
            airClassFlag = DensityUtil.isTablet(AppContextHolder.getContext()) && getPackageName().equals("com.syronix.airclass") ? 1 : 0;
        }
        // Only a tablet running the com.syronix.airclass package gets the wrapped resources;
        // every other case uses the unwrapped ones.
        if (airClassFlag == 1) {
            return ResourcesWrapper.wrap(super.getResources(), this);
        }
        return super.getResources();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container frame is added before the base views are built. The first child of
        // rootView must be a RelativeLayout, or the cast in initContainerLayout fails.
        initContainerLayout();
        super.initViews();
    }

    public void initContainerLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no rootView or no children, containerLayout stays null, and addContainerView and
        // removeContainerView then do nothing.
        if (null == rootView || rootView.getChildCount() <= 0) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) rootView.getChildAt(0);
        if (null != relativeLayout) {
            // Added with MATCH_PARENT in both directions, so the frame covers the whole
            // RelativeLayout; containers added later fill it unless they supply their own params.
            containerLayout = new FrameLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.addView(containerLayout, layoutParams);
        }
    }

    /** The courseware shows in the containers under the page, so the web view is hidden while it shows. */
    public void setCoursewareVisible(boolean visible) {
        // Passing true hides the web view and false shows it again; the meaning is not inverted.
        setWebViewHidden(visible);
    }

    public void setWebViewHidden(boolean isHidden) {
        if (PatchProxy.proxy(new Object[]{isHidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 48608, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden web view takes no layout space.
        if (isHidden) {
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
        } else {
            if (null != webView) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPreClassContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48609, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The extra set by PreLiveIntentBuilder.setCocosFrameworkQteDownComplete; it defaults to
        // false and here it is only logged.
        boolean cocosFrameworkQteDownComplete = getIntent().getBooleanExtra("cocosFrameworkQteDownComplete", false);
        Log.d("cuotiben", "PreClassContainerManager init");
        // The factory ignores classId and courseId and returns a new PreClassBizContainer on every
        // call.
        ContainerManager.getInstance().init(this, this, new ContainerFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BizContainer createManager(ContainerManager containerManager, long classId, long courseId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{containerManager, new Long(classId), new Long(courseId)}, this, changeQuickRedirect, false, 48641, new Class[]{ContainerManager.class, Long.TYPE, Long.TYPE}, BizContainer.class);
                if (result.isSupported) {
                    return (BizContainer) result.result;
                }
                return new PreClassBizContainer();
            }
        });
        Log.d("cuotiben", "PreClassContainerManager 当前是否可以初始化容器：" + cocosFrameworkQteDownComplete);

        closeReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 48642, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.d("cuotiben", "closeReceiver onReceive :");
                // The filter below admits only this action, so the check matches every broadcast
                // this receiver gets; it finishes the activity.
                if("com.baidu.homework.action.finish.activity".equals(intent.getAction())){
                    PreLiveCacheHybridActivity.this.finish();
                }
            }
        };
        IntentFilter filter=new IntentFilter("com.baidu.homework.action.finish.activity");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // whole activity.
        registerReceiver(closeReceiver, filter);

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (PatchProxy.proxy(new Object[]{requestedOrientation}, this, changeQuickRedirect, false, 48610, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value is recorded after the request so onConfigurationChanged can compare the real
        // orientation against the one last asked for.
        super.setRequestedOrientation(requestedOrientation);
        orientation = requestedOrientation;
        Log.e("setRequestedOrientation", "orientation: " + orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 48611, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        int changeList = newConfig.orientation;
        // newConfig.orientation is 1 for portrait and 2 for landscape, while requested values are
        // 0 for landscape and 1 for portrait. Example: config 2 with request 0 matches and
        // returns; config 1 with request 0 falls through.
        if ((changeList == 2 && orientation == 0) || (changeList == 1 && orientation == 1)) {
            return;
        }
        // Copied into a local so the delayed task re-applies the request in force now, even if
        // orientation changes during the wait.
        int savedOrientation = orientation;
        // Only a plain landscape (0) or portrait (1) request is re-applied; other requested modes
        // just log.
        if (savedOrientation == 0 || savedOrientation == 1) {
            // After 1000 ms the same request is issued again, which runs setRequestedOrientation
            // and stores the value once more.
            TaskScheduler.postDelayed(new WeakActivityTask(new WeakReference<>(this)) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doWork() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48643, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PreLiveCacheHybridActivity.this.setRequestedOrientation(savedOrientation);
                }
            }, 1000);
        }
        Log.e("onConfigurationChanged", "changeList: " + newConfig);
    }

    @Override
    public void initDebugView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Assumes the base layout's root with this id is a RelativeLayout; the cast fails
        // otherwise.
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.base_cache_hybrid_root_layout);
        final TextView debugButton = new TextView(this);
        debugButton.setBackgroundColor(Color.parseColor("#0000ff"));
        debugButton.setText("LiveHybrid");
        // Tapping the blue "LiveHybrid" label hides it; nothing in this class shows it again.
        debugButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 48644, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                debugButton.setVisibility(View.GONE);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootView.addView(debugButton, params);

        // Attaches the web view to the debug plugin, which also gets onResume and onPause calls
        // from this activity's lifecycle.
        DebugPlugin.getInstance().attachWebView(webView);
    }

    @Override
    public void registerActions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base actions are registered first; these two names are then added for the page to
        // call.
        super.registerActions();
        webView.registerHereditrayAction("requestDataFromNative", new LiveWebViewAction());
        webView.registerHereditrayAction("loadingTypeClose", new LiveCloseGradeLoadingAction());
    }

    @Override
    public PageStrategy createPageStrategy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48614, new Class[0], PageStrategy.class);
        if (result.isSupported) {
            return (PageStrategy) result.result;
        }
        return new LivePageStrategy();
    }

    @Override
    public BaseHybridParams createParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48615, new Class[0], BaseHybridParams.class);
        if (result.isSupported) {
            return (BaseHybridParams) result.result;
        }
        // The type created here is what hybridParams holds, which the casts in onCreate and
        // onPageFinished depend on.
        return new CheckOrderStatus();
    }

    @Override
    public ProviderFactory createProviderFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48616, new Class[0], ProviderFactory.class);
        if (result.isSupported) {
            return (ProviderFactory) result.result;
        }
        return new BaseProviderFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public LoadingViewProvider createLoadingProvider() {
                PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48645, new Class[0], LoadingViewProvider.class);
                if (result1.isSupported) {
                    return (LoadingViewProvider) result1.result;
                }
                return new LoadingPage() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onRetry() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48648, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // After the base retry runs, the error title bar shown by updateTitle is
                        // dismissed so the reload starts without it.
                        super.onRetry();
                        titleBar.dismiss();
                        Arc.writeLogWithType("hall", 3, "zbapp_LiveCacheHybridActivity", "onRequestReload", "createLoadingProvider", "LiveCacheHybridActivity", "");
                    }
                };
            }
            @Override
            public ExitDialogProvider createExitDialogProvider() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48646, new Class[0], ExitDialogProvider.class);
                if (result.isSupported) {
                    return (ExitDialogProvider) result.result;
                }
                return new ExitDialogPage();
            }
            @Override
            public WebLoadingProvider createWebLoadingProvider() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48647, new Class[0], WebLoadingProvider.class);
                if (result.isSupported) {
                    return (WebLoadingProvider) result.result;
                }
                return new WebLoadingPage();
            }
        };
    }

    @Override
    public PageStatusListener createPageStatusListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48617, new Class[0], PageStatusListener.class);
        if (result.isSupported) {
            return (PageStatusListener) result.result;
        }
        return new PageStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 48649, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageFinished(webView, url);
                // isReceivedError is read from the listener's base state; in that case the error
                // view and the fallback title bar are shown instead of the page.
                if (isReceivedError) {
                    getPageHelper().getStatusView().showError();
                    updateTitle(null);
                    Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "onPageFinished() isReceivedError url = " + url, "createPageStatusListener", "LiveCacheHybridActivity", "");
                } else {
                    CheckOrderStatus params = (CheckOrderStatus) hybridParams;
                    // Only loadingType 0 switches to the main view when loading finishes; any
                    // other value leaves the status view unchanged here.
                    if (params != null && params.loadingType == 0) {
                        getPageHelper().getStatusView().showMainView();
                        Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "onPageFinished() showMainView url = " + url, "createPageStatusListener", "LiveCacheHybridActivity", "");
                    }
                }
            }
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (PatchProxy.proxy(new Object[]{webView, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 48650, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Network errors show the net-error view, not the generic error view used in
                // onPageFinished, and both add the fallback title bar.
                getPageHelper().getStatusView().showNetError();
                updateTitle(null);
                Arc.writeLogWithType("hall", 4, "zbapp_LiveCacheHybridActivity", "onReceivedError() errorCode = " + errorCode + " description : " + description + " failingUrl = " + failingUrl, "onReceivedError", "LiveCacheHybridActivity", "");
            }
            @Override
            public void onFeResourceRetrySuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48651, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFeResourceRetrySuccess();
                // titleBar is set when the field is initialised, so this null check always passes.
                if (titleBar != null) {
                    titleBar.dismiss();
                }
            }
        };
    }

    @Override
    public CacheHybridWebView.ResourceListener createResourceListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48618, new Class[0], CacheHybridWebView.ResourceListener.class);
        if (result.isSupported) {
            return (CacheHybridWebView.ResourceListener) result.result;
        }
        // A subclass of DefaultResourceListener with no overrides, so resource handling is exactly
        // the default.
        return new DefaultResourceListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
        };
    }

    private void updateTitle(String reload) {
        if (PatchProxy.proxy(new Object[]{reload}, this, changeQuickRedirect, false, 48619, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fallback title bar appears only when params exist and the page was opened without
        // its own title bar; with null params nothing is shown.
        if (hybridParams != null && !hybridParams.isShowTitleBar) {
            titleBar.attach(rootView).show(reload);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        if (h5Plugin != null) {
            h5Plugin.onStart();
        }
        Log.d("cuotiben", "onStart：" + hashCode());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        paused = false;
        if (h5Plugin != null) {
            // isHomeClick is passed to the plugin on resume, pause and stop, and is false when
            // params are missing.
            h5Plugin.onResume(hybridParams != null && hybridParams.isHomeClick);
        }
        DebugPlugin.getInstance().onResume(this);

        // Containers resume after the web-side plugin; onPause pauses them in the same order.
        ContainerManager.getInstance().resume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        paused = true;
        if (h5Plugin != null) {
            h5Plugin.onPause(hybridParams != null && hybridParams.isHomeClick);
        }
        DebugPlugin.getInstance().onPause();

        ContainerManager.getInstance().pause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (h5Plugin != null) {
            h5Plugin.onStop(hybridParams != null && hybridParams.isHomeClick);
        }
        Log.d("cuotiben", "onStop：" + hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 48626, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are handed to Tencent.onActivityResultData; every request
        // code, these included, still reaches ContainerManager below.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
        ContainerManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isRestored() {
        return restored;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-to-go-back is turned off for this page.
        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();

        // Containers are torn down first, then event 43 is posted before unregistering, so this
        // activity stops receiving bus events only after sending it.
        ContainerManager.getInstance().destroy();
        EventBusHelper.sendEvent(43);
        EventBusHelper.unregister(this);
        // Stops volume listening so the observer does not outlive the activity even if the page
        // never sent a stop event.
        stopVolumeListening();
        if (orientationHelper != null) {
            orientationHelper.release();
            orientationHelper = null;
        }
        titleBar.dismiss();

        if (h5Plugin != null) {
            h5Plugin.onDestroy();
            h5Plugin.release();
        }

        Log.d("cuotiben", "onDestroy：" + hashCode());
        if(null != closeReceiver){
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        // Called after every receiver, observer and plugin above has been released; any new
        // cleanup step has to go before this call.
        ProcessKiller.killCurrentProcess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventType = 42)
    public void callWebJs(LoginRefreshEvent<String> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 48628, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event payload is a URL or script string; null or empty is ignored after being
        // logged.
        String url = event.getData();
        Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", " callWebJs eventType=[" + event.getType() + "] data[ " + url + " ]", "callWebJs", "LiveCacheHybridActivity", "");
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Loads into the cache web view from getCacheWebView, not through the webView field, and
        // does nothing if it returns null.
        CacheHybridWebView webView = getCacheWebView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventType = 10)
    public void loginRefreshWebView(LoginRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 48629, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "接收到eventbus -- login " + getClass().getName(), "loginRefreshWebView", "LiveCacheHybridActivity", "");
        // Visits every HybridWebView the helper finds for this activity and reloads each, so all
        // pages pick up the refreshed login.
        HybridWebViewLifecycleHelper.traverse(this, new HybridWebViewLifecycleHelper.Visitor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void visit(HybridWebView webView) {
                if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 48653, new Class[]{HybridWebView.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (webView != null) {
                    webView.reload();
                    Arc.writeLogWithType("hall", 2, "zbapp_LiveCacheHybridActivity", "webView -- reload  " + webView.getClass().getName(), "loginRefreshWebView.visit", "LiveCacheHybridActivity", "");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 48630, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning true keeps the key from reaching super.onKeyDown while listening is on; other
        // keys, or any key when listening is off, go to the default handler.
        if (volumeKeyEnabled && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            volumeObserver.onVolumeKey(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callWebJsVolume(VolumeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 48631, new Class[]{VolumeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Listening starts only for status 1 with a non-empty actionType; a null event, another
        // status or an empty actionType stops it.
        if (event != null && event.status == 1 && !TextUtils.isEmpty(event.actionType)) {
            startVolumeListening(event.actionType);
        } else {
            stopVolumeListening();
        }
    }

    private void startVolumeListening(String actionType) {
        if (PatchProxy.proxy(new Object[]{actionType}, this, changeQuickRedirect, false, 48632, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before the early return, so a second start while already registered
        // keeps the first listener and its actionType; the new actionType is ignored.
        volumeKeyEnabled = true;
        if (volumeObserver != null && volumeObserver.isRegistered()) {
            return;
        }
        if (volumeObserver == null) {
            volumeObserver = new VolumeChangeObserver(this);
        }
        // The maximum volume is read once at registration and captured by the listener for every
        // later callback.
        final int maxVolume = volumeObserver.getMaxVolume();
        volumeObserver.setListener(
                percd -> sendVolumeCallback(maxVolume, actionType, percd));

        volumeObserver.register();
    }
    private void sendVolumeCallback(int maxVolume, String actionType, int percd) {
        if (PatchProxy.proxy(new Object[]{maxVolume, actionType, percd}, this, changeQuickRedirect, false, 48639, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject finalJson = new JSONObject();
        try {
            // Example: percd 7 with maxVolume 15 gives about 0.467. If maxVolume is 0 the result
            // is NaN or infinite, JSONObject.put throws JSONException, and finalJson stays empty.
            float volumeF = (float) percd / maxVolume;

            JSONObject volumeObj = new JSONObject();
            volumeObj.put("volume", volumeF);

            JSONObject dataObj = new JSONObject();
            dataObj.put("data", volumeObj);
            dataObj.put("code", 0);
            dataObj.put("msg", "success");

            // Resulting shape:
            // {"action_type":type,"data":{"data":{"volume":v},"code":0,"msg":"success"}}.
            finalJson.put("action_type", actionType);
            finalJson.put("data", dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is embedded as a script argument to NATIVE_CALLBACK; the trailing void(0) keeps
        // the load from replacing the page with a result.
        String jsCallback = "javascript:NATIVE_CALLBACK(" + finalJson.toString() + ");void(0);";
        webView.loadUrl(jsCallback);
    }

    private void stopVolumeListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the key flag first, so onKeyDown stops forwarding before the observer is dropped;
        // calling this with no observer is a no-op.
        volumeKeyEnabled = false;
        if (volumeObserver != null) {
            volumeObserver.unregister();
            volumeObserver = null;
        }
    }

    /**
     * Fluent builder for the launch Intent: each setter stores one or more extras under the keys
     * this activity's params read, and returns the builder for chaining.
     */
    public static class PreLiveIntentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Intent intent;

        public PreLiveIntentBuilder(Context context) {
            intent = new Intent(context, PreLiveCacheHybridActivity.class);
        }

        /**
         * Returns the same Intent instance the setters write to, so setters called after this
         * still change it.
         */
        public Intent getIntent2() {
            return intent;
        }

        public PreLiveIntentBuilder setInputHtml(String inputHtml) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{inputHtml}, this, changeQuickRedirect, false, 48654, new Class[]{String.class}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("inputHtml", inputHtml);
            return this;
        }

        public PreLiveIntentBuilder setHideNav(int hideNav) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{hideNav}, this, changeQuickRedirect, false, 48655, new Class[]{Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("hideNav", hideNav);
            return this;
        }

        public PreLiveIntentBuilder setHideStatus(int hideStatus) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{hideStatus}, this, changeQuickRedirect, false, 48656, new Class[]{Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("hideStatus", hideStatus);
            return this;
        }

        public PreLiveIntentBuilder setLandscapeType(int landscapeType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{landscapeType}, this, changeQuickRedirect, false, 48657, new Class[]{Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("landscapeType", landscapeType);
            return this;
        }

        public PreLiveIntentBuilder setLandscape(int isLandscape) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{isLandscape}, this, changeQuickRedirect, false, 48658, new Class[]{Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("isLandscape", isLandscape);
            return this;
        }

        public PreLiveIntentBuilder setUrl(String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 48659, new Class[]{String.class}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("url", url);
            return this;
        }

        public PreLiveIntentBuilder setStaticTitle(String staticTitle) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{staticTitle}, this, changeQuickRedirect, false, 48660, new Class[]{String.class}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("staticTitle", staticTitle);
            // The same title is written under two keys.
            intent.putExtra("ZybStaticTitle", staticTitle);
            return this;
        }

        public PreLiveIntentBuilder setCocosFrameworkQteDownComplete(boolean isCocosFrameworkQteDownComplete) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{isCocosFrameworkQteDownComplete ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 48668, new Class[]{Boolean.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            // This is the extra initPreClassContainer reads.
            intent.putExtra("cocosFrameworkQteDownComplete", isCocosFrameworkQteDownComplete);
            return this;
        }

        public PreLiveIntentBuilder setStaBarFull(int staBarFull) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{staBarFull}, this, changeQuickRedirect, false, 48669, new Class[]{Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("staBarFull", staBarFull);
            return this;
        }

        public PreLiveIntentBuilder setLoadingType(int loadingType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{loadingType}, this, changeQuickRedirect, false, 48670, new Class[]{Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("loadingType", loadingType);
            return this;
        }

        /**
         * Stores all five exit-dialog values at once, each under its own key; null strings are
         * stored as given.
         */
        public PreLiveIntentBuilder setDialogTexts(String dialogTitle, String dialogSubTitle,
                                                   String dialogPositiveText, String dialogNegativeText,
                                                   int dialogCloseBtn) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dialogTitle, dialogSubTitle, dialogPositiveText, dialogNegativeText, dialogCloseBtn}, this, changeQuickRedirect, false, 48671, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE}, PreLiveIntentBuilder.class);
            if (result.isSupported) {
                return (PreLiveIntentBuilder) result.result;
            }
            intent.putExtra("dialogTitle", dialogTitle);
            intent.putExtra("dialogSubTitle", dialogSubTitle);
            intent.putExtra("dialogPositiveText", dialogPositiveText);
            intent.putExtra("dialogNegativeText", dialogNegativeText);
            intent.putExtra("dialogCloseBtn", dialogCloseBtn);
            return this;
        }
    }

    @Override
    public void addContainerView(View childView, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{childView, params}, this, changeQuickRedirect, false, 48634, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Containers added before initContainerLayout has built the frame, or when it could not,
        // are dropped.
        if (null == containerLayout) {
            return;
        }
        if (null != childView) {
            ViewGroup.LayoutParams layoutParams;
            // A null params falls back to filling the frame; non-null params are used as given.
            if (null == params) {
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams = params;
            }
            containerLayout.addView(childView, layoutParams);
        }
    }

    @Override
    public void removeContainerView(View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 48635, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == containerLayout) {
            return;
        }
        // Removing a view that is not in the frame leaves it unchanged.
        containerLayout.removeView(container);
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new loading view and overwrites the field; hideLoadingView closes
        // only the most recent one.
        loadingView = new PrClassCommonLoadingView(0);
        loadingView.show(this);
    }

    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field is cleared after closing, so a second call does nothing.
        if (null != loadingView) {
            loadingView.closePage();
            loadingView = null;
        }
    }

    public void callJavaScript(final String methodName, final String optJson) {
        if (PatchProxy.proxy(new Object[]{methodName, optJson}, this, changeQuickRedirect, false, 48638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: methodName "onReady" with optJson {"a":1} gives
        // "javascript:if(window&&window.onReady){window.onReady({"a":1})}void(0);"; the guard
        // makes a missing function a no-op. optJson is inserted as-is, so it must be valid
        // JavaScript.
        final String jsCallback = "javascript:if(window&&window." + methodName + "){window."+methodName + "(" + optJson + ")}void(0);";
        if (null != webView) {
            // evaluateJavascript exists from KitKat onward; older devices run the same script
            // through loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsCallback, null);
            } else {
                webView.loadUrl(jsCallback);
            }
        }
    }
}
