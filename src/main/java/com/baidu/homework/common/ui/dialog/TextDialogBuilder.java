/*
 * Adds the title, message, button text, button callback and cancel listener that the text-based
 * builders share, on top of DialogBuilder's size and cancel flags. Subclasses read these protected
 * fields in their own create(). This class's create() only defers to DialogBuilder, so unless
 * PatchProxy supplies a result it returns null.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class TextDialogBuilder<T extends TextDialogBuilder> extends DialogBuilder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected CharSequence buttonText;
    protected DialogInterface.OnCancelListener cancelListener;
    /**
     * Held weakly, so the builder does not keep the callback alive. A caller that drops its last
     * reference may find null passed to the dialog.
     */
    protected WeakReference<ConfirmDialog.ButtonClickCallback> listener;
    protected CharSequence message;
    protected boolean showButtons;
    protected boolean showTitle;
    protected CharSequence title;

    public TextDialogBuilder(ConfirmDialog confirmDialog, Activity activity, int i) {
        super(confirmDialog, activity, i);
        // No setter here changes these flags, so they stay true unless a subclass writes them.
        this.showTitle = true;
        this.showButtons = true;
    }

    public T setTitle(CharSequence charSequence) {
        this.title = charSequence;
        return (T) this;
    }

    public T setMessage(CharSequence charSequence) {
        this.message = charSequence;
        return (T) this;
    }

    public T setButtonText(CharSequence charSequence) {
        this.buttonText = charSequence;
        return (T) this;
    }

    public T setButtonClickCallback(ConfirmDialog.ButtonClickCallback buttonClickCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buttonClickCallback}, this, changeQuickRedirect, false, 7988, new Class[]{ConfirmDialog.ButtonClickCallback.class}, TextDialogBuilder.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // A new reference replaces any earlier one. Passing null stores a reference whose get()
        // returns null.
        this.listener = new WeakReference<>(buttonClickCallback);
        return (T) this;
    }

    public T setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
        return (T) this;
    }

    @Override // com.baidu.homework.common.ui.dialog.DialogBuilder
    public AlertDialog create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7989, new Class[0], AlertDialog.class);
        return proxy.isSupported ? (AlertDialog) proxy.result : super.create();
    }
}
