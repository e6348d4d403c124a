/*
 * Base receiver that forwards broadcasts to a LiveBaseActivity held only through a WeakReference,
 * so a registered receiver does not keep the activity reachable. onReceive drops the broadcast
 * when the activity has been collected or is finishing. Otherwise the subclass handles it in
 * onReceiveForActivity, which therefore always gets a non-null activity.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class LiveBroadcastReceiver<T extends LiveBaseActivity> extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<T> activityRef;

    public abstract void onReceiveForActivity(T activity, Intent intent);

    public LiveBroadcastReceiver(T activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void onReceive(Context context, Intent intent) {
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13551, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            T activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                onReceiveForActivity(activity, intent);
            }
        }
    }
}
