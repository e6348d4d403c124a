/*
 * Hosts the home screen: a tab host whose tab fragments come from a phone or pad page provider,
 * plus a separate tab bar driven by TabController. A tab choice can come from intent extras, VIEW
 * deep links with a tab query, bus events or taps, and every one of them ends in selectTab, which
 * a pending router URL can override. onCreate builds the provider, then the tabs, then the
 * controller, selects a tab, handles the pending router URL and queues background workers.
 * onDestroy undoes the bus registration, the scheduler and the controller. A course-check network
 * response writes photo and network preferences and refreshes the mine tab.
 */
package com.baidu.homework.activity.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.UserFragment;
import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.activity.live.main.InClassTipsBubble;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.banner.HomeBannerManager;
import com.baidu.homework.activity.live.main.event.TabViewModel;
import com.baidu.homework.activity.message.MessageCenter;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Coursecheckappinfo;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.ui.dialog.ToastHelper;
import com.baidu.homework.common.utils.ConfigListenerRegistry;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.AppStartHelper;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.common.work.Worker;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.Bus;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.eventbus.core.events.StatusEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PageStateHelper;
import com.baidu.homework.livecommon.baseroom.util.log.LiveRoomLoggers;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.logreport.LiveLogReporter2;
import com.baidu.homework.livecommon.page.feature.ActivityFeatures;
import com.baidu.homework.livecommon.util.RomUtil;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mmkv.MMKV;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.ICustomService;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.airclass.usercenter.UserCenterFragment;
import com.syronix.arc.gate.Arc;
import com.syronix.common.kv.KeyValueStore;
import com.syronix.common.kv.store.Stores;
import com.syronix.common.logger.Logger;
import com.syronix.design.base.CompatTitleFragment;
import com.syronix.page.widget.tab.TabPage;
import com.syronix.pay.PayManager;
import com.syronix.plugin.runtimestatistical.BlockManager;
import com.syronix.startup.ColdBootTracker;
import com.dradenor.base.annotation.PageTrack;
import com.dradenor.stat.EventStatistics;
import com.dradenor.lib.LibPreference;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;

import java.lang.ref.WeakReference;
import java.math.BigInteger;

/**
 * Registered with ARouter under the home path so router navigation can open it.
 * ViewModelStoreOwner lets ViewModelProvider(this) scope TabViewModel to this activity.
 */
@PageTrack
@com.alibaba.android.arouter.facade.annotation.Route(path = "/app/index/home")
public class IndexActivity extends LiveBaseActivity implements ViewModelStoreOwner, ActivityFeatures {
    /**
     * Most methods here start with a PatchProxy check against this static field. When a redirect
     * is supported, its result is returned and the method body is skipped. Anonymous and nested
     * classes carry their own copy of the field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true at the start of onCreate and false in onDestroy, so other code can tell whether a
     * home instance is alive.
     */
    public static boolean isActive = false;
    public static final Logger LOGGER = LiveRoomLoggers.DEFAULT;
    private ToastHelper toastHelper;
    /**
     * TAB_COUNT sizes every TabController array and is the modulus for deep-link tab numbers.
     * MINE_TAB_INDEX is the last tab.
     */
    public static int TAB_COUNT = 3;
    public static int MINE_TAB_INDEX = 2;
    private ModifiedFragmentTabHost tabHost;
    /**
     * Last index passed to tabHost.setCurrentTab by selectTab; it is static, so it outlives this
     * instance.
     */
    public static int currentTab = 0;
    /**
     * Router target set outside this class. While it is non-empty, selectTab ignores its argument
     * and uses jumpLiveTab instead; handlePendingRouter navigates to it and then empties it.
     */
    public static String pendingRouterUrl;

    /**
     * Chosen in onCreate from the pad check. It supplies the layout id and the fragment class for
     * each tab, and it receives activity results.
     */
    private IndexPageCallback tabProvider;
    private TabController tabController;
    private InClassTipsBubble tipsBubble;
    /**
     * Created lazily by showTabAnim2 or setTabAnim and null until then, which refreshTabAnim and
     * TabController.onClick both check for.
     */
    private TabRedDotHelper tabAnimator;
    private boolean isPad;
    /**
     * True for 2000 ms after the first back press; a second press inside that window exits.
     */
    private boolean isExitPending = false;
    private TabViewModel tabViewModel;
    /**
     * Holds the workers queued by scheduleBackgroundTasks; it is stopped in onDestroy.
     */
    private TaskScheduler taskScheduler = new TaskScheduler();
    /**
     * Tab to open for a pending router URL: 0 or 1 from parseJumpLiveClass, or -1 once the router
     * URL has been handled. selectTab treats -1 as 0.
     */
    private int jumpLiveTab;

