/*
 * Shows a blocking dialog on the plugin's activity, with a single exit button that finishes that
 * activity. LogoutPlugin owns one instance. Each show builds a fresh Dialog unless the current one
 * is still on screen. dismiss closes the dialog and releases it, so the next show starts over. The
 * exit button is styled through the plugin's callback before its click listener is attached.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.R;

public class LogoutDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog dialog;
    LogoutPlugin plugin;
    /**
     * True from a successful show until dismiss; whenever it is true, dialog is non-null, which
     * the check in show relies on.
     */
    private boolean showing;

    LogoutDialog(LogoutPlugin logoutPlugin) {
        this.plugin = logoutPlugin;
        this.showing = false;
    }

    public void show() {
        // When the PatchProxy redirect reports the call as supported, the method returns without
        // running its body; the same guard recurs below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Showing a dialog needs a live activity window, so a missing link in the chain or a
            // finishing activity makes show do nothing.
            if (this.plugin == null || this.plugin.params == null || this.plugin.params.activity == null || this.plugin.params.activity.isFinishing()) {
                return;
            }
            // A duplicate is skipped only if the tracked dialog is still on screen; if it was
            // closed some other way, a new one replaces it.
            if (this.showing && this.dialog.isShowing()) {
                return;
            }
            this.dialog = new Dialog(this.plugin.params.activity, R.style.KzDialog);
            this.dialog.setContentView(createView());
            // With outside touches and the back key both ignored, only the exit button or dismiss
            // can end the dialog.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(false);
            this.dialog.show();
            // Set only after show returns, so if building or showing throws, showing stays false
            // and the next call tries again.
            this.showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46672, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inflate = LayoutInflater.from(this.plugin.params.activity).inflate(R.layout.live_other_client_login_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.exit_text);
        applySkin(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46675, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The button finishes the host activity instead of dismissing the dialog, and
                // skips finish if the activity is already finishing.
                if (!LogoutDialog.this.plugin.params.activity.isFinishing()) {
                    LogoutDialog.this.plugin.params.activity.finish();
                }
            }
        });
        return inflate;
    }

    private void applySkin(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 46673, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        LogoutPlugin logoutPlugin = this.plugin;
        if (logoutPlugin != null) {
            logoutPlugin.applySkin(textView);
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.dialog != null) {
            this.dialog = null;
        }
        this.showing = false;
    }
}
