/*
 * Hosts a hybrid web page as a tab and has no title bar. The page is loaded through loadPage with
 * the bundle from createHybridBundle. If the device is offline when views are built, the page
 * loads at once. If it is online, the load waits for onPageShown, which first makes sure the
 * gray-level user-center URL is cached. The fields initialized, noNetworkShown and
 * stateViewManager are shared across the lifecycle callbacks, the no-network view and the retry
 * listener. The retry listener either refetches the gray level or reloads the web view, and login
 * events also reload it.
 */
package com.baidu.homework.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.R;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.web.loading.RetryLoadingPage;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.ui.list.core.ViewStateSwitcher;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.AppStartHelper;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.event.LoginStatusEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.StateViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.work.debugplugin.DebugPluginManager;
import com.syronix.page.fragment.BaseCacheHybridFragment;
import com.syronix.page.model.HybridParamsInfo;
import com.syronix.page.provider.DefaultPageProviders;
import com.syronix.page.provider.LoadingPageProvider;
import com.syronix.page.provider.PageProviders;
import com.syronix.services.api.eyeprotect.EyeProtectService;
import com.syronix.services.api.tab.TabContract;
import com.syronix.services.core.ComponentProvider;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.doraemon.tracking.ParamCache;
import com.dradenor.doraemon.tracking.builder.TrackEventBuilder;

import java.lang.ref.WeakReference;

public class SelectCourseTabFragmentNew extends BaseCacheHybridFragment implements TabContract.TabPage {
    /**
     * Hook read by each PatchProxy guard below: when a guard reports isSupported, the method
     * returns at once, or returns the proxy result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by showNoNetworkView and never cleared in this class, so the no-network view is built at
     * most once per instance; onRetry reads it to decide whether to switch back to the main view.
     */
    private boolean noNetworkShown = false;
    /**
     * Becomes true once a first load has been requested, either in initViews when offline or in
     * fetchGrayLevel; needsInitialLoad reads it.
     */
    private boolean initialized = false;

    /**
     * Null until showNoNetworkView builds it; onRetry only uses it when noNetworkShown is true,
     * and both are set together.
     */
    private ViewStateSwitcher stateViewManager;
    /**
     * One listener instance is shared by the retry loading page and the no-network view's error
     * button.
     */
    private SelectCourseClickListener clickListener = new SelectCourseClickListener(this);

    @Override
    public void initTitleBar() {
    }

