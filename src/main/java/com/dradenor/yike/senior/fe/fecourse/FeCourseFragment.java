/*
 * Shows a course page in a hybrid web view, and covers it with a login screen when the business
 * requires login and the user is signed out. On creation it wires page actions to
 * HybridActionManager and wraps the web view in a loading/error state layout. Once login is
 * satisfied it then runs an upgrade check, refreshes request config and asks the presenter for the
 * course outline. showFePage loads a URL and switches the state layout from loading to the page or
 * to the error view. Event-bus handlers react to login changes, tab resumes and explicit
 * show-login/show-error requests, and the page is told through JSON action messages when the app
 * becomes active again.
 */
package com.dradenor.yike.senior.fe.fecourse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.update.AppRequestUpdateInfo;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.perf.ActionLogger;
import com.baidu.homework.common.ui.list.core.PageStateManager.ViewState;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.base.EventBusUtil;
import com.baidu.homework.eventbus.base.LoginRefreshEvent;
import com.baidu.homework.eventbus.base.login.LoginStatusEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.base.log.RoomLoggers;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.util.FragmentUtil;
import com.dradenor.yike.senior.fe.fecourse.StateLayoutManager;
import com.baidu.homework.router.service.TeachingUIService;
import com.work.debugplugin.DebugPlugin;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.arc.gate.Arc;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebView;
import com.syronix.router.provider.ComponentProvider;
import com.syronix.router.service.jump.JumpService;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.doraemon.tracking.ParamCache;
import com.dradenor.doraemon.tracking.builder.TrackEventBuilder;
import com.dradenor.yike.senior.MvpServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on rootLayout being inflated from getContentLayoutId before onCreateContentView runs,
 * since initWebView looks up its views there.
 */
public class FeCourseFragment extends TitleFragment {
    public static final Logger LOG = RoomLoggers.COMMON;

    /**
     * Created in onCreateContentView before initData, so loadData normally finds it non-null.
     */
    FeCoursePresenter presenter;
    /**
     * Used only by the event handlers loginStatusChanged and onTabResume.
     */
    Logger logger = new Logger("FeCourseFragment", true);

    /** 页面loading和错误页状态管理 */
    private StateLayoutManager stateLayout;
    private View stateContainer;
    private CacheHybridWebView webView;
    /** 错误页 */
    private View errorView;
    /** 用户未登录页 */
    private View loginView;

    /**
     * Read from the "come_from_type" argument with default 1, but stays 0 when the fragment has no
     * arguments Bundle at all.
     */
    private int comeFromType;
    /**
     * Last non-empty URL passed to showFePage; null until then, and onResume passes it to
     * handleRouterUrl again.
     */
    private String feUrl;
    /**
     * Set to true only in onPageFinished and never reset here, so onResume sends
     * appDidBecomeActive only after the first successful load.
     */
    private boolean pageLoaded = false; // 页面是否已经加载完成
    /**
     * Set in onTabResume and cleared on logout, so the MVP can be shown again after the next
     * login.
     */
    private boolean mvpShown = false; // mvp 是否已经显示，mvp只显示一次

