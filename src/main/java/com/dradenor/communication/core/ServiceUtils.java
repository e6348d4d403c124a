/*
 * Checks whether a service of the given class is among those the ActivityManager reports as
 * running, comparing fully qualified class names.
 */
package com.dradenor.communication.core;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;

public class ServiceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isServiceRunning(Context context, Class<?> cls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, cls}, null, changeQuickRedirect, true, 28318, new Class[]{Context.class, Class.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry the system will return; on recent Android
        // versions the list holds only the caller's own services.
        Iterator<ActivityManager.RunningServiceInfo> it = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            // Comparing full binary names keeps same-named classes in different packages apart.
            if (cls.getName().equals(it.next().service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
