/*
 * A singleton that shows a text dialog in one call. It forwards the text and three int arguments
 * to ConfirmDialog.showText, with two further arguments fixed at 0 and 1.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public final void show(Context context, CharSequence charSequence, int i, int i2, int i3) {
        // A supported PatchProxy result skips the forward.
        if (PatchProxy.proxy(new Object[]{context, charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 8027, new Class[]{Context.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialog.showText(context, 0, charSequence, 1, i, i2, i3);
    }
}
