/*
 * Maps screen broadcasts to fragment visibility on the bound activity: SCREEN_OFF dispatches false
 * and SCREEN_ON dispatches true. Any other action is ignored, and putting the constant first in
 * each equals keeps a null action from throwing.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenBroadcastReceiver extends LiveBroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScreenBroadcastReceiver(LiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onReceiveForActivity(LiveBaseActivity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 13553, new Class[]{LiveBaseActivity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            activity.dispatchFragmentVisibility(false);
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            activity.dispatchFragmentVisibility(true);
        }
    }
}
