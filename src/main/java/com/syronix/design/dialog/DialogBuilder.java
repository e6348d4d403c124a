/*
 * Collects bottom-sheet settings through chained setters and applies them to a
 * CustomHeightBottomSheetDialog supplied by the caller, which create then shows. Setters only
 * store values; nothing touches the dialog until create, so they must all be called before it.
 * create fills a new BottomSheetView with the title, content, close button, callback and optional
 * sheet background, applies margins and padding only outside full-screen mode, and sets a window
 * background on the sheet container. Any type other than 7 skips all of this and returns the
 * dialog untouched.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.utils.ScreenUtils;
import com.syronix.design.dialog.template.BottomSheetView;
import com.syronix.design.dialog.template.DialogCallbacks;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class DialogBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private CustomHeightBottomSheetDialog dialog;
    private DialogCallbacks.BottomSheetCallback bottomSheetCallback;
    private View contentView;
    private String title;
    private boolean showCloseButton = false;
    private boolean fullScreen = false;
    private int type;
    private Drawable windowBackground;
    private Drawable sheetBackground;
    /**
     * Margins default to 16dp and the bottom padding to 12dp, converted to pixels once when the
     * builder is constructed.
     */
    private int defaultMargin = DensityUtil.dpToPx(16.0f);
    private int marginLeft = this.defaultMargin;
    private int marginTop = this.defaultMargin;
    private int marginRight = this.defaultMargin;
    private int marginBottom = this.defaultMargin;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = DensityUtil.dpToPx(12.0f);
    private BottomSheetView sheetView;

    public DialogBuilder(Activity activity, CustomHeightBottomSheetDialog customHeightBottomSheetDialog, int i) {
        this.activity = activity;
        this.type = i;
        this.dialog = customHeightBottomSheetDialog;
    }

    public DialogBuilder setTitle(String str) {
        this.title = str;
        return this;
    }

    public DialogBuilder setFullScreen(boolean z) {
        this.fullScreen = z;
        return this;
    }

    public DialogBuilder setCancelable(boolean z) {
        this.cancelable = z;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean z) {
        this.canceledOnTouchOutside = z;
        return this;
    }

    public DialogBuilder setBottomSheetCallback(DialogCallbacks.BottomSheetCallback bottomSheetCallback) {
        this.bottomSheetCallback = bottomSheetCallback;
        return this;
    }

    public DialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    /**
     * Pixels in left, top, right, bottom order; these are ignored when fullScreen is set.
     */
    public DialogBuilder setContentMargins(int i, int i2, int i3, int i4) {
        this.marginLeft = i;
        this.marginTop = i2;
        this.marginRight = i3;
        this.marginBottom = i4;
        return this;
    }

    /**
     * Pixels in left, top, right, bottom order; like the margins, they are skipped in full-screen
     * mode.
     */
    public DialogBuilder setSheetPadding(int i, int i2, int i3, int i4) {
        this.paddingLeft = i;
        this.paddingTop = i2;
        this.paddingRight = i3;
        this.paddingBottom = i4;
        return this;
    }

    public DialogBuilder setWindowBackground(Drawable drawable) {
        this.windowBackground = drawable;
        return this;
    }

    public DialogBuilder setShowCloseButton(boolean z) {
        this.showCloseButton = z;
        return this;
    }

    public DialogBuilder setSheetBackground(Drawable drawable) {
        this.sheetBackground = drawable;
        return this;
    }

    /**
     * Returns the dialog passed to the constructor whether or not the type matched, or null when
     * that dialog is null. Each call builds a fresh BottomSheetView and replaces the dialog's
     * content view with it.
     */
    public BottomSheetDialog create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22465, new Class[0], BottomSheetDialog.class);
        if (proxy.isSupported) {
            return (BottomSheetDialog) proxy.result;
        }
        // Only the bottom-sheet type builds and shows the dialog here.
        if (this.type == 7) {
            if (this.dialog == null) {
                return null;
            }
            Drawable drawable;
            Configuration configuration2 = this.activity.getResources().getConfiguration();
            // On a notched screen in portrait (orientation 1), the window's y offset is set to the
            // status bar height.
            if (ScreenUtils.hasNotch(this.activity) && 1 == configuration2.orientation) {
                WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
                attributes.y = ScreenUtils.getStatusBarHeight(this.activity);
                this.dialog.getWindow().setAttributes(attributes);
            }
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            this.sheetView = new BottomSheetView(this.activity, this.fullScreen);
            this.dialog.setContentView(this.sheetView);
            this.sheetView.setBottomSheetCallBack(this.bottomSheetCallback);
            this.sheetView.setTitleText(this.title);
            this.sheetView.setContentView(this.contentView);
            this.sheetView.setCloseBtn(this.showCloseButton);
            if (this.sheetBackground != null) {
                this.sheetView.setBottomSheetViewBackground(this.sheetBackground);
            }
            if (!this.fullScreen) {
                this.sheetView.setContentViewMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                this.sheetView.setSheetLayoutPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            }
            // Falls back to the shape_dialog_background drawable when no window background was
            // given.
            if (this.windowBackground != null) {
                drawable = this.windowBackground;
            } else {
                drawable = this.activity.getResources().getDrawable(R.drawable.shape_dialog_background);
            }
            // design_bottom_sheet is the Material bottom sheet's container view, so the drawable
            // is applied to the sheet itself.
            this.dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(drawable);
            // This guard keeps a repeated create call from showing a dialog that is already
            // visible a second time.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
        return this.dialog;
    }
}
