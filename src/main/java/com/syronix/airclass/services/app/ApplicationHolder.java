/*
 * Finds the running Application without being handed it and keeps it for callers such as
 * ServiceManager, which uses it for its debug toast and for IProvider init. The singleton's
 * constructor tries the ActivityThread field read first and falls back to calling getApplication.
 * Each lookup returns null on any exception, so getApplication may return null. The value is fixed
 * when the holder is built and is never refreshed.
 */
package com.syronix.airclass.services.app;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class ApplicationHolder {
    private static ApplicationHolder instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application application;

    private ApplicationHolder() {
        this.application = findApplicationByField();
        // The method lookup runs only when the field read found nothing or failed.
        if (this.application == null) {
            this.application = findApplicationByMethod();
        }
    }

    public static ApplicationHolder getInstance() {
        // When a loaded patch handles this method, its result is returned in place of the code
        // below; the same check opens the two lookups.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20787, new Class[0], ApplicationHolder.class);
        if (patchProxyResult.isSupported) {
            return (ApplicationHolder) patchProxyResult.result;
        }
        // Built on first call, so the reflective lookups run at that moment, not at class load.
        if (instance == null) {
            instance = new ApplicationHolder();
        }
        return instance;
    }

    public Application getApplication() {
        return this.application;
    }

    // Reads ActivityThread.mInitialApplication via reflection
    private Application findApplicationByField() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20788, new Class[0], Application.class);
        if (patchProxyResult.isSupported) {
            return (Application) patchProxyResult.result;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            // The field is looked up on the class, then read from the instance that the static
            // currentActivityThread returns.
            Field declaredField = cls.getDeclaredField("mInitialApplication");
            Object activityThread = cls.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            // Needed because the field is not public; without it the read throws and this lookup
            // yields null.
            declaredField.setAccessible(true);
            return (Application) declaredField.get(activityThread);
        } catch (Exception e) {
            // Any failure, such as a missing class, field or method, refused access or a bad cast,
            // is logged and yields null, so the constructor tries the other lookup.
            e.printStackTrace();
            return null;
        }
    }

    // Calls ActivityThread.getApplication() via reflection
    private Application findApplicationByMethod() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20789, new Class[0], Application.class);
        if (patchProxyResult.isSupported) {
            return (Application) patchProxyResult.result;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object activityThread = cls.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            // getApplication is invoked on the current ActivityThread instance; a failure here
            // ends in null.
            return (Application) cls.getMethod("getApplication", new Class[0]).invoke(activityThread, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