    @Override
    public void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "initView() start", "initView", "FeCourseFragment", "");

        setTitleBarVisible(false);

        // With a null Bundle, comeFromType keeps the field default of 0, which getPageType maps to
        // 2.
        Bundle args = getArguments();
        if (args != null) {
            comeFromType = args.getInt("come_from_type", 1);
        }

        // Order matters: initWebView must run first because initStateLayout wraps webView, and
        // initData must run last because loadData calls stateLayout.showView.
        presenter = new FeCoursePresenter(this);
        initWebView();
        initStateLayout();
        initData();
        AppRequestUpdateInfo.judgeLocalUpgradeDataIsNeedReport();

        // Paired with unregister in onDestroy; all @Subscribe handlers below are delivered on the
        // main thread.
        EventBusUtil.register(FeCourseFragment.this);
        ARouter.getInstance().inject(this);

        TeachingUIService service = ARouter.getInstance().navigation(TeachingUIService.class);
        if (service != null) {
            service.init();
        }

        //加载mvp 服务
        MvpServiceLoader.load();
    }

    private void initStateLayout() {
        //加载页面管理
        stateLayout = new StateLayoutManager(getActivity(), webView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        //创建错误页
        stateLayout.setView(ViewState.ERROR_VIEW, createErrorView());
        // Empty listener so taps on the error page's blank area do nothing; retry goes through the
        // buttons set in createErrorView.
        stateLayout.setOnClickListener(ViewState.ERROR_VIEW, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击错误页本身不做处理
            }
        });

        DebugPlugin.getInstance().attach(webView);
    }

    private void initWebView() {
        stateContainer = rootLayout.findViewById(R.id.state_container);
        webView = (CacheHybridWebView) rootLayout.findViewById(R.id.web_fe_course);
        // Each named action from the page is resolved through HybridActionManager and run with the
        // hosting activity.
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject json, HybridWebView.WebViewCallback callback) {
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
                if (webAction != null) {
                    try {
                        // An action sent without data gets an empty JSONObject, so handlers never
                        // receive null.
                        if (json == null) {
                            json = new JSONObject();
                        }
                        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "上课页action: " + action + " json: " + json, "getDeviceInfo", "FeCourseFragment", "");
                        webAction.onAction(getActivity(), json, callback);
                    } catch (JSONException e) {
                        Arc.writeLogWithType("hall", 4, "FeAttendClass_FeCourseFragment", "上课页action: " + action + " json: " + json + "JSONException: " + e.getMessage(), "getDeviceInfo", "FeCourseFragment", "");
                    }
                } else {
                    Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "上课页action获取失败  action: " + action + " json: " + json, "getDeviceInfo", "FeCourseFragment", "");
                }
            }
        });
    }

    private void initData() {
        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "initData() start", "initData", "FeCourseFragment", "");
        //检测业务是否需要登录
        if (LiveContext.isLoginRequired()) {
            //检测是否登录
            if (!LiveContext.getInstance().isLogin()) {
                showLoginView();
                return;
            } else {
                removeLoginView();
            }
        }

        checkAppUpgrade();
        requestConfig();
        loadData();
    }

    private void requestConfig() {
        // Also called after login in loginStatusChanged, so config is refreshed for the new user.
        RequestUtil.init(getContext(), null);
        RequestUtil.refresh();
    }

    private void loadData() {
        // Despite its name, initTitleBar only switches the state layout to the loading view before
        // the request starts.
        initTitleBar();

        if (presenter != null) {
            Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "loadData() 开始请求接口 rul:/frontcourse/teach/summary/appoutline  from = " + comeFromType, "loadData", "FeCourseFragment", "");
            ActionLogger.log("URL_START_REQUEST");
            // comeFromType is sent as a string; for example, 1 becomes "1".
            presenter.loadCourseOutline("" + comeFromType);
        }
    }

    private void checkAppUpgrade() {
        //请求是否有更新
        AppRequestUpdateInfo.requestAppUpgradeInfo("16", null, null, null, new Callback<NetError>() {
            @Override
            public void callback(NetError error) {
                handleUpgradeResult(error);
            }

            public void handleUpgradeResult(NetError error) {
                if (error == null) {
                    try {
                        ComponentProvider.get(JumpService.class).jump(getParentFragment(), "new_index", "enterClass");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void initTitleBar() {

        stateLayout.showView(ViewState.LOADING_VIEW);
    }

    public void showError() {
        stateLayout.showView(ViewState.ERROR_VIEW);
    }

    private View createErrorView() {
        // Inflated without a parent and given an opaque white background so the web view beneath
        // does not show through.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.live_base_load_error, null, false);
        errorView.setBackgroundColor(0xffffffff);
        // Both the reload and back buttons call loadData, which shows loading and requests the
        // outline again.
        errorView.findViewById(R.id.live_base_load_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        errorView.findViewById(R.id.live_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Setting a click listener, even null, makes the view clickable, so touches are consumed
        // by the error page and do not reach views beneath it.
        errorView.setOnClickListener(null);
        return errorView;
    }

    public void showLoginView() {
        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "直播课：用户未登录，展示未登录界面", "initData", "FeCourseFragment", "");
        // Built once and cached; the button starts login with request code 1200.
        if (loginView == null) {
            loginView = createLoginView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveContext.getInstance().login(FeCourseFragment.this, 1200);
                }
            }, R.string.senior_fe_login_text, R.string.senior_fe_login_btn, R.drawable.google_account);

            loginView.setOnClickListener(null);
        }

        // Assumes the web view's parent is a FrameLayout. Removing before adding avoids adding a
        // view that already has a parent, and puts the login view on top.
        FrameLayout parent = (FrameLayout) webView.getParent();
        parent.removeView(loginView);
        parent.addView(loginView);
    }

    private void removeLoginView() {
        Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "直播课：用户已登录，移除未登录界面", "initData", "FeCourseFragment", "");
        // Does nothing if the login view was never created.
        if (loginView != null) {
            FrameLayout parent = (FrameLayout) webView.getParent();
            parent.removeView(loginView);
        }
    }

    private View createLoginView(View.OnClickListener listener, int strResId, int btnResId, int imgResId) {
        // webView is used only to supply layout params; attachToRoot is false, so the view is
        // attached later by showLoginView.
        View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.senior_live_base_login, webView, false);
        loginView.setClickable(true);
        TextView tvLoginText = (TextView)loginView.findViewById(R.id.tv_login_hit_text);
        tvLoginText.setText(strResId);

        ImageView ivLoginImg = (ImageView)loginView.findViewById(R.id.iv_login_pic);
        ivLoginImg.setImageResource(imgResId);

        Button loginBtn = (Button) loginView.findViewById(R.id.btn_login);
        loginBtn.setText(btnResId);
        loginBtn.setOnClickListener(listener);

        return loginView;
    }

    public void showFePage(final String url) {
        // A null or empty URL goes straight to the error view.
        if (!TextUtils.isEmpty(url)) {
            Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "FeCourseFragment.showFePage feUrl=[" + url + "]", "showFePage", "FeCourseFragment", "");
            feUrl = url;
            // Records the router URL in the activity and reports the page visible before loading.
            handleRouterUrl(url);

            ActionLogger.log("WEBVIEW_LOAD_URL");

            // Replaced on every call; each listener captures its own url for logging.
            webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
                @Override
                public void onPageStarted(WebView s, String s1, Bitmap bitmap) {
                    Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "FeCourseFragment.showFePage.onPageStarted feUrl=[" + url + "] ", "onPageStarted", "FeCourseFragment", "");
                    ActionLogger.log("WEBVIEW_START_LOAD");
                }

                @Override
                public void onPageFinished(WebView s, String s1) {
                    Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "FeCourseFragment.showFePage.onPageFinished feUrl=[" + url + "]", "onPageFinished", "FeCourseFragment", "");
                    // Leaving the loading view happens only here, on page finish, which also
                    // enables appDidBecomeActive in onResume.
                    stateLayout.showView(ViewState.MAIN_VIEW);
                    pageLoaded = true;
                    ActionLogger.log("WEBVIEW_LOAD_SUCCESS");
                }

                @Override
                public void onReceivedError(WebView s, int i, String s1, String s2) {
                    Arc.writeLogWithType("hall", 2, "FeAttendClass_FeCourseFragment", "FeCourseFragment.showFePage.onReceivedError feUrl=[" + url + "] i = " + i + " s = " + s1 + " s1 = " + s2, "onPageFinished", "FeCourseFragment", "");
                    // Any load error replaces the page with the error view; recovery is via reload
                    // or loadData.
                    showError();
                    ActionLogger.log("WEBVIEW_LOAD_FAIL");
                }
            });

            webView.loadUrl(url);
        } else {
            showError();
        }
    }

    /**
     * Tag 17: tells the loaded page to check for new courses through checkHasNewCourse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, tag = 17)
    public void paySuccessFul(LoginRefreshEvent event) {
        if (webView != null) {
            String js = "{\"action_type\":\"checkHasNewCourse\",\"data\":{}}";
            webView.callNativeCallback(js);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent event) {
        logger.w("loginStatusChanged", "islogin=" + event.isLogin());

        // On login: remove the login view if login is required, reload the web view only if it
        // already has a URL, then, while attached, fetch the outline, upgrade info and config
        // again.
        if (event.isLogin()) {
            if (LiveContext.isLoginRequired()) {
                removeLoginView();
            }
            if (webView != null && !TextUtils.isEmpty(webView.getOriginalUrl())) {
                webView.reload();
            }

            // Skips the reloads once the fragment is detached, since they need its activity and
            // context.
            if (!isDetached()) {
                loadData();

                checkAppUpgrade();
                requestConfig();
            }
        } else {
            // On logout the login view returns when required, MVP type 2 is shown, and mvpShown is
            // cleared only if the MVP service was found.
            if (LiveContext.isLoginRequired()) {
                showLoginView();
            }

            IMvpService service = ARouter.getInstance().navigation(IMvpService.class);
            if (service != null) {
                service.showMvpByType(2);
                mvpShown = false;
            }
        }
    }

    /**
     * Tag 18: shows the MVP at most once per login session, and only while the user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, tag = 18)
    public void onTabResume(LoginRefreshEvent event) {
        logger.e("onTabResume", "onTabResume");
        IMvpService service = ARouter.getInstance().navigation(IMvpService.class);
        if (service != null && !mvpShown && LiveContext.getInstance().isLogin()) {
            service.showMvp(getActivity());
            mvpShown = true;
        }
    }

    /**
     * Tag 49 shows the login view whatever the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, tag = 49)
    public void showLoginViewEvent(LoginRefreshEvent event) {
        showLoginView();
    }

    /**
     * Tag 50 shows the error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, tag = 50)
    public void showErrorViewEvent(LoginRefreshEvent event) {
        showError();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the page notification and visibility tracking when FragmentUtil reports the
        // fragment unavailable.
        if (FragmentUtil.isUnavailable(this)) {
            return;
        }

        // Sends appDidBecomeActive only when logged in and the page has finished loading at least
        // once.
        if (LiveContext.getInstance().isLogin()) {
            if (webView != null && pageLoaded) {
                String js = "{\"action_type\":\"appDidBecomeActive\",\"data\":{}}";
                webView.callNativeCallback(js);
            }
        }

        // Runs on every resume, so the source_router value and the visible-page tracking are
        // reapplied each time.
        handleRouterUrl(feUrl);
    }

    /**
     * A URL with the "zyb:" prefix is stored as "source_router" on a ZybBaseActivity host.
     * Visibility tracking runs for any URL, including null.
     */
    private void handleRouterUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("zyb:")) {
                //将url保存到activity中
                FragmentActivity activity = getActivity();
                if (activity instanceof ZybBaseActivity) {
                    ZybBaseActivity zybBaseActivity = (ZybBaseActivity) activity;
                    zybBaseActivity.putParam("source_router", url);
                }
            }
        }

        ParamCache.Companion.onPageVisibilityChanged(new TrackEventBuilder().withActivity(getActivity()).withFragment(this), true);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (FragmentUtil.isUnavailable(this)) {
            return;
        }

        // Counterpart to the visible=true report that handleRouterUrl makes on resume.
        ParamCache.Companion.onPageVisibilityChanged(new TrackEventBuilder().withActivity(getActivity()).withFragment(this), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, appDidBecomeActive is sent without the login or
        // pageLoaded checks used in onResume.
        if (!hidden) {
            String js = "{\"action_type\":\"appDidBecomeActive\",\"data\":{}}";
            webView.callNativeCallback(js);
        }
    }

    /**
     * comeFromType 1 gives 1, or 3 when login is required; any other value, including 0 with no
     * arguments, gives 2.
     */
    public int getPageType() {
        int pageType = 2;
        if (comeFromType == 1) {
            pageType = 1;
            if (LiveContext.isLoginRequired()) {
                pageType = 3;
            }
        }

        return pageType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery registered in onCreateContentView.
        EventBusUtil.unregister(FeCourseFragment.this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.senior_fe_course_activity;
    }
}
