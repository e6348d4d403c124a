/*
 * Holds the settings the dialog builders share, and each setter returns the builder as its own
 * subtype T so chained calls keep subclass methods in reach. The int type given to the constructor
 * selects which subclass path create() takes. Here create() itself returns null.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.meituan.robust.ChangeQuickRedirect;

public class DialogBuilder<T extends DialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;
    protected AlertParams customizer;
    protected ConfirmDialog creator;
    /**
     * Width and height start at 0 unless set, and subclasses pass them on to ConfirmDialog.
     */
    protected int height;
    protected int type;
    protected int width;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;

    public AlertDialog create() {
        return null;
    }

    public DialogBuilder(ConfirmDialog confirmDialog, Activity activity, int i) {
        this.type = i;
        this.activity = activity;
        this.creator = confirmDialog;
    }

    public T setWidth(int i) {
        this.width = i;
        // This is an unchecked cast, and it holds only when T is the builder's own concrete class.
        return (T) this;
    }

    public T setHeight(int i) {
        this.height = i;
        return (T) this;
    }

    public T setCancelable(boolean z) {
        this.cancelable = z;
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean z) {
        this.canceledOnTouchOutside = z;
        return (T) this;
    }

    public T setCustomizer(AlertParams alertParams) {
        this.customizer = alertParams;
        return (T) this;
    }
}
