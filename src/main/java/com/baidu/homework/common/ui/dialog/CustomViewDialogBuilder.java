/*
 * Builds a dialog that shows a caller-supplied view, with padding chosen by whether any button
 * text is set. create() first may widen the dialog in landscape, then acts only for type 2. On
 * that path it adds one of two view binders to the AlertParams and passes the fields, the custom
 * view and themeResId to ConfirmDialog.createViewDialog. For any other type it returns null.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CustomViewDialogBuilder extends TextDialogBuilder<CustomViewDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View customView;
    /**
     * Passed through to createViewDialog unchanged; it is null when never set.
     */
    protected Integer themeResId;
    /**
     * Read by create() and starts false.
     */
    boolean widenInLandscape = false;
    boolean zeroPadding = true;

    public CustomViewDialogBuilder(ConfirmDialog confirmDialog, Activity activity, int i) {
        super(confirmDialog, activity, i);
    }

    public CustomViewDialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public CustomViewDialogBuilder setZeroPadding(boolean z) {
        this.zeroPadding = z;
        return this;
    }

    @Override // com.baidu.homework.common.ui.dialog.TextDialogBuilder, com.baidu.homework.common.ui.dialog.DialogBuilder
    public AlertDialog create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8028, new Class[0], AlertDialog.class);
        if (proxy.isSupported) {
            return (AlertDialog) proxy.result;
        }
        // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, and this reads the requested orientation
        // rather than the current one. This step runs before the type test, so width and height
        // change even when create() then returns null.
        if (this.widenInLandscape && this.activity.getRequestedOrientation() == 0) {
            // Two thirds of the screen width with integer division: 1080 gives 720, and 1000 gives
            // 666. The height of -2 is WRAP_CONTENT.
            this.width = (DensityUtil.getScreenWidth() * 2) / 3;
            this.height = -2;
        }
        int i = this.type;
        if (i == 2) {
            if (this.customizer == null) {
                this.customizer = new AlertParams();
            }
            if (!TextUtils.isEmpty(this.message) || !TextUtils.isEmpty(this.buttonText)) {
                // Any message or buttonText overrides setZeroPadding(true). The field stays false
                // on this builder for later create() calls unless it is set again.
                this.zeroPadding = false;
            }
            if (this.zeroPadding) {
                this.customizer.addBindListener(new AlertParams.ViewBinder() { // from class: com.baidu.homework.common.ui.dialog.CustomViewDialogBuilder.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.baidu.homework.common.ui.dialog.core.AlertParams.ViewBinder
                    public void bind(AlertController alertController, View view) {
                        if (PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 8029, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Both branches clear the side margins of the bound view; only the
                        // text_area padding differs.
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        marginLayoutParams.rightMargin = 0;
                        marginLayoutParams.leftMargin = 0;
                        // Zero padding lets the custom view fill the text area edge to edge.
                        view.findViewById(R.id.text_area).setPadding(0, 0, 0, 0);
                    }
                });
            } else {
                this.customizer.addBindListener(new AlertParams.ViewBinder() { // from class: com.baidu.homework.common.ui.dialog.CustomViewDialogBuilder.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.baidu.homework.common.ui.dialog.core.AlertParams.ViewBinder
                    public void bind(AlertController alertController, View view) {
                        if (PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 8030, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        marginLayoutParams.rightMargin = 0;
                        marginLayoutParams.leftMargin = 0;
                        // Pads 20dp on each side and 28dp below, with none on top.
                        view.findViewById(R.id.text_area).setPadding(DensityUtil.dp(20.0f), 0, DensityUtil.dp(20.0f), DensityUtil.dp(28.0f));
                    }
                });
            }
            // The callback is read from the WeakReference at this point, so null reaches the
            // dialog if it was never set or has already been collected.
            return this.creator.createViewDialog(this.activity, this.title, this.message, this.buttonText, this.listener != null ? this.listener.get() : null, this.customView, this.cancelable, this.canceledOnTouchOutside, this.cancelListener, this.customizer, this.showTitle, this.showButtons, this.width, this.height, this.themeResId);
        }
        return null;
    }
}
