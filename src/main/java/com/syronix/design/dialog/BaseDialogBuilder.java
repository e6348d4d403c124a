/*
 * Generic base for fluent dialog builders: it holds the activity, the dialog to configure, a type
 * code and dialog settings. Its setters return the subclass type T, so chained calls keep the
 * concrete builder, and its create returns null.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.design.menu.model.MenuItem;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import java.util.List;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;
    protected Drawable background;
    protected CustomHeightBottomSheetDialog dialog;
    protected List<? extends MenuItem> items;
    protected int type;

    public BaseDialogBuilder(Activity activity, CustomHeightBottomSheetDialog customHeightBottomSheetDialog, int i) {
        this.activity = activity;
        this.type = i;
        this.dialog = customHeightBottomSheetDialog;
    }

    public T setItems(List<? extends MenuItem> list) {
        this.items = list;
        // The unchecked cast is correct only when each subclass passes itself as T.
        return (T) this;
    }

    public BottomSheetDialog create() {
        return null;
    }
}
