package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.homework.startup.sdk.SdkInitTask;
import com.bumptech.glide.Glide;
import com.dradenor.yike.perf.monitor.ApmMonitorActivityLifecycle;
import com.homework.core.task.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The application's own start-up, created by {@link ZybApplication} and handed its lifecycle calls.
 * {@link #onCreate()} tracks the top activity and runs the start-up task pipeline
 * ({@link #onCreateInit()}); the static accessors give the rest of the app the application,
 * its identity and build facts.
 */
public class BaseApplication {
    private static final String TAG = "BaseApplication";
    private static final String PREFS = "base_application";
    private static final String KEY_CUID = "cuid";
    private static final String DEFAULT_CHANNEL = "official";

    /** True once {@link #onCreateInit()} has run in this process. */
    public static boolean HAS_INIT = false;
    /** elapsedRealtime at the process start; InitActivity measures the cold boot from it. */
    public static long mColdBootStartTime = 0L;

    private static BaseApplication sInstance;
    private static String sCuid;

    private final Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public BaseApplication(ZybApplication application) {
        this.application = application;
        sInstance = this;
        AppContextHolder.init(application);
    }

    public void onCreate() {
        mColdBootStartTime = SystemClock.elapsedRealtime();
        // the service router initialises ARouter from this when it first loads
        com.dradenor.router.ApplicationHolder.init(application);
        // the page router with the app's route tables, before any activity asks it for a page
        com.alibaba.android.arouter.O00000o0.O000000o_2.O000000o(application);
        application.registerActivityLifecycleCallbacks(new TopActivityTracker());
        // the in-room APM: the monitored rooms' enter and leave, and foreground and background
        application.registerActivityLifecycleCallbacks(new ApmMonitorActivityLifecycle());
        onCreateInit();
    }

    /** Runs the start-up tasks once per process, highest priority first. */
    public void onCreateInit() {
        if (HAS_INIT) {
            return;
        }
        HAS_INIT = true;
        List<Task> tasks = new ArrayList<>();
        tasks.add(new SdkInitTask());
        Collections.sort(tasks, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        for (Task task : tasks) {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "start-up task failed: " + task.getClass().getName(), e);
            }
        }
    }

    public void onLowMemory() {
        Glide.get(application).clearMemory();
    }

    public static Application getApplication() {
        return sInstance == null ? null : sInstance.application;
    }

    public static BaseApplication getBaseApplication() {
        return sInstance;
    }

    public static Activity getTopActivity() {
        return sInstance == null ? null : sInstance.topActivity.get();
    }

    /** Debuggable builds are QA or debug builds. */
    public static boolean isQaOrDebug() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isReleased() {
        return !isQaOrDebug();
    }

    /** A device-unique id, made once and kept in the app's preferences. */
    public static synchronized String getCuid() {
        if (sCuid == null) {
            SharedPreferences prefs = getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            sCuid = prefs.getString(KEY_CUID, null);
            if (sCuid == null) {
                sCuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                prefs.edit().putString(KEY_CUID, sCuid).apply();
            }
        }
        return sCuid;
    }

    public static String getChannel() {
        return DEFAULT_CHANNEL;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo packageInfo() {
        Application app = getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }
}
