package com.syronix.design.dialog;

import android.app.Activity;

import com.syronix.design.widget.CustomHeightBottomSheetDialog;

/** Builder of a bottom sheet with a title, close button and custom content. */
public class SheetDialogBuilder extends DialogBuilder {
    public SheetDialogBuilder(Activity activity, CustomHeightBottomSheetDialog dialog, int type) {
        super(activity, dialog, type);
    }
}
