package com.syronix.airclass.services;

import android.app.Application;
import android.widget.Toast;

import com.alibaba.android.arouter.O00000o0.O000000o_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.app.ApplicationHolder;
import com.syronix.airclass.services.proxy.ServiceProxy;
import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Process-wide lookup of service implementations by interface type.
 */
public class ServiceManager {

    private static ServiceManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        // If a patch handles this method, its result is returned and the body below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20782, new Class[0], ServiceManager.class);
        if (patchProxyResult.isSupported) {
            return (ServiceManager) patchProxyResult.result;
        }
        // The outer check skips the lock once set; the inner one stops two threads that both saw
        // null from building two instances.
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: a missing implementation yields a proxy whose methods do nothing.
     */
    public <T extends AbsServiceProvider> T getService(Class<T> cls) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 20783, new Class[]{Class.class}, AbsServiceProvider.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        T service = (T) O000000o_2.O000000o().O000000o(cls);
        // In debug builds, warn visibly when no implementation is registered
        if (service == null && O000000o_2.O00000Oo()) {
            Application application = ApplicationHolder.getInstance().getApplication();
            // Both reflective lookups in ApplicationHolder can fail, so the toast is skipped
            // without an Application.
            if (application != null) {
                Toast.makeText(application, "not found service impl: [" + cls.getSimpleName() + "]", Toast.LENGTH_SHORT).show();
            }
        }
        // Fall back to a no-op proxy so callers never get null
        return service == null ? ServiceProxy.newProxy(cls) : service;
    }
}
