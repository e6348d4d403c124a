/*
 * Runs the launch screen: once StartupHelper reports ready or timed out, it initializes the app
 * environment, requests gray-level settings in the background, and either shows a splash through
 * SplashProcessor or skips it. Both paths end in decideNextPage, which opens IndexActivity or
 * starts a login, then finishes this activity with a fade. Splash outcomes arrive through
 * onJumpReady, which records cold-boot timing and stores the jump action that decideNextPage later
 * runs. When changeQuickRedirect is set, each method first offers its call to PatchProxy and skips
 * its own body if the proxy reports the call as supported. The steps share the static
 * bootStartTime and the fields isColdBoot, splashResult and startTime.
 */
package com.baidu.homework.activity.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.index.SwitchSyncHelper;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.StartupHelper;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.tracker.PageTracker;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.task.BaseTask;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.WebRouteActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.push.handler.PushIntentHandler;
import com.syronix.page.util.PageParams;
import com.syronix.services.api.eyeprotect.EyeProtectService;
import com.syronix.services.core.ComponentProvider;
import com.syronix.startup.ColdBootTracker;
import com.dradenor.yike.mvp.util.emulator.EmulatorDetector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 直播-引导页
 */
public class InitActivity extends YKBaseActivity implements SplashCallback2 {
    /**
     * Elapsed-realtime timestamp of boot start, assigned in initEnvironment; while it is still
     * zero, isWithinBootWindow counts as inside the window.
     */
    public static long bootStartTime;
    /**
     * When non-null, each method hands its arguments to PatchProxy.proxy and, if isSupported, uses
     * the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only on the splash path in runLaunchFlow; onDestroy releases it and clears the
     * reference.
     */
    private SplashProcessor splashView;
    /**
     * Written by isWithinBootWindow and reported by finish; stays false if the activity finishes
     * before the launch flow runs.
     */
    private boolean isColdBoot;
    /**
     * Set by onJumpReady; null means no splash result arrived, which decideNextPage treats as the
     * blocked case.
     */
    private SplashProcessor.JumpAction splashResult;
    /**
     * Elapsed realtime when the splash starts loading; it stays 0 on the skipped path, so
     * onJumpReady then records a cold-boot time of 0.
     */
    private long startTime = 0L;

