/*
 * Intercepts the back press for a hosted page. When the page config has a title or subtitle, it
 * shows a confirmation dialog in place of the default back handling. showExitDialog reports
 * whether it took over, and onBack falls through to the superclass only when it did not. In each
 * dialog button, a null config finishes the host activity. Otherwise only the button that matches
 * pageConfig.closeBtn (0 for positive, 1 for negative) calls onCloseConfirmed and then finishes,
 * and the other button leaves the activity open.
 */
package com.baidu.homework.activity.live.web.loading;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.DialogAction;
import com.syronix.dialogs.MDialog;
import com.syronix.page.provider.BaseBackPressHandler;

public class ExitDialogPage extends BaseBackPressHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBack() {
        // When a hot patch replaces this method, PatchProxy reports isSupported and the patched
        // code has already run, so the original body is skipped. The same guard, each with its own
        // number, recurs throughout these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Default back handling runs only when no dialog was shown, so a shown dialog consumes the
        // press.
        if(!showExitDialog()) {
            super.onBack();
        }
    }

    public boolean showExitDialog() {
        // On the patched path the patch's own boolean is returned in place of the computed one.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3301, new Class[0], Boolean.TYPE);
        if( proxy.isSupported ) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Without a config, or with both title and subtitle empty, there is nothing to show, and
        // false lets onBack fall back to the default handling.
        if(pageConfig == null) {
            return false;
        }
        if(TextUtils.isEmpty(pageConfig.dialogTitle) && TextUtils.isEmpty(pageConfig.dialogSubTitle)) {
            return false;
        }

        new MDialog.Builder(hostActivity)
                .title(pageConfig.dialogTitle)
                .content(pageConfig.dialogSubTitle)
                .positiveText(pageConfig.dialogPositiveText)
                .negativeText(pageConfig.dialogNegativeText)
                .cancelable(true)
                .onPositive(new MDialog.SingleButtonCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(MDialog dialog, DialogAction button) {
                        if (PatchProxy.proxy(new Object[]{dialog, button}, this, changeQuickRedirect, false, 3305, new Class[]{MDialog.class, DialogAction.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The activity may already be closing by the time a button is tapped, so
                        // an absent or finishing host is left alone.
                        if (hostActivity == null || hostActivity.isFinishing()) {
                            return;
                        }
                        // With no config either button closes the activity. For example, closeBtn
                        // 0 makes this positive button call onCloseConfirmed and finish, while the
                        // negative button, which checks for 1, does nothing.
                        if(pageConfig == null) {
                            hostActivity.finish();
                        }else if(pageConfig.closeBtn == 0) {
                            // Called before finish, so its work happens while hostActivity is not
                            // yet finishing.
                            onCloseConfirmed();
                            hostActivity.finish();
                        }
                    }
                })
                .onNegative(new MDialog.SingleButtonCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(MDialog dialog, DialogAction button) {
                        if (PatchProxy.proxy(new Object[]{dialog, button}, this, changeQuickRedirect, false, 3304, new Class[]{MDialog.class, DialogAction.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (hostActivity == null || hostActivity.isFinishing()) {
                            return;
                        }
                        // Mirror of the positive button: here closeBtn 1 confirms and finishes,
                        // and closeBtn 0 leaves the activity open.
                        if(pageConfig == null) {
                            hostActivity.finish();
                        }else if(pageConfig.closeBtn == 1) {
                            onCloseConfirmed();
                            hostActivity.finish();
                        }
                    }
                })
                .build()
                .show();
        // True tells onBack the press was handled, even though the activity stays open until a
        // button finishes it.
        return true;
    }

    /**
     * This handler stores nothing between calls, so there is nothing to release.
     */
    @Override
    public void onRelease() {
    }
}
