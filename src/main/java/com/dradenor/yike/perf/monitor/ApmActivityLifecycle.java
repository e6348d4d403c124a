/*
 * Tracks whether the app is in the foreground or the background by counting started minus stopped
 * activities, skipping the init activity. The count and the background flag are static, so every
 * instance, including subclasses, shares one state. When the count rises again after reaching
 * zero, dispatch is resumed. Each transition logs performance event 7 (return to foreground) or
 * event 8 (going to background), but only while dispatch state is 1. Every callback first offers
 * the call to the Robust patch proxy and returns early if a patch handles it.
 */
package com.dradenor.yike.perf.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.apm.manager.CatchManager;
import com.dradenor.yike.apm.dispatch.DispatchManager;

import java.util.ArrayList;
import java.util.List;

public class ApmActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities across all instances. It can go negative if stops arrive
     * without matching starts.
     */
    private static int activityCount = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static List<Object> cachedObjects = new ArrayList();
    /**
     * Starts false, so the very first start is not treated as a return from the background.
     */
    private static boolean inBackground;
    private String tag = "ZYBLiveAPMActivityLifecycle";

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // The init activity is excluded so that it never moves the count or the background flag.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51419, new Class[]{Activity.class}, Void.TYPE).isSupported || activity.getClass().getCanonicalName().equals("com.baidu.homework.activity.init.InitActivity")) {
            return;
        }
        activityCount++;
        // Only a start that follows a background transition continues. For example, if the count
        // goes from 0 to 1 while inBackground is true, dispatch resumes and event 7 may be logged.
        if (activityCount <= 0 || !inBackground) {
            return;
        }
        inBackground = false;
        DispatchManager.getInstance().resume();
        // Event 7 is logged only when dispatch reports state 1 after resume.
        if (DispatchManager.getInstance().getState() == 1) {
            CatchManager.getInstance().logPerformanceEvent(7, null);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51420, new Class[]{Activity.class}, Void.TYPE).isSupported || activity.getClass().getCanonicalName().equals("com.baidu.homework.activity.init.InitActivity")) {
            return;
        }
        activityCount--;
        // The flag guards against logging twice. For example, going from 1 to 0 marks the
        // background once, and a further stop taking the count to -1 logs nothing more because
        // inBackground is already true.
        if (activityCount <= 0 && !inBackground) {
            inBackground = true;
            if (DispatchManager.getInstance().getState() == 1) {
                CatchManager.getInstance().logPerformanceEvent(8, null);
            }
        }
    }
}
