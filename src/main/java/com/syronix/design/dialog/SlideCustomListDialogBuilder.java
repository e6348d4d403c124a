/*
 * Fills the bottom sheet supplied by the factory with a SlideCustomListView titled and labelled by
 * the setters, then shows it. For type 10, create() applies the cancel flags, builds the view with
 * title, confirm text, callback and the inherited items, sets the sheet background and shows the
 * sheet if it is hidden. Other types return the sheet untouched; a null sheet yields null.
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
import com.syronix.design.dialog.template.SlideCustomListView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class SlideCustomListDialogBuilder extends BaseDialogBuilder<SlideCustomListDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DialogCallbacks.SlideCustomCallback slideCustomCallback;
    private SlideCustomListView slideCustomListView;
    private String title;
    private String confirmText;

    public SlideCustomListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog customHeightBottomSheetDialog, int i) {
        super(activity, customHeightBottomSheetDialog, i);
    }

    public SlideCustomListDialogBuilder setSlideCustomCallback(DialogCallbacks.SlideCustomCallback slideCustomCallback2) {
        this.slideCustomCallback = slideCustomCallback2;
        return this;
    }

    public SlideCustomListDialogBuilder setTitle(String str) {
        this.title = str;
        return this;
    }

    public SlideCustomListDialogBuilder setConfirmText(String str) {
        this.confirmText = str;
        return this;
    }

    @Override
    public BottomSheetDialog create() {
        // Robust redirect check: when the redirect reports support, its dialog is returned without
        // running the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22486, new Class[0], BottomSheetDialog.class);
        if (result.isSupported) {
            return (BottomSheetDialog) result.result;
        }
        // Only the type 10 set by newCustomListDialog and newSizedCustomListDialog configures the
        // sheet.
        if (this.type == 10) {
            if (this.dialog == null) {
                return null;
            }
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // Each call builds a new view and replaces the sheet's content, so title or item
            // changes between calls take effect.
            this.slideCustomListView = new SlideCustomListView(this.activity);
            this.slideCustomListView.setTitleText(this.title);
            this.slideCustomListView.setConfirmText(this.confirmText);
            this.dialog.setContentView(this.slideCustomListView);
            this.slideCustomListView.setSlideCustomCallBack(this.slideCustomCallback);
            this.slideCustomListView.setConfirmText(this.confirmText);
            // Items come from the inherited builder state and are added after the view is attached
            // to the sheet.
            this.slideCustomListView.addItems(this.items);
            // Falls back to the sheet_drawable_bg resource when no background was set on the
            // builder.
            Drawable drawable = this.background;
            if (drawable == null) {
                drawable = this.activity.getResources().getDrawable(R.drawable.sheet_drawable_bg);
            }
            // Targets the Material sheet container, so the drawable becomes the sheet's
            // background, not the list view's.
            this.dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(drawable);
            // Already showing sheets are left open and only get the rebuilt content.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
        return this.dialog;
    }
}