    public static Intent createIntent(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 908, new Class[]{Context.class}, Intent.class);
            if (localPatchProxyResult.isSupported) {
                return (Intent)localPatchProxyResult.result;
            }
        }
        Intent localIntent = new Intent(context, InitActivity.class);
        // An existing instance has the activities above it cleared instead of a second copy being
        // stacked.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return localIntent;
    }

    /**
     * Runs the body only when no redirect is set or the proxy declines the call.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        if ((changeQuickRedirect == null) || (!PatchProxy.proxy(new Object[]{paramBundle}, this, changeQuickRedirect, false, 909, new Class[]{Bundle.class}, Void.TYPE).isSupported)) {
            super.onCreate(paramBundle);
            ColdBootTracker.track();
            Bundle extras = getIntent().getExtras();
            // A push payload that PushIntentHandler accepts ends the activity before any startup
            // work, so no splash or login follows.
            if ((extras != null) && (PushIntentHandler.handle(BaseApplication.getApplication(), extras))) {
                finish();
                return;
            }
            // When other activities already sit below this one and the system relaunches from the
            // launcher icon, finishing returns the user to the existing task instead of restarting
            // the launch flow.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String str = intent.getAction();
                if ((intent.hasCategory("android.intent.category.LAUNCHER")) && (str != null) && (str.equals("android.intent.action.MAIN"))) {
                    finish();
                    return;
                }
            }
            // Both the ready and the timeout callback lead to runLaunchFlow, so launch continues
            // even if startup does not complete in time.
            StartupHelper.start(this,
                    () -> onLaunchReady(),
                    () -> onLaunchTimeout());
            AppUpdateStoreInfo.getInstance().clear();
        }
    }

    private void onLaunchTimeout() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], Void.TYPE).isSupported) {
            runLaunchFlow();
        }
    }

    private void onLaunchReady() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 926, new Class[0], Void.TYPE).isSupported) {
            runLaunchFlow();
        }
    }

    /**
     * initEnvironment must run before isWithinBootWindow because it assigns bootStartTime;
     * onActivityResult also re-enters this method.
     */
    private void runLaunchFlow() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], Void.TYPE).isSupported) {
            initEnvironment();
            fetchGrayLevel();

            // The splash shows only when all four checks pass. Example: bootStartTime 10000, now
            // 12000, on a phone with no deeplink and eye protection enabled, gives 2000 < 4000, so
            // the splash loads.
            if (isWithinBootWindow() && !DensityUtil.isPad(AppContextHolder.getContext())
                    && !isTfDeeplink() && !isNewUser()) {
                startTime = SystemClock.elapsedRealtime();
                splashView = new SplashProcessor(this, this, (ViewGroup) findViewById(R.id.fl_splash_container));
                splashView.startLoading();
            } else {
                // On the skipped path, decideNextPage runs after a 330 ms delay with splashResult
                // still null.
                SplashProcessor.SplashLogger.e("InitActivity", "跳过闪屏逻辑");
                TaskScheduler.post(new BaseTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void work() {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Void.TYPE).isSupported) {
                            decideNextPage();
                        }
                    }
                }, 330);
            }
        }
    }

    /**
     * Returns true when EyeProtectService reports itself not enabled, and logs the value.
     */
    private boolean isNewUser() {
        if (changeQuickRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 911, new Class[0], Boolean.TYPE);
            if (localPatchProxyResult.isSupported) {
                return (Boolean)localPatchProxyResult.result;
            }
        }
        boolean bool = !((EyeProtectService)ComponentProvider.getComponent(EyeProtectService.class)).isEnabled();
        SplashProcessor.SplashLogger.e("isNewUser", "bool: " + bool);
        return bool;
    }

    /**
     * Reads the isTfDeeplink parameter from the last route URL, preferring the part from the
     * nested url value onward; only a value of 1 counts, and a missing value defaults to 0.
     */
    private boolean isTfDeeplink() {
        if (changeQuickRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 912, new Class[0], Boolean.TYPE);
            if (localPatchProxyResult.isSupported) {
                return (Boolean)localPatchProxyResult.result;
            }
        }
        String str1 = WebRouteActivity.lastRouteUrl;
        try {
            // If reading the query throws, or the decoded url value does not appear verbatim so
            // that indexOf returns -1 and substring throws, the catch leaves str1 as the whole
            // route.
            String queryParameter = Uri.parse(WebRouteActivity.lastRouteUrl).getQueryParameter("url");
            if (!TextUtils.isEmpty(queryParameter)) {
                // keep only the part of the route starting at the nested url
                str1 = str1.substring(str1.indexOf(queryParameter));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return PageParams.getInt(str1, "isTfDeeplink", 0) == 1;
    }

    /**
     * Besides answering, this stores the result in isColdBoot, which finish reports later.
     */
    private boolean isWithinBootWindow() {
        boolean bool = false;
        if (changeQuickRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Boolean.TYPE);
            if (localPatchProxyResult.isSupported) {
                return (Boolean)localPatchProxyResult.result;
            }
        }
        SplashProcessor.SplashLogger.e("InitActivity", "mBootStartTime:" + bootStartTime + " appBootTime:" + (SystemClock.elapsedRealtime() - bootStartTime));
        // Example: bootStartTime 10000 and now 13500 gives 3500 < 4000, so true; now 15000 gives
        // 5000, so false.
        if ((bootStartTime == 0L) || (SystemClock.elapsedRealtime() - bootStartTime < 4000L)) {
            bool = true;
        }
        this.isColdBoot = bool;
        return bool;
    }

    /**
     * Splash callback: stores the jump action, records cold-boot time and schedules
     * decideNextPage.
     */
    @Override
    public void onJumpReady(SplashProcessor.JumpAction paramJumpAction, boolean paramBoolean) {
        if ((changeQuickRedirect == null) || (!PatchProxy.proxy(new Object[]{paramJumpAction, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 914, new Class[]{SplashProcessor.JumpAction.class, Boolean.TYPE}, Void.TYPE).isSupported)) {
            SplashProcessor.SplashLogger.e("InitActivity", "onSplashHide，开始正常流程", Long.valueOf(this.startTime));
            this.splashResult = paramJumpAction;
            if (this.startTime <= 0L) {
                ColdBootTracker.coldBootTime = 0L;
            } else {
                // Cold-boot time is measured from the moment the splash started loading, not from
                // process start.
                ColdBootTracker.coldBootTime = (SystemClock.elapsedRealtime() - this.startTime);
            }
            // A true flag delays navigation by 1000 ms; otherwise it is posted with no delay.
            int i = paramBoolean ? 1000 : 0;
            TaskScheduler.post(new BaseTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 929, new Class[0], Void.TYPE).isSupported) {
                        decideNextPage();
                    }
                }
            }, i);
        }
    }

    /**
     * Completes application init if it has not yet run, sets up the full-screen window and content
     * view, and registers tracking before the splash decision.
     */
    private void initEnvironment() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 915, new Class[0], Void.TYPE).isSupported) {
            if (!BaseApplication.HAS_INIT)
                BaseApplication.getBaseApplication().onCreateInit();
            EventTracker.enterActivity("LIVE_INIT_ACTIVITY", "", "", "", "", new String[0]);
            AppInitializer.init();
            // Hides the status bar while the splash shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setBackground(null);
            // A failure to inflate the layout is swallowed so the launch flow still continues.
            try {
                this.setContentView(R.layout.activity_init);
            } catch (Exception localException) {
            }
            disableHiddenApiWarning();
            ARouter.getInstance().inject(this);
            setSwipeBackEnabled(false);
            PageTracker.track("LIVE_InitActivity");
            // If the application has no positive cold-boot start, the current time is used, so the
            // elapsed time checked right after is near 0 and falls inside the window.
            bootStartTime = BaseApplication.mColdBootStartTime > 0L ? BaseApplication.mColdBootStartTime : SystemClock.elapsedRealtime();
        }
    }

    /**
     * Asynchronous: runLaunchFlow does not wait for the response before choosing the splash path.
     */
    private void fetchGrayLevel() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NetRequest.request(BaseApplication.getApplication(),
                GrayLevel.Input.buildInput(),
                new NetRequest.ResponseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object obj) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 931, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            handleGrayLevel((GrayLevel) obj);
                        }
                    }

                    public void handleGrayLevel(GrayLevel grayLevel) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{grayLevel}, this, changeQuickRedirect, false, 930, new Class[]{GrayLevel.class}, Void.TYPE).isSupported) {
                            // Stores the whole response, then its user-center URL separately, then
                            // applies its switch list.
                            LivePreferenceUtils.put(LiveCommonPreference.KEY_GRAYPLEVEL, grayLevel);
                            LivePreferenceUtils.put(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, grayLevel.userCenter.h5url);
                            SwitchSyncHelper.applySwitches(grayLevel.switchList);
                        }
                    }
                },
                null);
    }

    /**
     * On API 28 and higher, uses reflection to set the current ActivityThread's
     * mHiddenApiWarningShown field to true; reflection failures are printed or ignored.
     */
    private void disableHiddenApiWarning() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only API level 28 and higher reach the reflection below.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class forName = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = forName.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // currentActivityThread is static, so it is invoked with a null receiver to get the
            // instance whose field is then set.
            Class forName2 = Class.forName("android.app.ActivityThread");
            Method declaredMethod = forName2.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            Field declaredField = forName2.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chooses the destination, then finishes this activity either through the splash jump or
     * directly.
     */
    private void decideNextPage() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 918, new Class[0], Void.TYPE).isSupported) {
            // True on the skipped-splash path, and whenever decideNextPage runs before onJumpReady
            // has stored a result.
            boolean isBlocked = (this.splashResult == null);
            // A deeplink or an existing login goes straight to the index; otherwise login starts
            // with arguments chosen by whether a splash result exists.
            if (isTfDeeplink() || LoginManager.getInstance().isLogin()) {
                SplashProcessor.SplashLogger.e("InitActivity", "scheme isTfDeeplink==1 直接跳转首页 || 登录状态");
                navigateToIndex();
            } else if (isBlocked) {
                LoginManager.getInstance().login(this, false, true);
            } else {
                LoginManager.getInstance().login(this, true);
            }

            // With a splash result, finishing is deferred until doJump calls back; otherwise the
            // activity fades out and finishes at once.
            if (this.splashResult != null) {
                this.splashResult.doJump(() -> finishWithFade());
            } else {
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                this.finish();
            }
            // Emulator detection starts after navigation has been issued.
            EmulatorDetector.startDetection();
        }
    }

    private void finishWithFade() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], Void.TYPE).isSupported) {
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            this.finish();
        }
    }

    /**
     * Resets the stored login-state preference to 0 before opening IndexActivity; exceptions are
     * printed, and decideNextPage still finishes this activity.
     */
    private void navigateToIndex() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 919, new Class[0], Void.TYPE).isSupported) {
            try {
                LivePreferenceUtils.put(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, 0);
                startActivity(IndexActivity.createIntent(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs out only when a session exists, passing no callback.
     */
    private void logoutIfLoggedIn() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 920, new Class[0], Void.TYPE).isSupported) {
            if (LoginManager.getInstance().isLogin()) {
                LoginManager.getInstance().logout((EyeProtectService.Callback) null, false);
            }
        }
    }

    /**
     * Reports isColdBoot after finishing; this also runs on the early exits in onCreate, where
     * isColdBoot is still false.
     */
    @Override
    public void finish() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            ColdBootTracker.onActivityFinish(this.isColdBoot);
        }
    }

    /**
     * Releasing the splash processor here frees it whether the activity finished normally or was
     * destroyed early.
     */
    @Override
    public void onDestroy() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            if (this.splashView != null) {
                this.splashView.release();
                this.splashView = null;
            }
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if ((changeQuickRedirect == null) || (!PatchProxy.proxy(new Object[]{new Integer(paramInt1), new Integer(paramInt2), paramIntent}, this, changeQuickRedirect, false, 923, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported)) {
            super.onActivityResult(paramInt1, paramInt2, paramIntent);
            // Request code 100 restarts the whole launch flow, including initEnvironment and a
            // fresh gray-level request.
            if (paramInt1 == 100) {
                runLaunchFlow();
            }
        }
    }

    /**
     * Swipe-back stays off, consistent with setSwipeBackEnabled(false) in initEnvironment.
     */
    @Override
    public boolean isSwipeEnabled() {
        return false;
    }
}
