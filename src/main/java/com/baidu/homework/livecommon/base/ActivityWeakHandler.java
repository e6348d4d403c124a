/*
 * Handler tied to the main thread's looper that holds the given activity only through a weak
 * reference, so the handler alone does not keep that activity from being collected.
 */
package com.baidu.homework.livecommon.base;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

public class ActivityWeakHandler<T extends ZybBaseActivity> extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<ZybBaseActivity> activityRef;

    public ActivityWeakHandler(T activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }
}
