/*
 * Stand-in for ARouter's auto-register build plugin. On a device ARouter finds the route tables that
 * arouter-compiler generated from the app's @Route annotations by scanning the APK's dex files, or the
 * plugin registers them at build time; neither works on the JVM host. This loads a module's generated
 * tables by their fixed names into ARouter's warehouse, as the plugin's injected register calls do.
 */
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

public final class RouteTables {
    private static final String PREFIX = "com.alibaba.android.arouter.routes.ARouter$$";

    private RouteTables() {
    }

    public static synchronized void load(String module) {
        Object root = create(PREFIX + "Root$$" + module);
        if (root != null) {
            ((IRouteRoot) root).loadInto(Warehouse.groupsIndex);
        }
        Object providers = create(PREFIX + "Providers$$" + module);
        if (providers != null) {
            ((IProviderGroup) providers).loadInto(Warehouse.providersIndex);
        }
        Object interceptors = create(PREFIX + "Interceptors$$" + module);
        if (interceptors != null) {
            ((IInterceptorGroup) interceptors).loadInto(Warehouse.interceptorsIndex);
        }
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }
}
