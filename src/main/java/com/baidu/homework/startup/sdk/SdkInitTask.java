/*
 * Runs the app's one-time SDK startup as a Task: run() calls a fixed sequence of private init
 * steps covering login, the hybrid/WebView layer, background work, UBA, live re-entry, payment,
 * Bugly crash reporting, network listening, privacy and request tracking, device id and A/B
 * testing. Some steps read state that an earlier step sets up. The login manager is initialised
 * first because Bugly, the device-id request and the A/B user provider all read its user id. Many
 * steps branch on BaseApplication.isQaOrDebug(), so QA/debug and release builds get different
 * keys, endpoints and log levels. Most methods first offer themselves to the hot-patch proxy and
 * return early when a patch handles them.
 */
package com.baidu.homework.startup.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.device.DeviceIdProvider;
import com.baidu.device.DeviceResult;
import com.baidu.homework.activity.init.AdTracking;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.AppHost;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.RequestObserver;
import com.baidu.homework.base.SdkHelper;
import com.baidu.homework.common.logging.ActionLogger;
import com.baidu.homework.common.work.WorkDispatcher;
import com.baidu.homework.common.work.Worker;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.reentry.ReentryHelper;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.LiveRouterConfig;
import com.baidu.homework.router.RouterHook;
import com.baidu.homework.uba.api.IUBAInitService;
import com.baidu.homework.uba.api.UbaConfig;
import com.homework.core.env.AppEnv;
import com.homework.core.task.Task;
import com.homework.abtest.AbEnvironment;
import com.homework.abtest.AbTest;
import com.homework.abtest.AbTestCallbacks;
import com.homework.abtest.PayCoinStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;
import com.syronix.airclass.launch.init.AirClassInitializer;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.common.IMemoryCheckService;
import com.syronix.export.ExportCenter;
import com.syronix.export.ExportOptions;
import com.syronix.hybrid.safe.SafeUrlCheckerConfig;
import com.syronix.pay.PayManager;
import com.dradenor.base.AppLog;
import com.dradenor.base.NetworkMonitor;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.doraemon.tracking.ParamCache;
import com.dradenor.doraemon.tracking.builder.TrackEventBuilder;
import com.dradenor.logging.LogHelper;
import com.dradenor.net.NetManager;
import com.dradenor.privacy.PrivacyGuard;
import com.dradenor.router.ServiceRouter;
import com.dradenor.stat.EventStatistics;
import com.dradenor.stat.log.DeviceInfo;

/**
 * Startup task whose name matches the "BaseSdkInitTask" tag used in the dispatcher log lines of
 * run().
 */
public class SdkInitTask extends Task {
    /**
     * Hook read by every PatchProxy.proxy call in this class. When a hot patch covers a method,
     * the proxy result has isSupported set, and the method returns the patched result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as a field so the same helper instance is handed to ActionLogger.init in initPrivacy.
     */
    private final SdkHelper sdkHelper = new SdkHelper();

    public SdkInitTask() {
        super("BaseSdkInitTask");
    }

