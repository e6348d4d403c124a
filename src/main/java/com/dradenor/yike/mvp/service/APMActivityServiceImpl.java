/*
 * Records the most recently created activity in a weak reference so that later checks can ask
 * whether another activity has the same class. onActivityCreated stores the activity, isMonitored
 * compares class names against it, and onActivityDestroyed clears the record only when the
 * destroyed instance is the one held. The reference is static, so every instance of this service
 * shares it, and because it is weak it does not keep a finished activity in memory.
 */
package com.dradenor.yike.mvp.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.apm.IAPMActivityService;

import java.lang.ref.WeakReference;

@Route(path = "/mvp/apm_activity")
public class APMActivityServiceImpl implements IAPMActivityService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances. It is null before the first create and after the recorded activity
     * is destroyed, and get() can also return null once the activity has been garbage-collected.
     */
    static WeakReference<Activity> currentActivityRef;

    @Override
    public void init(Context context) {
    }

    @Override // com.syronix.airclass.services.apm.IAPMActivityService
    public void onActivityCreated(Activity activity) {
        // If a Robust hot-fix patch handles this method, isSupported is true and the body below is
        // skipped; each method here opens with the same hook.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49858, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        currentActivityRef = new WeakReference<>(activity);
    }

    // True when the given activity has the same class as the last recorded one.
    @Override // com.syronix.airclass.services.apm.IAPMActivityService
    public boolean isMonitored(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49859, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        WeakReference<Activity> weakReference = currentActivityRef;
        Activity current = weakReference != null ? weakReference.get() : null;
        if (current != null) {
            // Canonical class names are compared, so any instance of the same class matches, not
            // only the recorded instance.
            return current.getClass().getCanonicalName().equals(activity.getClass().getCanonicalName());
        }
        return false;
    }

    @Override // com.syronix.airclass.services.apm.IAPMActivityService
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49860, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        WeakReference<Activity> weakReference = currentActivityRef;
        // This is an identity check, so destroying a different activity, even one of the same
        // class, leaves the record in place.
        if (weakReference != null && weakReference.get() == activity) {
            currentActivityRef = null;
        }
    }
}
