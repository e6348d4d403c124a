/*
 * Takes the room out when the account is used elsewhere: onLogout passes the event on to the
 * room's callback, and showKickOut puts up a notice that cannot be cancelled and finishes the
 * activity when confirmed. release dismisses that notice and drops the callback, so onLogout after
 * it does nothing.
 */
package com.syronix.airclass.live.plugin.logout;

import android.app.AlertDialog;

import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.logout.model.LogoutCallback;
import com.syronix.airclass.live.plugin.logout.model.LogoutParams;

/**
 * The student was logged in on another device: the room is left and a blocking notice says why.
 */
public class LogoutPlugin extends BasePluginPresenter {

    private final LogoutParams params;
    private LogoutCallback callback;
    /**
     * Written only through setLogout; the logout consumer reads it to skip repeated signals.
     */
    private boolean logout;
    private AlertDialog dialog;

    public LogoutPlugin(LogoutParams params, LogoutCallback callback) {
        super(params.mActivity);
        this.params = params;
        this.callback = callback;
    }

    /** Called by the logout signal: the room tears itself down. */
    public void onLogout() {
        if (callback != null) {
            callback.onLogout();
        }
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean isKickOutShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showKickOut() {
        // A call while the notice is up, or while the activity is gone or finishing, returns here,
        // so at most one notice is shown.
        if (getActivity() == null || getActivity().isFinishing() || isKickOutShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage("你的账号已在其他设备登录，已退出教室")
                .setCancelable(false)
                .setPositiveButton("知道了", (d, w) -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    public void release() {
        if (isKickOutShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        callback = null;
    }
}
