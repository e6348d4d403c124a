/*
 * Builds a dialog whose body is an OperationDialogView showing one content string. create() makes
 * the view and registers a binder that clears the host frame's background, side margins and
 * padding. It then applies the corner radius and callback and delegates to the owning factory's
 * buildViewDialog. Only type 5, which the factory supplies, takes this path; other types use the
 * inherited create().
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.dialog.template.DialogCallbacks;
import com.syronix.design.dialog.template.OperationDialogView;

public class OperationDialogBuilder extends DialogBuilder<OperationDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no default, so it stays null until setContent is called.
     */
    private String content;
    private SheetDialogFactory owner;
    private OperationDialogView operationDialogView;
    private DialogCallbacks.OperationCallback operationCallback;
    private int cornerRadius;

    public OperationDialogBuilder(SheetDialogFactory sheetDialogFactory, Activity activity, int i) {
        super(sheetDialogFactory, activity, i);
        this.owner = sheetDialogFactory;
    }

    public OperationDialogBuilder setContent(String str) {
        this.content = str;
        return this;
    }

    public OperationDialogBuilder setOperationCallback(DialogCallbacks.OperationCallback operationCallback2) {
        this.operationCallback = operationCallback2;
        return this;
    }

    @Override
    public AlertDialog create() {
        // Robust redirect check: a redirect that reports support returns its own dialog, and the
        // body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22483, new Class[0], AlertDialog.class);
        if (result.isSupported) {
            return (AlertDialog) result.result;
        }
        if (this.type != 5) {
            return super.create();
        }
        // Creates a customizer only when none is set, since the binder below needs one to attach
        // to.
        if (this.customizer == null) {
            this.customizer = new AlertParams();
        }
        this.operationDialogView = new OperationDialogView(this.activity, this.content);
        // Strip the default dialog background and side margins so the custom view fills the width
        this.customizer.addBindListener(new AlertParams.ViewBinder() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(AlertController alertController, View view) {
                if (!PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 22484, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    // Below API 16 setBackground is unavailable, so only margins and padding are
                    // cleared there.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(null);
                    }
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    marginLayoutParams.rightMargin = 0;
                    marginLayoutParams.leftMargin = 0;
                    view.findViewById(R.id.dialog_layout).setPadding(0, 0, 0, 0);
                }
            }
        });
        // Non-positive radii leave the view's default corners.
        if (this.cornerRadius > 0) {
            this.operationDialogView.setCornerRadius(this.cornerRadius);
        }
        // The callback is attached before the dialog is built; a null callback is passed through
        // as is.
        this.operationDialogView.setOperationCallBack(this.operationCallback);
        // Empty strings and nulls fill the stock text slots. The custom view and the inherited
        // cancel, touch-outside and size fields define the dialog.
        return this.owner.buildViewDialog(this.activity, "", "", "", null, this.operationDialogView, this.cancelable, this.canceledOnTouchOutside, null, this.customizer, true, true, this.width, this.height, null);
    }
}
