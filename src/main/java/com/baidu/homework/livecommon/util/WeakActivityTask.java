/*
 * Base class for background tasks that should act only while their activity is alive. work calls
 * doWork only if the weakly held activity has not been collected and is not finishing.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;

import com.baidu.homework.livecommon.task.BaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class WeakActivityTask<Context extends Activity> extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<Context> activityRef;

    public abstract void doWork();

    public WeakActivityTask(WeakReference<Context> weakReference) {
        this.activityRef = weakReference;
    }

    @Override
    public void work() {
        Context activity;
        // If the activity is gone, doWork is skipped silently and the subclass gets no notice.
        // doWork receives no activity, so it must read activityRef again if it needs one.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13889, new Class[0], Void.TYPE).isSupported || (activity = this.activityRef.get()) == null || activity.isFinishing()) {
            return;
        }
        doWork();
    }
}
