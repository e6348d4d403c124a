/*
 * Keeps one process-wide list of activities held through weak references, so being tracked does
 * not keep an activity alive. addActivity registers an activity, removeActivity prunes it,
 * finishAll finishes every live entry and empties the list, and exitProcess finishes all and then
 * kills the process. Each public method first asks the Robust PatchProxy and returns early when it
 * reports the call as supported. Only getInstance is synchronized; the list is used without
 * locking.
 */
package com.dradenor.yike.mvp.util;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
    private static ActivityTracker instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries can be cleared by the garbage collector at any time, so every reader must null-check
     * get().
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityTracker() {}

    /**
     * Lazy singleton: the lock makes concurrent first calls share one instance.
     */
    public static synchronized ActivityTracker getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50436, new Class[0], ActivityTracker.class);
        if (result.isSupported) {
            return (ActivityTracker) result.result;
        }
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50437, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicates are allowed: adding the same activity twice stores two entries.
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Removes every entry pointing at activity, so duplicates go too, and also sweeps out entries
     * whose activity was collected.
     */
    public void removeActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50438, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next().get();
            if (a == null || a == activity) {
                iterator.remove();
            }
        }
    }

    public void finishAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared entries are removed during the walk and live ones are finished, but the clear()
        // call afterwards empties the list either way.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity act = iterator.next().get();
            if (act == null) {
                iterator.remove();
            } else {
                act.finish();
            }
        }
        activities.clear();
    }

    /**
     * finishAll runs before the process is killed. System.exit(0) is reached only if the process
     * survives killProcess, and an exception is only printed.
     */
    public void exitProcess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
