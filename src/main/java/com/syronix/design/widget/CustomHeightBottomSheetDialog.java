/*
 * Adjusts a Material bottom sheet each time the dialog starts. It caps the sheet's height at the
 * maximum when its content would reach it, and it sets the collapsed peek height. Either step is
 * skipped when its value is zero or less.
 */
package com.syronix.design.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that opens at a given height and never grows past a maximum height.
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {
    private final int peekHeight;
    private final int maxHeight;

    public CustomHeightBottomSheetDialog(Activity activity, int peekHeight, int maxHeight) {
        super(activity);
        this.peekHeight = peekHeight;
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrameLayout sheet = findViewById(com.syronix.design.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        if (maxHeight > 0) {
            ViewGroup.LayoutParams lp = sheet.getLayoutParams();
            // Before the first layout the sheet's width is 0, so the screen width is used for
            // measuring instead.
            int width = sheet.getWidth() > 0 ? sheet.getWidth() : getContext().getResources().getDisplayMetrics().widthPixels;
            sheet.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            // With maxHeight 1200, content wanting 1500 px measures at most 1200, meets the cap
            // and gets a fixed height; 800 px content keeps its own height.
            if (sheet.getMeasuredHeight() >= maxHeight) {
                lp.height = maxHeight;
                sheet.setLayoutParams(lp);
            }
        }
        if (peekHeight > 0) {
            BottomSheetBehavior.from(sheet).setPeekHeight(peekHeight);
        }
    }
}
