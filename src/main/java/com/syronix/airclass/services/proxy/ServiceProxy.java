/*
 * Builds a do-nothing implementation of any service interface: every call is logged and returns a
 * default value. ServiceManager.getService hands this out when no implementation is found, so
 * callers never get null. The handler holds no state, and newProxy is the only place proxies are
 * made here.
 */
package com.syronix.airclass.services.proxy;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ServiceProxy implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T extends AbsServiceProvider> T newProxy(Class<T> cls) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 20790, new Class[]{Class.class}, AbsServiceProvider.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // The proxy is defined in the interface's own class loader and implements only that
        // interface; a fresh handler is made per proxy, though it keeps no state.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ServiceProxy());
    }

    @Override // java.lang.reflect.InvocationHandler
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 20791, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // Every call is logged at debug level by method name, including toString, hashCode and
        // equals, which also reach this handler.
        Log.d("UfoServiceProxy", method.getName());
        // Primitive return types cannot take null; hand back their default value
        Class<?> returnType = method.getReturnType();
        if (returnType.isPrimitive() && returnType != void.class) {
            // A new one-element primitive array is zero-filled, so its slot gives the boxed
            // default: an int method returns 0, a boolean false, a long 0L, a char '\0'. Returning
            // null here would throw when unboxed.
            return Array.get(Array.newInstance(returnType, 1), 0);
        }
        // Object and void methods get null, so toString yields null, while equals yields false and
        // hashCode yields 0 through the primitive branch.
        return null;
    }
}
