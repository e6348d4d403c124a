/*
 * Turns the CLOSE_SYSTEM_DIALOGS broadcast into fragment callbacks on the bound activity, chosen
 * by the "reason" extra. "homekey" calls notifyFragmentsHomeKey and "recentapps" calls
 * notifyFragmentsLongHomeKey. Other actions and other reasons are ignored.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeKeyEventBroadcastReceiver extends LiveBroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeKeyEventBroadcastReceiver(LiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onReceiveForActivity(LiveBaseActivity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 13550, new Class[]{LiveBaseActivity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            // Checked before equals, so a missing reason returns here instead of throwing on the
            // comparisons below.
            if (TextUtils.isEmpty(reason)) {
                return;
            }
            if (reason.equals("homekey")) {
                activity.notifyFragmentsHomeKey();
            } else if (reason.equals("recentapps")) {
                activity.notifyFragmentsLongHomeKey();
            }
        }
    }
}
