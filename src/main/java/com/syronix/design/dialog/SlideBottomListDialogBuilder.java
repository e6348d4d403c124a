/*
 * Fills the bottom sheet supplied by the factory with a SlideBottomListView and shows it. For type
 * 9, create() copies the cancel flags onto the sheet and builds the list view with cancel text,
 * callback and the inherited items. It then sets the sheet background and shows the sheet if it is
 * hidden. Other types get the sheet back unconfigured, and a null sheet yields null.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.dialog.template.DialogCallbacks;
import com.syronix.design.dialog.template.SlideBottomListView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class SlideBottomListDialogBuilder extends BaseDialogBuilder<SlideBottomListDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SlideBottomListView slideBottomListView;
    private String cancelText;
    private DialogCallbacks.SlideCallback slideCallback;

    public SlideBottomListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog customHeightBottomSheetDialog, int i) {
        super(activity, customHeightBottomSheetDialog, i);
    }

    public SlideBottomListDialogBuilder setSlideCallback(DialogCallbacks.SlideCallback slideCallback2) {
        this.slideCallback = slideCallback2;
        return this;
    }

    public SlideBottomListDialogBuilder setCancelText(String str) {
        this.cancelText = str;
        return this;
    }

    @Override
    public BottomSheetDialog create() {
        // Robust redirect check: a redirect that reports support returns its dialog, and the body
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22487, new Class[0], BottomSheetDialog.class);
        if (result.isSupported) {
            return (BottomSheetDialog) result.result;
        }
        if (this.type == 9) {
            if (this.dialog == null) {
                return null;
            }
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // A new list view replaces the sheet's content on each call, so repeated create()
            // calls rebuild the list.
            this.slideBottomListView = new SlideBottomListView(this.activity);
            this.slideBottomListView.setCancle(this.cancelText);
            this.dialog.setContentView(this.slideBottomListView);
            this.slideBottomListView.setSlideCallBack(this.slideCallback);
            this.slideBottomListView.setCancle(this.cancelText);
            this.slideBottomListView.addItems(this.items);
            // Uses the inherited background when set, otherwise the sheet_drawable_bg resource.
            Drawable drawable = this.background;
            if (drawable == null) {
                drawable = this.activity.getResources().getDrawable(R.drawable.sheet_drawable_bg);
            }
            // design_bottom_sheet is the Material BottomSheetDialog container, so this drawable
            // replaces the sheet's own background rather than the list view's.
            this.dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(drawable);
            // show() is skipped when the sheet is already visible, so create() on an open sheet
            // only swaps its content.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
        return this.dialog;
    }
}
