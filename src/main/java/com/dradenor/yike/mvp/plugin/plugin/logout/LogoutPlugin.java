/*
 * Holds the session params and host callback that its dialog and signal listener read through
 * package-private fields. showDialog creates one LogoutDialog on first use and reuses it.
 * onDestroy dismisses the dialog and drops it, so a later showDialog starts with a new one.
 * Skinning requests from the dialog are forwarded to the callback.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.logout.model.LogoutCallback;
import com.dradenor.yike.mvp.plugin.plugin.logout.model.LogoutParams;

public class LogoutPlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read directly by LogoutDialog and LogoutMessageListener, which reach the activity, lessonId
     * and milliSecond through it.
     */
    LogoutParams params;
    LogoutCallback callback;
    private LogoutDialog logoutDialog;

    public LogoutPlugin(LogoutParams params, LogoutCallback callback) {
        // params must be non-null here, since its activity is passed to the superclass.
        super(params.activity);
        this.params = params;
        this.callback = callback;
    }

    /** Lets the forced-logout signal (31039) reach this plugin through the listener. */
    public void setMessageListener(LogoutMessageListener listener) {
        registerSignalConsumer(listener);
    }

    public void removeMessageListener(LogoutMessageListener listener) {
        unregisterSignalConsumer(listener);
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(this);
        }
        try {
            logoutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySkin(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 46678, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        LogoutCallback logoutCallback = this.callback;
        // Skinning is optional: with no callback, the exit button keeps its layout styling.
        if (logoutCallback != null) {
            logoutCallback.changeSkin(textView);
        }
    }

    @Override // com.baidu.homework.livecommon.base.PluginPresenterV2
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 46679, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // Once the dialog is dismissed and the field cleared, the next showDialog builds a new
        // LogoutDialog.
        LogoutDialog logoutDialog = this.logoutDialog;
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            this.logoutDialog = null;
        }
    }
}
