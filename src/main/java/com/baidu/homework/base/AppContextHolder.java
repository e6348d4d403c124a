package com.baidu.homework.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static access to the running application and its identity (cuid, channel, version) for code
 * that has no Context of its own. Everything is read from {@link BaseApplication}.
 */
public final class AppContextHolder {
    /** App id and key this client identifies itself with in requests. */
    public static final String APP_ID = "airclass";
    public static final String PRODUCT_ID = "airclass";

    /** The application context; null until the application is created. */
    public static Context appContext;

    private static final List<RequestObserver> requestObservers = new CopyOnWriteArrayList<>();

    private AppContextHolder() {
    }

    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    public static Context getContext() {
        Application app = getApplication();
        if (app != null) {
            appContext = app.getApplicationContext();
        }
        return appContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static boolean isInitialized() {
        return getApplication() != null;
    }

    /** Fails early when called before the application exists. */
    public static void ensureInit() {
        if (!isInitialized()) {
            throw new IllegalStateException("application not created yet");
        }
    }

    public static boolean isDebug() {
        return BaseApplication.isQaOrDebug();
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
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether a hidden control bar keeps its space in the layout; this app hides it fully. */
    public static boolean keepsLayoutWhenHidden() {
        return false;
    }

    public static String getPackageName() {
        Application app = getApplication();
        return app == null ? "" : app.getPackageName();
    }

    public static String getAppName() {
        Application app = getApplication();
        if (app == null) {
            return "";
        }
        CharSequence label = app.getApplicationInfo().loadLabel(app.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getCuid() {
        return isInitialized() ? BaseApplication.getCuid() : "";
    }

    public static String getClientId() {
        return getCuid();
    }

    public static String getChannel() {
        return BaseApplication.getChannel();
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getVersionName() {
        return isInitialized() ? BaseApplication.getVersionName() : "";
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        return isInitialized() ? BaseApplication.getVersionCode() : 0;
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
