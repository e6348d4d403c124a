/*
 * Application entry point that passes platform lifecycle calls on to a BaseApplication created in
 * the constructor. attachBaseContext installs MultiDex so classes in secondary dex files can load,
 * and on API 23 and lower it stops the finalizer watchdog through reflection. onCreate and
 * onLowMemory then forward to the BaseApplication after the superclass call. The class also
 * exposes the storage permission names.
 */
package com.baidu.homework.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ZybApplication extends Application {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 存储权限
    public static final String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Returns the shared static array itself, so every caller gets the same instance.
     */
    public static String[] getStoragePermissions(){
        return storagePermissions;
    }

    Context baseContext;
    private BaseApplication baseApplication;

    public ZybApplication() {
        // Created in the constructor, so it already exists when attachBaseContext and onCreate
        // run; the null checks below only guard against it being missing.
        baseApplication = new BaseApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 4828, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        baseContext = base;
        // Must run here, before onCreate, so code that runs later can load classes from secondary
        // dex files.
        MultiDex.install(base);
        // Only API 23 and lower take this path; newer versions skip the reflective workaround.
        if (Build.VERSION.SDK_INT <= 23) {
            disableFinalizerWatchdog();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        if (baseApplication != null) {
            baseApplication.onCreate();
        }
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onLowMemory();
        if (baseApplication != null) {
            baseApplication.onLowMemory();
        }
    }

    /**
     * 关闭 FinalizerWatchdogDaemon
     */
    private void disableFinalizerWatchdog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Reaches into private runtime classes. Any step can throw on a runtime that lacks
            // these members, and every Throwable is caught and printed so app startup goes on.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object obj = field.get(null);

            try {
                Field thread = clazz.getSuperclass().getDeclaredField("thread");
                thread.setAccessible(true);
                // First attempt: clear the daemon's thread field. If that throws, the fallback
                // below calls the superclass's stop method instead.
                thread.set(obj, null);
            } catch (Throwable e) {
                e.printStackTrace();
                try {

                    Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    method.invoke(obj);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
