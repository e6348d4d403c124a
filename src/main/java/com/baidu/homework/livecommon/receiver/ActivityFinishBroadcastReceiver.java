/*
 * Finishes the bound activity when a broadcast names it, which means the "classname" extra must
 * equal the activity's canonical class name. Fragments are notified through
 * notifyFragmentsBroadcastFinish before finish is called. A null intent, or a missing or empty
 * extra, leaves the activity untouched.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityFinishBroadcastReceiver extends LiveBroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActivityFinishBroadcastReceiver(LiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onReceiveForActivity(LiveBaseActivity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 13549, new Class[]{LiveBaseActivity.class, Intent.class}, Void.TYPE).isSupported || intent == null) {
            return;
        }
        String className = intent.getStringExtra("classname");
        if (!TextUtils.isEmpty(className) && activity.getClass().getCanonicalName().equals(className)) {
            activity.notifyFragmentsBroadcastFinish();
            activity.finish();
        }
    }
}