    /**
     * Opens the first tab in a fresh task. CLEAR_TASK with NEW_TASK removes every activity already
     * in the task, and NEW_TASK also allows a non-activity context.
     */
    public static Intent createIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 745, new Class[]{Context.class}, Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 745, new Class[]{Context.class}, Intent.class);
        } else {
            Intent intent = new Intent(context, IndexActivity.class);
            intent.putExtra("INPUT_TAB_INDEX", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    /**
     * Opens tab 1. CLEAR_TOP reuses a running home instance and pops the activities above it, and
     * NEW_TASK allows starting from a non-activity context.
     */
    public static Intent createNewTaskIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 746, new Class[]{Context.class}, Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 746, new Class[]{Context.class}, Intent.class);
        } else {
            Intent intent = new Intent(context, IndexActivity.class);
            intent.putExtra("INPUT_TAB_INDEX", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    /**
     * Returns to tab 0 through CLEAR_TOP without NEW_TASK, so callers need an activity context.
     */
    public static Intent createLiveIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 747, new Class[]{Context.class}, Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 747, new Class[]{Context.class}, Intent.class);
        } else {
            Intent intent = new Intent(context, IndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INPUT_TAB_INDEX", 0);
            return intent;
        }
    }

    /**
     * Like createLiveIntent, but selects MINE_TAB_INDEX as read at call time.
     */
    public static Intent createMeIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 748, new Class[]{Context.class}, Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 748, new Class[]{Context.class}, Intent.class);
        } else {
            Intent intent = new Intent(context, IndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INPUT_TAB_INDEX", MINE_TAB_INDEX);
            return intent;
        }
    }

    public IndexActivity() {

        this.toastHelper = new ToastHelper();
        this.jumpLiveTab = 0;
    }

    /**
     * Fragment tag for a tab, e.g. index 2 gives TAB_2. Fragment lookups use the same tag, and
     * onTabChanged parses the number back from after the four-character prefix.
     */
    private static String tabTag(int index) {
        return PatchProxy.isSupport(new Object[]{index}, null, changeQuickRedirect, true, 749, new Class[]{Integer.TYPE}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{new Integer(index)}, null, changeQuickRedirect, true, 749, new Class[]{Integer.TYPE}, String.class) : "TAB_" + index;
    }

    /**
     * Reached when a CLEAR_TOP intent lands on the running instance, and it repeats the
     * tab-selection steps of onCreate. jumpLiveTab is parsed before selectTab so that a pending
     * router URL can pick the tab; the router is handled last.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 750, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            super.onNewIntent(intent);
            if (!TextUtils.isEmpty(pendingRouterUrl)) {
                this.parseJumpLiveClass();
            }

            int tabIndex;
            // An explicit extra takes priority over deep-link data. A value of -1, also the
            // default when no int is stored, keeps the current tab.
            if (intent.hasExtra("INPUT_TAB_INDEX")) {
                tabIndex = intent.getIntExtra("INPUT_TAB_INDEX", -1);
                if (tabIndex != -1) {
                    this.selectTab(tabIndex);
                }
            } else if ("android.intent.action.VIEW".equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String tab = data.getQueryParameter("tab");
                    // isDigitsOnly rejects signs, so only plain digits are parsed. For
                    // example, "tab=7" gives 7 % 3 = 1, which is the second tab.
                    if (!TextUtils.isEmpty(tab) && TextUtils.isDigitsOnly(tab)) {
                        tabIndex = new BigInteger(tab).mod(BigInteger.valueOf(TAB_COUNT)).intValue();
                        this.selectTab(tabIndex % TAB_COUNT);
                    }
                }
            }

            // Runs after selectTab so the router-driven tab choice is applied before
            // pendingRouterUrl is emptied.
            this.handlePendingRouter();
        }
    }

    /**
     * Consumes pendingRouterUrl. A live web or course detail link carrying a url parameter is
     * opened through LivePageJumpHelper with the decoded inner URL; any other URL goes to ARouter.
     * pendingRouterUrl and jumpLiveTab are reset even when nothing was navigated, so later
     * selectTab calls use their own argument.
     */
    private void handlePendingRouter() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 751, new Class[0], Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(pendingRouterUrl)) {
                Uri uri = null;
                uri = Uri.parse(pendingRouterUrl);
                if (uri != null) {
                    LegacyLogger.logError("router: 跳转地址：fixUri = " + uri);
                    // The hybrid branch needs one of the two live paths and also the text url
                    // anywhere in the URI. For example, /app/live/web?url=... takes the else
                    // branch, while /app/live/web with no url goes to ARouter.
                    if (!uri.toString().contains("/app/live/web") && !uri.toString().contains("/basework/live/coursedetail")
                            || !uri.toString().contains("url")) {
                        ARouter.getInstance().build(uri).navigation();
                    } else {
                        String hybridUrl = StringUtils.decodeUrl(uri.getQueryParameter("url"));
                        LegacyLogger.logError("router: 跳转地址：hybrid url = " + hybridUrl);
                        LivePageJumpHelper.pageJump(this, hybridUrl);
                    }
                }
            }

            this.jumpLiveTab = -1;
            pendingRouterUrl = "";
        }
    }

    /**
     * Reads jumpLiveClass from pendingRouterUrl: a value equal to 1 selects tab 1, and any other
     * all-digit value selects 0, so 01 gives 1 and 2 gives 0. A missing parameter leaves
     * jumpLiveTab unchanged. A digit string too long for an int throws NumberFormatException,
     * which is caught and also leaves it unchanged.
     */
    private void parseJumpLiveClass() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], Void.TYPE).isSupported) {
            try {
                Uri uri = Uri.parse(pendingRouterUrl);
                String jumpLiveClass = uri.getQueryParameter("jumpLiveClass");
                if (!TextUtils.isEmpty(jumpLiveClass) && TextUtils.isDigitsOnly(jumpLiveClass)) {
                    this.jumpLiveTab = Integer.parseInt(jumpLiveClass) == 1 ? 1 : 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The order of steps matters. The provider must exist before the content view, and the tabs
     * before TabController, which listens on tabHost and reads the tab bar. Tab selection must
     * come before handlePendingRouter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 753, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            isActive = true;
            // Clearing the bundle before super.onCreate leaves nothing for the fragment manager to
            // restore, so the tab host below always builds the tab fragments fresh.
            if (savedInstanceState != null) {
                savedInstanceState.clear();
            }

            ColdBootTracker.recordCreate(this);
            super.onCreate(savedInstanceState);
            // isPad selects the page provider here and is later passed to each tab icon by
            // TabController.
            isPad = DensityUtil.isPadDevice(this.getApplication());
            Arc.writeLogWithType("hall", 2,
                    "HomeMain_onCreate", " isPad:" + DensityUtil.isPadDevice(this.getApplication()) + "|isAdaptPad=" + isPad, "onCreate", "IndexActivity", "");
            if (this.isPad) {
                this.tabProvider = new PadIndexPage(this);
            } else {
                this.tabProvider = new PhoneIndexPage(this);
            }

            // The layout comes from the provider, so both the phone and the pad page must contain
            // the tab host and the tab bar that TabController reads.
            this.setContentViewWithTitle(this.tabProvider.getPageId(), true);

            ActionLogger.logEvent("HOME_PAGE", new String[]{"type", String.valueOf(RomUtil.getRomType().ordinal()), "os_manufacturer",
                    Build.MANUFACTURER, "os_model", Build.MODEL, "os_display", Build.DISPLAY, "push_type", "1"});
            this.setStatusBarMode(false);
            AppStartHelper.recordStart(this);
            // jumpLiveTab has to be known before selectTab runs below.
            if (!TextUtils.isEmpty(pendingRouterUrl)) {
                this.parseJumpLiveClass();
            }

            // This activity-scoped TabViewModel is the instance handed to the tab host during
            // setup.
            tabViewModel = new ViewModelProvider(this).get(TabViewModel.class);

            this.tabHost = this.findViewById(android.R.id.tabhost);
            this.tabHost.setup(this, this.getSupportFragmentManager(), 2131365298, tabViewModel);
            Class[] tabClasses = this.tabProvider.getHandledClasses();
            this.tabProvider.onInitialize(savedInstanceState);

            // Adds one tab per fragment class, tagged TAB_0, TAB_1 and so on. The built-in
            // indicator is a hidden empty view, because the visible tab bar is the separate layout
            // handled by TabController.
            for (int index = 0; index < tabClasses.length; ++index) {
                String tag = tabTag(index);
                View indicator = new View(this);
                TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tag).setIndicator(indicator);
                indicator.setVisibility(View.GONE);
                this.tabHost.addTab(tabSpec, tabClasses[index], null);
            }

            // Must come after the addTab loop, because the constructor registers itself as the tab
            // host's change listener.
            this.tabController = new TabController();
            Intent intent = this.getIntent();
            int tabIndex;
            // Same selection rules as in onNewIntent.
            if (intent.hasExtra("INPUT_TAB_INDEX")) {
                tabIndex = intent.getIntExtra("INPUT_TAB_INDEX", -1);
                if (tabIndex != -1) {
                    this.selectTab(tabIndex);
                }
            } else if ("android.intent.action.VIEW".equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String tab = data.getQueryParameter("tab");
                    if (!TextUtils.isEmpty(tab) && TextUtils.isDigitsOnly(tab)) {
                        // BigInteger stops digit strings longer than an int from overflowing. For
                        // example, a tab value of twenty nines is divisible by 3 and gives tab 0.
                        tabIndex = new BigInteger(tab).mod(BigInteger.valueOf(TAB_COUNT)).intValue();
                        this.selectTab(tabIndex % TAB_COUNT);
                    }
                }
            }

            // Registers this activity's @Subscribe methods; onDestroy unregisters them.
            Bus.register(this);
            if (!NetworkUtils.isNetworkAvailable()) {
                this.showToastRes(2131821559);
            }

            this.handlePendingRouter();
            this.scheduleBackgroundTasks();
        }
    }

    /**
     * Queues workers in three groups under 100, 3000 and 10000, then starts the scheduler; how
     * those numbers map to timing is up to TaskScheduler. The workers reach back into this
     * activity or into global singletons, which is why onDestroy stops the scheduler.
     */
    private void scheduleBackgroundTasks() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 754, new Class[0], Void.TYPE).isSupported) {
            this.taskScheduler.schedule(100, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 781, new Class[0], Void.TYPE).isSupported) {
                        // A logged-in user gets an unread refresh, which reaches TabController's
                        // unread listener. Anyone else goes to onHomeReady, which is empty here.
                        if (LoginManager.getInstance().isLogin()) {
                            MessageCenter.refreshUnread();
                        } else {
                            IndexActivity.this.onHomeReady();
                        }

                    }
                }
            }, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 783, new Class[0], Void.TYPE).isSupported) {
                        // Any exception from building or sending the request is caught here and
                        // does not leave the worker.
                        try {
                            IndexActivity.this.requestCourseCheckInfo();
                        } catch (Exception e) {
                            ;
                        }

                    }
                }
            }, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 784, new Class[0], Void.TYPE).isSupported) {
                        LiveContext.getInstance().attach(IndexActivity.this);
                    }
                }
            });
            this.taskScheduler.schedule(3000, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 785, new Class[0], Void.TYPE).isSupported) {
                        PayManager.getInstance().createRequest(false).forPay().forOrder().forProduct().forChannel().setAppId("YOUR_WECHAT_APP_ID").start();
                    }
                }
            });
            this.taskScheduler.schedule(10000, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 786, new Class[0], Void.TYPE).isSupported) {
                        LiveLogReporter2.getInstance().report();
                    }
                }
            }, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], Void.TYPE).isSupported) {
                        ServiceManager.getInstance().getService(ICustomService.class).start();
                    }
                }
            }, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Void.TYPE).isSupported) {
                        // Block statistics are dumped and then cleared only in QA or debug builds.
                        if (BaseApplication.isQaOrDebug()) {
                            BlockManager.dump();
                            BlockManager.clear();
                        }

                    }
                }
            }, new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 789, new Class[0], Void.TYPE).isSupported) {
                        // Reports the total and actual sizes of the default store and of the
                        // Stores store as strings under the MMKV_SIZE event.
                        MMKV kv = KeyValueStore.getDefault();
                        MMKV store = Stores.getStore();
                        EventTracker2.track(EventType.MMKV_SIZE, new String[]{
                                "spTotalSize", kv.totalSize() + "", "spActualSize", kv.actualSize() + "",
                                "storeTotalSize", store.totalSize() + "", "storeActualSize", store.actualSize() + ""});
                    }
                }
            });
            this.taskScheduler.start();
        }
    }

    /**
     * The callback holds the activity weakly. A response after the activity is gone still writes
     * the preferences but skips the tab refresh.
     */
    private void requestCourseCheckInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], Void.TYPE).isSupported) {
            Coursecheckappinfo.Input input = Coursecheckappinfo.Input.buildInput();
            NetRequest.request(this.getApplicationContext(), input, new IndexActivity.CourseCheckCallback(this), null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 757, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * The bubble is released before super.onDestroy, and the bus, banner manager, scheduler and
     * controller after it. tabController is null-checked because only onCreate assigns it.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 758, new Class[0], Void.TYPE).isSupported) {
            if (this.tipsBubble != null) {
                this.tipsBubble.release();
            }

            super.onDestroy();
            isActive = false;
            Bus.unregister(this);
            HomeBannerManager.release();
            this.taskScheduler.stop();
            if (this.tabController != null) {
                this.tabController.release();
            }

            Arc.writeLogWithType("hall", 2,
                    "HomeMain_IndexActivity", "onDestroy", "onDestroy",
                    "IndexActivity", "");
        }
    }

    /**
     * Each resume registers a config listener. Whatever value it delivers, notifyTabRefresh posts
     * bus event 51.
     */
    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 759, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            MessageCenter.refresh();
            ConfigListenerRegistry.register(this, value -> notifyTabRefresh(value));
            Arc.writeLogWithType("hall", 2,
                    "HomeMain_IndexActivity", "onResume", "onResume",
                    "IndexActivity", "");
        }
    }

    private static void notifyTabRefresh(Integer value) {
        if (!PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 778, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            Bus.post(51);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 760, new Class[0], Void.TYPE).isSupported) {
            super.onAttachedToWindow();
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 761, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
        }
    }

    /**
     * Phones are locked to portrait; pads are not.
     */
    @Override
    public boolean isPortraitOnly() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 762, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 762, new Class[0], Boolean.TYPE) : !DensityUtil.isPadDevice(this.getApplication());
    }

    /**
     * Central tab switch. A non-empty pendingRouterUrl replaces tabIndex with jumpLiveTab, or with
     * 0 when that is -1; e.g. selectTab(2) with a pending URL and jumpLiveTab 1 opens tab 1.
     * setCurrentTab then fires TabController.onTabChanged, which syncs the tab bar.
     */
    public void selectTab(int tabIndex) {
        if (!PatchProxy.proxy(new Object[]{tabIndex}, this, changeQuickRedirect, false, 764, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(pendingRouterUrl)) {
                int routerTab = 0;
                if (this.jumpLiveTab != -1) {
                    routerTab = this.jumpLiveTab;
                }

                tabIndex = routerTab;
            }

            // Until onCreate assigns tabHost, no tab is switched, but the log below still runs.
            if (this.tabHost != null) {
                this.tabHost.setCurrentTab(tabIndex);
                currentTab = tabIndex;
                if (tabIndex == 1) {
                    ActionLogger.logEvent("LIVE_CLICK_COURSETIMETABLE");
                    if (LoginManager.getInstance().isLogin()) {
                        // One timestamp serves as both the shared statKey and the start time in
                        // the event, so the two values match.
                        long now = System.currentTimeMillis();
                        GTC2StatKeys.statKey = String.valueOf(now);
                        EventStatistics.TrackSender.track(GTC2StatKeys.lessonStartEventKey, new String[]{GTC2StatKeys.startSourceKey, "0", GTC2StatKeys.startTimeKey, String.valueOf(now), GTC2StatKeys.hitTrdKey, GTC2StatKeys.statKey});
                    }
                } else if (tabIndex == 0) {
                    // Selecting tab 0 also posts bus event 58.
                    Bus.post(58);
                    ActionLogger.logEvent("LIVE_CLICK_CHOOSE_COURSE");
                } else if (tabIndex == MINE_TAB_INDEX) {
                    ActionLogger.logEvent("LIVE_CLICK_MINE");
                }
            }

            Arc.writeLogWithType("hall", 2,
                    "HomeMain_Tabclick", "首页tab点击 index = " + tabIndex, "onResume",
                    "IndexActivity", "");
        }
    }

    /**
     * Key code 4 is KEYCODE_BACK. It is consumed by handleBackPress and never reaches the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 765, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 765, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        } else if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        } else {
            this.handleBackPress();
            return true;
        }
    }

    /**
     * Press back twice to exit. The first press shows a toast and opens a 2000 ms window. A second
     * press inside it finishes the activity, clears temp files and closes the MVP service if one
     * is registered. If tabHost is null the reset is never posted, so the next press always exits.
     */
    public void handleBackPress() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 766, new Class[0], Void.TYPE).isSupported) {
            if (!this.isExitPending) {
                this.isExitPending = true;
                ToastHelper.show((Context) this, this.getString(2131821761), false);
                if (this.tabHost != null) {
                    this.tabHost.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 782, new Class[0], Void.TYPE).isSupported) {
                                IndexActivity.this.isExitPending = false;
                            }
                        }
                    }, 2000L);
                }
            } else {
                Arc.writeLogWithType("hall", 2,
                        "HomeMain_doExit", "用户通过返回键退出程序", "doExit",
                        "IndexActivity", "");
                this.finish();
                DirectoryManager.clearTempFiles();
                IMvpService mvpService = ARouter.getInstance().navigation(IMvpService.class);
                if (mvpService != null) {
                    mvpService.closeMvp();
                }
            }

        }
    }

    /**
     * Called from the first background worker when the user is not logged in; it is empty here.
     */
    public void onHomeReady() {
    }

    @Override
    public boolean readSavedFlags() {
        return true;
    }

    @Override
    public int getDesignWidth() {
        return 960;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Event type 16 returns to tab 0, unless a pending router URL overrides that in selectTab.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            eventType = 16
    )
    public void goToChoosePage(LoginRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 767, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            this.selectTab(0);
        }
    }

    /**
     * Event type 56 shows the in-class bubble with the event's string, anchored to the second tab
     * bar child. The bubble is created on first use and reused after that, and nothing is shown
     * while the activity is finishing.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            eventType = 56
    )
    public void showInClassTipsBubble(LoginRefreshEvent<String> event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 768, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            if (!this.isFinishing()) {
                // This is the tab bar layout that TabController reads, and child 1 is the second
                // tab.
                LinearLayout tabBar = this.findViewById(2131363651);
                View anchor = tabBar.getChildAt(1);
                if (this.tipsBubble == null) {
                    this.tipsBubble = new InClassTipsBubble(this);
                }

                this.tipsBubble.show(anchor, event.getData());
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            eventType = 57
    )
    public void dismissInClassTipsBubble(LoginRefreshEvent<String> event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 769, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            this.hideTipsBubble();
        }
    }

    /**
     * Creates a bubble if none exists, so dismiss always has a target. Does nothing while the
     * activity is finishing.
     */
    private void hideTipsBubble() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], Void.TYPE).isSupported) {
            if (!this.isFinishing()) {
                if (this.tipsBubble == null) {
                    this.tipsBubble = new InClassTipsBubble(this);
                }

                this.tipsBubble.dismiss();
            }
        }
    }

    /**
     * Event type 46 sends target 0 to tab 1, target 1 to tab 0 and target 2 to the mine tab. If
     * another activity is on top, a CLEAR_TOP intent started from it brings this one back and
     * onNewIntent selects the tab; otherwise selectTab runs directly. Any other target sends an
     * intent with no tab extra, or does nothing while this activity is on top.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            eventType = 46
    )
    public void gotoLiveClassPage(LoginRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 771, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            int target = (Integer)event.getData();
            // Compares canonical class names of BaseApplication's top activity and this class.
            if (!BaseApplication.getTopActivity().getClass().getCanonicalName().equals(this.getClass().getCanonicalName())) {
                Intent intent = new Intent(BaseApplication.getTopActivity(), IndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                switch(target) {
                    case 0:
                        intent.putExtra("INPUT_TAB_INDEX", 1);
                        break;
                    case 1:
                        intent.putExtra("INPUT_TAB_INDEX", 0);
                        break;
                    case 2:
                        intent.putExtra("INPUT_TAB_INDEX", MINE_TAB_INDEX);
                }

                BaseApplication.getTopActivity().startActivity(intent);
            } else {
                switch(target) {
                    case 0:
                        this.selectTab(1);
                        break;
                    case 1:
                        this.selectTab(0);
                        break;
                    case 2:
                        this.selectTab(MINE_TAB_INDEX);
                }

            }
        }
    }

    /**
     * Any login status event hides the in-class bubble.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void loginStatusChanged(StatusEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 772, new Class[]{StatusEvent.class}, Void.TYPE).isSupported) {
            this.hideTipsBubble();
        }
    }

    /**
     * Results are passed on to the page provider after the superclass has handled them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 773, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            if (this.tabProvider != null) {
                this.tabProvider.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Only the pad page has a title to set; on a phone this does nothing.
     */
    public void updateTitle(String title) {
        if (!PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 774, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.tabProvider instanceof PadIndexPage) {
                ((PadIndexPage)this.tabProvider).setTitle(title);
            }

        }
    }

    /**
     * Like setTabAnim, this builds TabRedDotHelper on first use with the current tabController, so
     * onCreate must already have created the controller.
     */
    public void showTabAnim2(boolean animate, int tabIndex) {
        if (!PatchProxy.proxy(new Object[]{animate, tabIndex}, this, changeQuickRedirect, false, 775, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.tabAnimator == null) {
                this.tabAnimator = new TabRedDotHelper(this, tabController);
            }

            this.tabAnimator.setTabState(animate, tabIndex);
        }
    }

    public void setTabAnim(int tabIndex) {
        if (!PatchProxy.proxy(new Object[]{tabIndex}, this, changeQuickRedirect, false, 776, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.tabAnimator == null) {
                this.tabAnimator = new TabRedDotHelper(this, tabController);
            }

            this.tabAnimator.selectTab(tabIndex);
        }
    }

    /**
     * Does nothing until showTabAnim2 or setTabAnim has created the helper.
     */
    public void refreshTabAnim() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 777, new Class[0], Void.TYPE).isSupported) {
            if (this.tabAnimator != null) {
                this.tabAnimator.resetTabStates();
            }

        }
    }

    /**
     * Status-bar style of the home page: with darkMode false the bar is light with dark icons, with
     * darkMode true the icons are light.
     */
    public void setStatusBarMode(boolean darkMode) {
        android.view.Window window = getWindow();
        // With no window there is no status bar to style, so the call returns early.
        if (window == null) {
            return;
        }
        androidx.core.view.WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightStatusBars(!darkMode);
    }

    /**
     * Drives the custom tab bar, one ViewGroup per tab with its red dot, text, title and animated
     * icon kept in parallel arrays of size TAB_COUNT. Taps go through onClick to selectTab, and
     * the tab host reports back through onTabChanged to keep the selection in sync. MessageCenter
     * unread counts drive the mine tab's red dot, and release unregisters that listener and nulls
     * three arrays.
     */
    public class TabController implements View.OnClickListener, TabHost.OnTabChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ViewGroup[] tabViews = new ViewGroup[IndexActivity.TAB_COUNT];
        private TextView[] tabTexts = new TextView[IndexActivity.TAB_COUNT];
        private TextView[] tabTitles = new TextView[IndexActivity.TAB_COUNT];
        private View[] redDots = new View[IndexActivity.TAB_COUNT];
        private LottieRelativeLayout[] tabIcons = new LottieRelativeLayout[IndexActivity.TAB_COUNT];
        /**
         * An unread count above 0 shows the mine tab's red dot and 0 or below hides it. A
         * UserFragment on that tab also receives the count.
         */
        private MessageCenter.UnreadListener unreadListener = new MessageCenter.UnreadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUnreadChanged(int count, int type) {
                if (!PatchProxy.proxy(new Object[]{count, type}, this, changeQuickRedirect, false, 801, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    // Skips the update when MINE_TAB_INDEX falls outside the array.
                    if (TabController.this.redDots.length > IndexActivity.MINE_TAB_INDEX) {
                        TabController.this.redDots[IndexActivity.MINE_TAB_INDEX].setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                        boolean isUserCenter = TabController.this.getFragment(IndexActivity.MINE_TAB_INDEX) instanceof UserCenterFragment;
                        if (TabController.this.getFragment(IndexActivity.MINE_TAB_INDEX) instanceof UserFragment) {
                            ((UserFragment) TabController.this.getFragment(IndexActivity.MINE_TAB_INDEX)).setUnreadCount(count);
                        }
                    }
                }
            }
        };

        /**
         * Each tab bar child must be a ViewGroup holding the red dot, text, title and icon views.
         * More children than TAB_COUNT would overrun the arrays. The first tab is marked selected
         * before any selectTab call.
         */
        public TabController() {
            LinearLayout tabBar = (LinearLayout) IndexActivity.this.findViewById(2131363651);
            for (int index = 0; index < tabBar.getChildCount(); index++) {
                View child = tabBar.getChildAt(index);
                this.tabViews[index] = (ViewGroup) child;
                this.redDots[index] = this.tabViews[index].findViewById(2131363655);
                this.tabTexts[index] = (TextView) this.tabViews[index].findViewById(2131363657);
                this.tabTitles[index] = (TextView) this.tabViews[index].findViewById(2131363658);
                this.tabViews[index].setOnClickListener(this);
                this.tabIcons[index] = (LottieRelativeLayout) this.tabViews[index].findViewById(2131363656);
                this.tabIcons[index].setPosition(index, IndexActivity.this.isPad);
            }
            this.tabViews[0].setSelected(true);
            IndexActivity.this.tabHost.setOnTabChangedListener(this);
            MessageCenter.register(MessageCenter.MessageType.USER_MODAL, this.unreadListener);
        }

        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 793, new Class[]{View.class}, Void.TYPE).isSupported) {
                // Finds the tab view that was tapped; a view not in tabViews returns without
                // action.
                int index = 0;
                while (true) {
                    if (index >= this.tabViews.length) {
                        return;
                    }
                    if (this.tabViews[index] == view) {
                        break;
                    }
                    index++;
                }

                if (view.isSelected()) {
                    // Tapping the selected tab again lets its page react to the reselection
                    Fragment fragment = IndexActivity.this.getSupportFragmentManager().findFragmentByTag(tabTag(index));
                    if (fragment instanceof TabPage.Refreshable) {
                        ((TabPage.Refreshable) fragment).onTabRefresh();
                    } else if (fragment instanceof LiveSelectTabFragment) {
                        ((LiveSelectTabFragment) fragment).onTabReselected();
                    }
                    // The red-dot helper may not exist yet.
                    if (IndexActivity.this.tabAnimator != null) {
                        IndexActivity.this.tabAnimator.onReselect();
                    }
                } else {
                    // Updates the tab bar first, then switches the fragment. selectTab can still
                    // open a different tab if a router URL is pending.
                    this.updateSelection(true, index);
                    IndexActivity.this.selectTab(index);
                }
            }
        }

        /**
         * Finds the tab's fragment by its TAB_ tag; the result is null while the tab host has not
         * added it.
         */
        public Fragment getFragment(int index) {
            return PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 794, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment)PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 794, new Class[]{Integer.TYPE}, Fragment.class) : IndexActivity.this.getSupportFragmentManager().findFragmentByTag(tabTag(index));
        }

        @Override
        public void onTabChanged(String tabId) {
            if (!PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, 796, new Class[]{String.class}, Void.TYPE).isSupported) {
                // Tags are "TAB_<index>"
                int position = Integer.parseInt(tabId.substring(4));
                // Keeps exactly one tab view selected, the one matching the tab host.
                for (int index = 0; index < this.tabViews.length; index++) {
                    if (index == position) {
                        this.tabViews[position].setSelected(true);
                    } else {
                        this.tabViews[index].setSelected(false);
                    }
                }

                PageStateHelper.onPageChanged(IndexActivity.this);
                // Opening the second tab dismisses the in-class bubble anchored to it and clears
                // its red dot.
                if (position == 1) {
                    if (IndexActivity.this.tipsBubble != null) {
                        IndexActivity.this.tipsBubble.dismiss();
                    }
                    if (this.redDots[position].getVisibility() == View.VISIBLE) {
                        this.redDots[position].setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Marks position as selected and every other tab as unselected. A first tab losing
         * selection is reset through restoreFirstTab(0). Animation stays on only if the target
         * fragment allows it: a CompatTitleFragment with enableTabAnim false, or a TitleFragment
         * with tabAnimEnabled false, turns it off.
         */
        public void updateSelection(boolean animate, int position) {
            if (!PatchProxy.proxy(new Object[]{animate, position}, this, changeQuickRedirect, false, 797, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                for (int index = 0; index < this.tabViews.length; index++) {
                    if (position == index) {
                        this.tabViews[position].setSelected(true);
                    } else {
                        this.tabViews[index].setSelected(false);
                        if (index == 0) {
                            this.restoreFirstTab(0);
                        }
                    }
                }

                if (animate) {
                    Fragment fragment = this.getFragment(position);
                    if (fragment instanceof CompatTitleFragment ? !((CompatTitleFragment) fragment).enableTabAnim
                            : fragment instanceof TitleFragment && !((TitleFragment) fragment).tabAnimEnabled) {
                        animate = false;
                    }
                }

                // The icon at position always gets the final flag, whether it is true or false.
                this.tabIcons[position].showTabAnim(animate, position);
            }
        }

        /**
         * Unregisters the unread listener so MessageCenter stops calling this controller, then
         * drops tabViews, tabTexts and redDots.
         */
        public void release() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 798, new Class[0], Void.TYPE).isSupported) {
                MessageCenter.unregister(MessageCenter.MessageType.USER_MODAL, this.unreadListener);
                this.tabViews = null;
                this.tabTexts = null;
                this.redDots = null;
            }
        }

        /**
         * The icon slide state changes only while the first tab is selected, but the title always
         * updates. State 0 shows the literal label, and any other state shows the string resource.
         */
        public void updateFirstTab(int state) {
            if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 799, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                if (this.tabViews[0] != null && this.tabViews[0].isSelected()) {
                    if (this.tabIcons[0] != null) {
                        this.tabIcons[0].setIconSlideToTop(state);
                    }
                }

                if (this.tabTitles[0] != null) {
                    this.tabTitles[0].setText(state == 0 ? "回顶部" : IndexActivity.this.getResources().getString(2131821056));
                }
            }
        }

        /** Red-dot state change from {@link TabRedDotHelper}: shown on the first tab as {@link #updateFirstTab}. */
        public void updateTopTabState(int state) {
            updateFirstTab(state);
        }

        /** Selected-tab state from {@link TabRedDotHelper}: shown on the first tab as {@link #restoreFirstTab}. */
        public void restoreTopTabState(int state) {
            restoreFirstTab(state);
        }

        /**
         * With the first tab selected its icon takes the given state; otherwise the icon is reset
         * to 0. The title shows the literal label only for state 2, so the call from
         * updateSelection with 0 gives the resource title.
         */
        public void restoreFirstTab(int state) {
            if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 800, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                if (this.tabViews[0] != null && this.tabViews[0].isSelected()) {
                    if (this.tabIcons[0] != null) {
                        this.tabIcons[0].restoreIconSlideStatus(state);
                    }
                } else {
                    if (this.tabIcons[0] != null) {
                        this.tabIcons[0].restoreIconSlideStatus(0);
                    }
                }

                if (this.tabTitles[0] != null) {
                    this.tabTitles[0].setText(state == 2 ? "回顶部" : IndexActivity.this.getResources().getString(2131821056));
                }
            }
        }
    }

    /**
     * Static, holding the activity through a weak reference, so a slow response does not keep a
     * destroyed activity reachable.
     */
    public static class CourseCheckCallback extends NetRequest.SuccessListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<Activity> activityRef;

        @Override
        public void onResponse(Object response) {
            if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 792, new Class[]{Object.class}, Void.TYPE).isSupported) {
                this.onCourseCheckResult((Coursecheckappinfo) response);
            }
        }

        public CourseCheckCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Writes server settings into preferences, then asks the mine tab's fragment to refresh.
         */
        public void onCourseCheckResult(Coursecheckappinfo info) {
            if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 791, new Class[]{Coursecheckappinfo.class}, Void.TYPE).isSupported) {
                Activity activity = this.activityRef.get();
                if (info != null && info.baseInfo != null) {
                    // Width and quality are saved only together, and only when the width is above
                    // 500 and the quality above 50. For example, 720 and 80 are saved, while 480
                    // and 80 keep both old values.
                    if (info.baseInfo.imageWidth > 500 && info.baseInfo.imageQuality > 50) {
                        PreferenceUtils.setInt(CommonPreference.PHOTO_WIDTH, info.baseInfo.imageWidth);
                        PreferenceUtils.setInt(CommonPreference.PHOTO_QUALITY, info.baseInfo.imageQuality);
                    }
                    // These flags are written whenever baseInfo is present; 1 means true and any
                    // other value false.
                    PreferenceUtils.setInt(CommonPreference.PHOTO_BLUR, info.baseInfo.imageBlur);
                    PreferenceUtils.setBoolean(CommonPreference.USE_WEBP, info.baseInfo.useWebp == 1);
                    PreferenceUtils.setBoolean(LibPreference.HTTPS, info.baseInfo.httpsSwitch == 1);
                    PreferenceUtils.setBoolean(CommonPreference.SWITCH_TIPS, info.showTipsSwitch == 1);
                }

                // The cast holds because requestCourseCheckInfo passes this activity. After the
                // activity has been collected the reference yields null and the refresh is
                // skipped.
                IndexActivity indexActivity = (IndexActivity) activity;
                if (indexActivity != null) {
                    try {
                        // Any exception during the refresh is caught and ignored; by then the
                        // preferences are already written.
                        Fragment fragment = indexActivity.getSupportFragmentManager().findFragmentByTag(tabTag(IndexActivity.MINE_TAB_INDEX));
                        if (fragment != null && fragment instanceof UserCenterFragment) {
                            UserCenterFragment userCenterFragment = (UserCenterFragment) fragment;
                            if (userCenterFragment != null) {
                                userCenterFragment.onTabRefresh();
                            }
                        }
                        if (fragment != null && fragment instanceof UserFragment) {
                            UserFragment userFragment = (UserFragment) fragment;
                            if (userFragment != null) {
                                userFragment.onTabRefresh();
                            }
                        }
                        if (fragment != null && fragment instanceof UserCenterFragment) {
                            UserCenterFragment userCenterFragment = (UserCenterFragment) fragment;
                            if (userCenterFragment != null) {
                                userCenterFragment.onTabRefresh();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