    @Override
    public boolean needShowTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for login status events; onDestroy unregisters, so the two must stay paired.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 864, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public PageProviders createPageProviders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], PageProviders.class);
        if (proxy.isSupported) {
            return (PageProviders) proxy.result;
        }
        // Only the loading page differs from the defaults: it is a retry page wired to the shared
        // click listener.
        return new DefaultPageProviders() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LoadingPageProvider getLoadingPageProvider() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 886, new Class[0], LoadingPageProvider.class);
                if (proxy2.isSupported) {
                    return (LoadingPageProvider) proxy2.result;
                }
                return new RetryLoadingPage(SelectCourseTabFragmentNew.this.getActivity(), SelectCourseTabFragmentNew.this.rootView, clickListener) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRetry() {
                        // Before the normal retry, hides the no-network view if the network is
                        // back and that view was shown, so the reloaded page is visible again.
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 887, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 补一个关闭No_NETWORK_VIEW的操作
                        if (NetworkUtils.isNetworkConnected() && noNetworkShown) {
                            stateViewManager.showView(ViewStateSwitcher.ViewType.MAIN_VIEW);
                        }
                        super.onRetry();
                    }
                };
            }
        };
    }

    @Override
    public CacheHybridWebView createWebView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], CacheHybridWebView.class);
        if (proxy.isSupported) {
            return (CacheHybridWebView) proxy.result;
        }

        // Requires rootView to be inflated already, since the web view is placed in its
        // fl_container and fills it in both directions; the X5 flag comes from the current hybrid
        // params.
        CacheHybridWebView webView = new CacheHybridWebView(getContext(), getHybridParamsInfo().isX5Kit);
        ((FrameLayout) rootView.findViewById(R.id.fl_container)).addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_course_new;
    }

    @Override
    public void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Pads the root view by the status bar height because the title bar is hidden, then
        // decides whether to load now or later.
        if (PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 867, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        setTitleBarVisible(false);
        rootView.setBackgroundColor(getResources().getColor(R.color.c2));
        ViewPaddingUtils.setTopPadding(rootView, AppStartHelper.getStatusBarHeight(AppContextHolder.getContext()));


        // Online, the first load is left to onPageShown, which fetches the gray-level switch first.
        boolean deferLoad = needsInitialLoad();
        // Offline, needsInitialLoad is false, so the page is requested here right away.
        if (!deferLoad) {
            loadHybridUrl();
        }

        // The web view is attached to the debug plugin whether or not a load was started.
        DebugPluginManager.getInstance().attachWebView(getWebView());
        // When the load was requested here, this is set, so needsInitialLoad returns false from
        // then on.
        initialized = !deferLoad;
    }

    private Bundle createHybridBundle() {
        // A new bundle is built on each call, so each load gets fresh params under the
        // "hybridInfo" key.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();

        HybridParamsInfo hybridParamsInfo = HybridParamsInfo.buildHybridParamsInfo("https://sell.example/p/6831546492156528360?groupId=0&enforceWK=1");
        // On tablets landscapeType is set to 1; phones keep the default from
        // buildHybridParamsInfo.
        if (DensityUtil.isTablet(AppContextHolder.getContext())) {
            hybridParamsInfo.landscapeType = 1;
        }
        bundle.putSerializable("hybridInfo", hybridParamsInfo);

        return bundle;
    }

    @Override
    public void onPause() {
        // Pausing reports the page as hidden to tracking, the same as onHiddenChanged(true).
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        onPageHidden();
    }

    private void onPageHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 870, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ParamCache.Companion.onPageVisibleChanged(new TrackEventBuilder().withActivity(getActivity()).withFragment(this), false);
    }

    @Override
    public void onHiddenChanged(boolean z) {
        // A false z means the tab went from hidden to shown, so the shown path runs; true reports
        // the page hidden.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 871, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(z);
        if (!z) { // 从hide到show
            onPageShown();
        } else {
            onPageHidden();
        }
    }

    private void onPageShown() {
        // Runs from both onResume and onHiddenChanged(false). The order is: network check, first
        // load or active notice, source router, visibility tracking, then user info. A null params
        // object returns before tracking and the user-info fetch.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showNoNetworkView(); // 每次进入页面都需要检查网络状况

        // Online and not yet loaded: the gray level is fetched, or its cached URL is used, before
        // the first load. Otherwise a logged-in user's page is sent the appDidBecomeActive action
        // through callNativeCallback.
        if (needsInitialLoad()) {
            fetchGrayLevel();
        } else {
            if (LiveContext.getInstance().isLogin()) {
                if (getWebView() != null) {
                    getWebView().callNativeCallback("{\"action_type\":\"appDidBecomeActive\",\"data\":{}}");
                }
            }
        }
        // 覆盖webview原有的source
        HybridParamsInfo hybridParamsInfo = getHybridParamsInfo();
        if (hybridParamsInfo == null) {
            return;
        }
        // 优先使用inputUrl中的router
        if (!TextUtils.isEmpty(hybridParamsInfo.inputUrl) && hybridParamsInfo.inputUrl.startsWith("zyb:")) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ZybBaseActivity) {
                ((ZybBaseActivity) activity).setPageParam("source_router", hybridParamsInfo.inputUrl);
            }
        } else if (!TextUtils.isEmpty(hybridParamsInfo.mRouterScheme)) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ZybBaseActivity) {
                ((ZybBaseActivity) activity).setPageParam("source_router", hybridParamsInfo.mRouterScheme);
            }
        }

        ParamCache.Companion.onPageVisibleChanged(new TrackEventBuilder().withActivity(getActivity()).withFragment(this), true);

        // Runs on every show while logged in, so the user info is requested again each time the
        // tab becomes visible.
        if (LiveContext.getInstance().isLogin()) { // 登录了的需要去拿一下个人信息
            fetchUserInfo();
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs first so the base fragment is resumed before the page is treated as
        // shown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        onPageShown();
    }

    private void reloadWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing without a web view; otherwise reloads in either login state.
        if (getWebView() == null) {
            return;
        }
        if (LiveContext.getInstance().isLogin()) {
            getWebView().reload();
        } else {
            getWebView().reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent status) {
        // Delivered on the main thread by the subscribe annotation; any login status change
        // reloads the page.
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 875, new Class[]{LoginStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        reloadWebView();
    }

    private void fetchUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A non-null response is passed on to the eye-protect service; the error listener takes no
        // action, so a failed request changes nothing here.
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        NetRequest.request(getActivity(), input, new LiveUserInfoSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(LiveUserInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 888, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(response);

                if (response != null) {
                    ComponentProvider.getService(EyeProtectService.class).onUserInfoUpdate(response);
                }
            }

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 889, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Generic callback entry; it casts and forwards to the typed onResponse above.
                onResponse((LiveUserInfo) obj);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the event bus subscription made in onCreate.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private boolean needsInitialLoad() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // True only while no load has been requested and the network is connected. For example,
        // being offline in initViews sets initialized to true, so later shows never fetch the gray
        // level.
        return !initialized && NetworkUtils.isNetworkConnected();
    }

    private void fetchGrayLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cached user-center URL decides the path: if it is empty, the gray level is requested
        // and the page loads only after the response; if it is not empty, the page loads now.
        String userCenterUrl = LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL);
        if (TextUtils.isEmpty(userCenterUrl)) {
            NetRequest.request(AppContextHolder.getContext(), GrayLevel.Input.buildInput(), new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void saveGrayLevel(GrayLevel grayLevel) {
                    if (PatchProxy.proxy(new Object[]{grayLevel}, this, changeQuickRedirect, false, 890, new Class[]{GrayLevel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Stores both the whole gray level and its user-center URL. The non-empty URL
                    // then sends later calls, the no-network check and retry clicks to the
                    // direct-load or reload paths.
                    LivePreferenceUtils.put(LiveCommonPreference.KEY_GRAYPLEVEL, grayLevel);
                    LivePreferenceUtils.put(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, grayLevel.userCenter.h5url);
                    // The response can arrive after the fragment is detached, so the load is
                    // skipped unless the fragment is still added.
                    if (isAdded()) {
                        loadHybridUrl();
                    }
                }

                @Override
                public void onResponse(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 891, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    saveGrayLevel((GrayLevel) obj);
                }
            }, null);
        } else {
            loadHybridUrl();
        }

        // Set as soon as the request is sent, not when it answers, so later shows do not start
        // another request; retry clicks call this method directly regardless of the flag.
        initialized = true;
    }

    private void loadHybridUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadPage(createHybridBundle());
    }

    public void showNoNetworkView() {
        // Shown only when offline, not shown before, and with no cached user-center URL. With a
        // cached URL the page is expected to load through the normal path instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected() && !noNetworkShown
                && TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
            noNetworkShown = true;
            View mFailurePage = View.inflate(getActivity(), R.layout.layout_no_net_work_view, null);
            Button errorButton = (Button) mFailurePage.findViewById(R.id.common_error_button);
            // The failure page's error button is wired to the shared click listener, so tapping it
            // runs the same retry logic as the loading page.
            stateViewManager = new StateViewController(getActivity(), rootView, mFailurePage, errorButton, clickListener, LiveContext.getStateViewStyle());
            stateViewManager.showView(ViewStateSwitcher.ViewType.NO_NETWORK_VIEW);
        }
    }

    public static class SelectCourseClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so views that keep this listener do not keep a destroyed fragment alive;
         * onClick does nothing once it has been cleared.
         */
        private WeakReference<SelectCourseTabFragmentNew> fragmentRef;

        public SelectCourseClickListener(SelectCourseTabFragmentNew fragment) {
            this.fragmentRef = new WeakReference<>(fragment);

        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 892, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The tracking event is sent only for the no-network error button; clicks from other
            // views skip it but still retry.
            if (v.getId() == R.id.common_error_button) {
                EventTracker.sendEvent("YK_N383_2_2", "");
            }

            SelectCourseTabFragmentNew fragment = fragmentRef.get();
            if (fragment != null) {
                // Without a cached user-center URL the gray level is fetched again, which loads
                // the page when it answers; with one, the existing web view is reloaded.
                if (TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
                    // 重新拉取灰度总开关
                    fragment.fetchGrayLevel();
                } else {
                    // 直接刷新
                    fragment.reloadWebView();
                }
            }
        }
    }
}
