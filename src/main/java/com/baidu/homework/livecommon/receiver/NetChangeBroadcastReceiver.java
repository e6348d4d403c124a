/*
 * Forwards every broadcast it receives to the bound activity as notifyFragmentsNetChange, without
 * reading the intent's action or extras. The base class has already skipped activities that were
 * collected or are finishing.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetChangeBroadcastReceiver extends LiveBroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetChangeBroadcastReceiver(LiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onReceiveForActivity(LiveBaseActivity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 13552, new Class[]{LiveBaseActivity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.notifyFragmentsNetChange();
    }
}
