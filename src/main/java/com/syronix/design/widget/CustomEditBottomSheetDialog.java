package com.syronix.design.widget;

import android.app.Activity;
import android.view.Window;

/**
 * Bottom sheet holding text input: the window uses the given soft-input mode, so the keyboard
 * pushes the sheet up.
 */
public class CustomEditBottomSheetDialog extends CustomHeightBottomSheetDialog {
    private final int softInputMode;

    public CustomEditBottomSheetDialog(Activity activity, int softInputMode, int peekHeight, int maxHeight) {
        super(activity, peekHeight, maxHeight);
        this.softInputMode = softInputMode;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null && softInputMode > 0) {
            window.setSoftInputMode(softInputMode);
        }
    }
}
