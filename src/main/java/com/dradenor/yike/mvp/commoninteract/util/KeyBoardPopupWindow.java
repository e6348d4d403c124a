/*
 * PopupWindow base for the keyboard that keeps the keyboard config and the control-bar host for
 * subclasses and takes part in KeyBoardDismissHelper's dismiss callback.
 */
package com.dradenor.yike.mvp.commoninteract.util;

import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyBoardPopupWindow extends PopupWindow implements KeyBoardDismissHelper.KeyBoardDismissCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected so subclasses can read the config and reach the control-bar host.
     */
    protected KeyBoardConfig owner;
    protected KeyBoardControlBarHost controlBarHost;

    public KeyBoardPopupWindow(KeyBoardConfig owner, KeyBoardControlBarHost controlBarHost) {
        this.owner = owner;
        this.controlBarHost = controlBarHost;
    }

    private OnDismissListener dismissListener;

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The window is closed before any extra listener is told.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

    }
}
