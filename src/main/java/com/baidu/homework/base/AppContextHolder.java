package com.baidu.homework.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static access to the running application and its identity (cuid, channel, version) for code
 * that has no Context of its own. The application hands itself over with {@link #init}.
 */
public final class AppContextHolder {
    /** App id and key this client identifies itself with in requests. */
    public static final String APP_ID = "airclass";
    public static final String PRODUCT_ID = "airclass";
    /** Where the device id is kept (shared with the application's own start-up code). */
    private static final String PREFS = "base_application";
    private static final String KEY_CUID = "cuid";
    private static final String CHANNEL = "official";

    /** The application context; null until the application is created. */
    public static Context appContext;

    private static Application application;
    private static String cuid;
    private static final List<RequestObserver> requestObservers = new CopyOnWriteArrayList<>();

    private AppContextHolder() {
    }

    /** Called once by the application when it is created. */
    public static void init(Application app) {
        application = app;
        appContext = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        if (application != null && application.getApplicationContext() != null) {
            appContext = application.getApplicationContext();
        }
        return appContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static boolean isInitialized() {
        return application != null;
    }

    /** Fails early when called before the application exists. */
    public static void ensureInit() {
        if (!isInitialized()) {
            throw new IllegalStateException("application not created yet");
        }
    }

    /** Debuggable (QA or debug) builds. */
    public static boolean isDebug() {
        Context c = getContext();
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebuggable() {
        return isDebug();
    }

    public static boolean isDebugBuild() {
        return isDebug();
    }

    /** Debuggable (test) builds are not the official package. */
    public static boolean isTestPackage() {
        return isDebug();
    }

    /** Whether a hidden control bar keeps its space in the layout; this app hides it fully. */
    public static boolean keepsLayoutWhenHidden() {
        return false;
    }

    public static String getPackageName() {
        Context c = getContext();
        return c == null ? "" : c.getPackageName();
    }

    public static String getAppName() {
        Context c = getContext();
        if (c == null) {
            return "";
        }
        CharSequence label = c.getApplicationInfo().loadLabel(c.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** A device-unique id, made once and kept in the app's preferences. */
    public static synchronized String getCuid() {
        if (cuid == null) {
            Context c = getContext();
            if (c == null) {
                return "";
            }
            SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            cuid = prefs.getString(KEY_CUID, null);
            if (cuid == null) {
                cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                prefs.edit().putString(KEY_CUID, cuid).apply();
            }
        }
        return cuid;
    }

    public static String getClientId() {
        return getCuid();
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo packageInfo() {
        Context c = getContext();
        try {
            return c == null ? null : c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppKey() {
        return APP_ID;
    }

    public static String getProductId() {
        return PRODUCT_ID;
    }

    /** Observers told by the network layer when a request starts, succeeds or fails. */
    public static void registerRequestObserver(RequestObserver observer) {
        if (observer != null && !requestObservers.contains(observer)) {
            requestObservers.add(observer);
        }
    }

    public static List<RequestObserver> getRequestObservers() {
        return requestObservers;
    }
}