    @Override
    public int getPriority() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11350, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Inside the live process the task reports a fixed priority of 2. Every other process
        // keeps the priority the base Task class gives.
        return LiveProcessManager.isLiveProcess() ? 2 : super.getPriority();
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11351, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        Log.v("DispatcherLog", "BaseSdkInitTask run start");
        // The app shell's services (main/index/route, share, pay result, camera ...) go into the
        // component registry before any module asks for them; registering twice does nothing.
        com.baidu.homework.router.serviceimpl.AppServices.registerAll();
        // The AirClass layer is set up before any init* step, so those steps can already use what
        // it prepares.
        AirClassInitializer.init(BaseApplication.getApplication());
        // Login has to be ready before initBugly, initDid and the A/B user provider run, because
        // each of them reads LoginManager.getInstance().getUserId().
        initPassport();
        initWebView();
        // Only queues AppInitializer.init on the WorkDispatcher, so that work is not finished when
        // run() moves on to the next step.
        initCommonWork();
        initUba();
        initLiveReentry();
        initPay();
        // Bugly also installs the AppLog error handler, so exceptions reported through AppLog
        // before this point are not forwarded to Bugly.
        initBugly();
        initNetworkListener();
        initPrivacy();
        initDid();
        initAbTest();
        Log.v("DispatcherLog", "BaseSdkInitTask run end");
    }

    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11352, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The export/hybrid layer takes logging, hybrid support and safe mode switched on. Debug
        // output follows the QA/debug flag, and the URL checker settings come from
        // buildUrlCheckerConfig, which is built at this moment.
        ExportCenter.getInstance().init(new ExportOptions.Builder().setLogEnabled(true).setDebug(
                BaseApplication.isQaOrDebug()).setRouterHook(
                new RouterHook()).setUrlCheckerConfig(buildUrlCheckerConfig()).setHybridEnabled(true).setSafeMode(true)
                .build(), new LiveRouterConfig(BaseApplication.getApplication()));
        // On Android 9 (API 28) and later, each process that uses WebView needs its own data
        // directory, so the live process gets a suffix made from its process name.
        // WebView.setDataDirectorySuffix does not exist below API 28.
        if (Build.VERSION.SDK_INT >= 28 && LiveProcessManager.isLiveProcess()) {
            Log.v("DispatcherLog", "BaseSdkInitTask initHybrid setDataDirectorySuffix");
            try {
                // WebView.setDataDirectorySuffix throws IllegalStateException when WebView has
                // already been used in this process. In release builds that failure is swallowed
                // and startup goes on.
                WebView.setDataDirectorySuffix(LiveProcessManager.getLiveProcessName());
            } catch (Exception e) {
                if (AppContextHolder.isDebug()) {
                    // Debug builds rethrow with only the message of the original exception, so
                    // startup crashes there and the original stack trace is lost.
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
    }

    private SafeUrlCheckerConfig buildUrlCheckerConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11353, new Class[0],
                SafeUrlCheckerConfig.class);
        if (result.isSupported) {
            return (SafeUrlCheckerConfig) result.result;
        }
        AppSwitchItem appSwitchItem = AppSwitchConfig.get(
                AppSwitchKeys.ConfigKey.HybridUrlCheckCom);
        boolean isEnabled = false;
        // The remote switch turns the checker on only when it matched (match == 1) and its value
        // is exactly the string "1". For example, match = 1 with val = "0" leaves it off.
        if (1 == appSwitchItem.match && "1".equals(appSwitchItem.val)) {
            isEnabled = true;
        }
        // In QA/debug builds, a stored QA preference replaces the remote switch value, but only
        // when that key has been set.
        if (BaseApplication.isQaOrDebug() && LivePreferenceUtils.contains(LiveCommonPreference.KEY_QA_HYBRID_WHITE_CHECK)) {
            isEnabled = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_QA_HYBRID_WHITE_CHECK);
            Log.d("HybridWhite", "QA:" + isEnabled);
        }
        // The checker is always on in QA/debug builds
        if (BaseApplication.isQaOrDebug()) {
            isEnabled = true;
        }
        // The log shows only whether the debug or the online endpoint was picked, not the URL
        // itself.
        Log.d("HybridWhite", "isEnable=" + isEnabled + " url=" + (BaseApplication.isQaOrDebug() ? "debugUrl" : "onlineUrl"));
        SafeUrlCheckerConfig.Builder isEnable = new SafeUrlCheckerConfig.Builder().setEnable(isEnabled);
        // The query endpoint is chosen by build type alone, separately from whether the checker is
        // enabled.
        String str = BaseApplication.isQaOrDebug() ? "https://toolcenter-base-e.qa-host.example/dnskeeper/query" : "https://toolcenter.app-host.example/dnskeeper/query";
        return isEnable.setApiUrl(str).build();
    }

    private void initUba() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11354, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // UBA is optional here. When no IUBAInitService is registered with the ServiceRouter, this
        // step does nothing.
        IUBAInitService iUBAInitService = ServiceRouter.getService(IUBAInitService.class);
        if (iUBAInitService != null) {
            // UBA takes the current cuid and channel once, at init time. Its debug flag is fixed
            // to false, even in QA/debug builds.
            iUBAInitService.init(new UbaConfig.Builder().setAppInfo(AppEnv.Info.getProduct()).setAppKey("YOUR_UBA_APP_KEY").setCuid(BaseApplication.getCuid()).setDebug(false).setBatchLimits(20, 100).setChannel(BaseApplication.getChannel()).setReportUrl("https://owl-log.app-log.example/log/performance/uba/na").build());
        }
    }

    private void initPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11355, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Sandbox mode is off and four payment channels are enabled. Calling init() last means the
        // builder settings above are in place before the payment manager starts.
        PayManager.getInstance()
                .setSandbox(false)
                .enableWechat()
                .enableAlipay()
                .enableUnionPay()
                .enableQq()
                .setWechatAppId("YOUR_WECHAT_APP_ID")
                .init();
    }

    private void initNetworkListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11356, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The listener stays registered for the life of the process, and nothing here removes it.
        NetworkMonitor.registerListener(new NetworkMonitor.NetworkStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNetworkChanged(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 11368, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only state codes 1 and 3 are acted on. Code 1 connects the long connection and
                // code 3 disconnects it; any other code, such as 2, leaves the connection as it
                // is.
                if (i == 1) {
                    NetManager.getInstance().connect();
                } else if (i == 3) {
                    NetManager.getInstance().disconnect();
                }
            }
        });
    }

    private void initCommonWork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11357, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        WorkDispatcher.submit(new Worker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11369, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // AppInitializer.init runs inside the submitted worker, on whatever thread
                // WorkDispatcher gives it, not on the thread calling run().
                AppInitializer.init();
            }
        });
    }

    private void initLiveReentry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11358, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The result of the IMemoryCheckService lookup on the next line is not stored.
        ReentryHelper.init();
        ServiceManager.getInstance().getService(IMemoryCheckService.class);
    }

    private void initPassport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11359, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // A login init failure is only printed, so startup continues; the steps that read the user
        // id then run against whatever state LoginManager is in.
        try {
            Log.e("task_init_userManager", "initPassport  ");
            LoginManager.getInstance().init(BaseApplication.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBugly() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11360, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        BuglyBuilder buglyBuilder;
        // QA/debug and release builds report to separate Bugly apps, each with its own id and key
        // pair.
        if (BaseApplication.isQaOrDebug()) {
            buglyBuilder = new BuglyBuilder("YOUR_BUGLY_DEBUG_APP_ID", "YOUR_BUGLY_DEBUG_APP_KEY");
        } else {
            buglyBuilder = new BuglyBuilder("YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY");
        }
        buglyBuilder.setServerHostType("https://pro.bugly.qq.com");
        // The crash reports are tagged with the cuid and with the user id as text, because the
        // concatenation with "" turns the id into a string. That user id is read once, so a later
        // login does not update it here.
        buglyBuilder.uniqueId = BaseApplication.getCuid();
        buglyBuilder.userId = "" + LoginManager.getInstance().getUserId();
        buglyBuilder.deviceModel = Build.MODEL;
        buglyBuilder.appVersion = BaseApplication.getVersionName();
        buglyBuilder.appVersionType = BaseApplication.isQaOrDebug() ? "Debug" : "Release";
        buglyBuilder.appChannel = BaseApplication.getChannel();
        // Bugly's own logging is switched off in release builds.
        buglyBuilder.logLevel = BaseApplication.isQaOrDebug() ? BuglyLogLevel.LEVEL_DEBUG : BuglyLogLevel.LEVEL_OFF;
        buglyBuilder.enableAllThreadStackCrash = true;
        buglyBuilder.enableAllThreadStackAnr = true;
        buglyBuilder.enableCrashProtect = true;
        buglyBuilder.debugMode = BaseApplication.isQaOrDebug();
        // Each addMonitor call turns on one Bugly monitor by its name. The names here cover
        // memory, file descriptors, activity leaks, big bitmaps, traffic, page launch and battery.
        buglyBuilder.addMonitor("java_memory_ceiling_hprof");
        buglyBuilder.addMonitor("fd_leak");
        buglyBuilder.addMonitor("native_memory");
        buglyBuilder.addMonitor("activity_leak");
        buglyBuilder.addMonitor("big_bitmap");
        buglyBuilder.addMonitor("traffic");
        buglyBuilder.addMonitor("traffic_detail");
        buglyBuilder.addMonitor("page_launch");
        buglyBuilder.addMonitor("battery_metric");
        buglyBuilder.addMonitor("battery_ele_metric");
        buglyBuilder.addMonitor("battery_element");
        Bugly.init(BaseApplication.getApplication(), buglyBuilder);
        // After init, the process architecture is recorded as user data: "64" or "32".
        Bugly.putUserData(BaseApplication.getApplication(), "appBit", DeviceInfo.Arch.is64Bit() ? "64" : "32");
        // The error handler is installed after Bugly.init, because every exception it receives is
        // passed on to Bugly.handleCatchException.
        initErrorHandler();
    }

    private static void initErrorHandler() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11361, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // From now on, every exception sent to AppLog's error handler goes to Bugly as a caught
        // exception with fixed labels.
        AppLog.setErrorHandler(new AppLog() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onException(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 11370, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With these arguments, the reported text becomes "type:Default
                // message:DefaultMessage".
                SdkInitTask.reportException("DefaultMessage", "Default", th);
            }
        });
    }

    /**
     * Public entry for reporting a caught exception to Bugly. The first argument is the message
     * and the second is the type, and they are combined as "type:<str2> message:<str>".
     */
    public static void reportException(String str, String str2, Throwable th) {
        if (PatchProxy.proxy(new Object[]{str, str2, th}, null, changeQuickRedirect, true, 11362, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null throwable is dropped without reporting, so callers may pass one without checking.
        if (th != null) {
            // The exception is attributed to the thread that calls this method, and an empty byte
            // array is sent as extra data.
            Bugly.handleCatchException(Thread.currentThread(), th, "type:" + str2 + " message:" + str, new byte[0]);
        }
    }

    private void initPrivacy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11363, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The key built from the product info is set once as the statistics parameter "EKUA".
        String value = AdTracking.KeyBuilder.build(AppEnv.Info.getProduct());
        EventStatistics.Params.setParam("EKUA", value);
        PrivacyGuard.setPrivacyFlags(true, false);
        ActionLogger.init(BaseApplication.getApplication(), sdkHelper);
        // The observer turns each network request's start, success and failure into a tracking
        // event. Each event carries the activity, the request URL and the request parameters as a
        // string.
        AppContextHolder.registerRequestObserver(new RequestObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestStart(Activity activity, InputBase inputBase) {
                if (PatchProxy.proxy(new Object[]{activity, inputBase}, this, changeQuickRedirect, false, 11372, new Class[]{Activity.class, InputBase.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Requests without an InputBase are not tracked, which also avoids reading __url
                // or getParams() from null.
                if (inputBase != null) {
                    ParamCache.Reporter.report(
                            new TrackEventBuilder().withEventType("reqStart").withActivity(activity).withUrl(inputBase.__url).withParams(inputBase.getParams().toString()));
                }
            }

            @Override
            public void onRequestSuccess(Activity activity, InputBase inputBase, String str) {
                if (PatchProxy.proxy(new Object[]{activity, inputBase, str}, this, changeQuickRedirect, false, 11373, new Class[]{Activity.class, InputBase.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (inputBase != null) {
                    ParamCache.Reporter.report(
                            new TrackEventBuilder().withEventType("reqSucc").withActivity(activity).withUrl(inputBase.__url).withParams(inputBase.getParams().toString()));
                }
            }

            @Override
            public void onRequestFail(Activity activity, InputBase inputBase) {
                if (PatchProxy.proxy(new Object[]{activity, inputBase}, this, changeQuickRedirect, false, 11374, new Class[]{Activity.class, InputBase.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (inputBase != null) {
                    ParamCache.Reporter.report(
                            new TrackEventBuilder().withEventType("reqFail").withActivity(activity).withUrl(inputBase.__url).withParams(inputBase.getParams().toString()));
                }
            }
        });
    }

    private void initDid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11364, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The device-id request is keyed by "youxue" together with the user id known at this
        // moment. saveDid receives the result through the callback.
        DeviceIdProvider.Builder.obtain().add("youxue", String.valueOf(LoginManager.getInstance().getUserId()))
                .fetch(BaseApplication.getApplication(), (context, deviceResult) -> saveDid(context, deviceResult));
    }

    /**
     * Called back with the device-id result. It pushes the did into the common parameters of both
     * network requests and event statistics, so only requests and events sent after this callback
     * carry it.
     */
    private static void saveDid(Context context, DeviceResult deviceResult) {
        if (PatchProxy.proxy(new Object[]{context, deviceResult}, null, changeQuickRedirect, true, 11367, new Class[]{Context.class, DeviceResult.class}, Void.TYPE).isSupported) {
            return;
        }
        NetRequest.setCommonParam("did", deviceResult.getDid());
        EventStatistics.Params.setCommonParam("did", deviceResult.getDid());
        LogHelper.debug("DidHelper", "did: " + deviceResult);
    }

    private void initAbTest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11365, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        boolean isDebug = false;
        // The A/B debug environment is used only when the build is QA/debug and the current host
        // contains "qa-host". Every other combination, such as a debug build pointed at the online
        // host, uses the online environment.
        if ((true & BaseApplication.isQaOrDebug() && AppHost.getHost().contains("qa-host")) ? true : false) {
            isDebug = true;
        }
        // The A/B client works remotely (setLocalOnly(false)), gets user details through the
        // provider from buildAbTestConfig, and has its event and timeout callbacks bound before
        // start() is called.
        AbTest.getInstance(BaseApplication.getApplication())
                .setLocalOnly(false)
                .setEnvironment(isDebug ? AbEnvironment.DEBUG_ENV : AbEnvironment.ONLINE_ENV)
                .setUserInfoProvider(buildAbTestConfig())
                .setEventListener((AbTestCallbacks.EventListener) event -> onAbEvent(event))
                .setTimeoutListener((AbTestCallbacks.TimeoutListener) status -> onAbTimeout(status))
                .start();
    }

    private static void onAbEvent(AbTestCallbacks.AbEvent abEvent) {
    }

    private static void onAbTimeout(PayCoinStatus payCoinStatus) {
        PayCoinStatus overtime = PayCoinStatus.OVERTIME;
    }

    /**
     * The provider's getters read login, cuid, channel and live state each time the A/B client
     * asks. So the values it returns follow the current state, not the state at the time of
     * startup.
     */
    private AbTestCallbacks.UserInfoProvider buildAbTestConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11366, new Class[0],
                AbTestCallbacks.UserInfoProvider.class);
        if (result.isSupported) {
            return (AbTestCallbacks.UserInfoProvider) result.result;
        }
        return new AbTestCallbacks.UserInfoProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getUid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11375, new Class[0],
                        String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return String.valueOf(LoginManager.getInstance().getUserId());
            }

            @Override
            public String getCuid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11376, new Class[0],
                        String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return BaseApplication.getCuid();
            }

            @Override
            public String getChannel() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11377, new Class[0],
                        String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return BaseApplication.getChannel();
            }

            @Override
            public String getLiveId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11378, new Class[0],
                        String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // The live id is turned into text with String.valueOf, so the provider always
                // returns a string for it.
                return String.valueOf(LiveContext.getLiveId());
            }

            @Override
            public String getAppName() {
                // The app name is a fixed value and does not go through the patch proxy.
                return "youxue";
            }
        };
    }
}
