/*
 * Builds a dialog whose whole body is a custom head-image view. Chained setters record title,
 * subtitle, content, confirm text, image, centering and a callback, and create() copies them into
 * a new HeadImageDialogView. create() then registers a binder that flattens the host dialog's
 * frame and hands the view to the owning factory's buildViewDialog. Builders of any type other
 * than 6 skip all of this and use the inherited create().
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.syronix.design.dialog.template.HeadImageDialogView;

public class HeadImageDialogBuilder extends DialogBuilder<HeadImageDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean centerImage;
    /**
     * Starts as an empty string rather than null, so the view receives "" when setContent is never
     * called.
     */
    private String content = "";
    private String title;
    private String subtitle;
    private String confirmText;
    private String cancelText;
    private HeadImageDialogView headImageView;
    /**
     * The factory that made this builder; create() builds the final dialog through it.
     */
    private SheetDialogFactory owner;
    private Drawable imageDrawable;
    private DialogCallbacks.HeadImageCallback headImageCallback;
    private int cornerRadius;

    public HeadImageDialogBuilder(SheetDialogFactory sheetDialogFactory, Activity activity, int i) {
        super(sheetDialogFactory, activity, i);
        this.owner = sheetDialogFactory;
    }

    public HeadImageDialogBuilder setContent(String str) {
        this.content = str;
        return this;
    }

    public HeadImageDialogBuilder setImageDrawable(Drawable drawable) {
        this.imageDrawable = drawable;
        return this;
    }

    public HeadImageDialogBuilder setTitle(String str) {
        this.title = str;
        return this;
    }

    public HeadImageDialogBuilder setSubtitle(String str) {
        this.subtitle = str;
        return this;
    }

    public HeadImageDialogBuilder setConfirmText(String str) {
        this.confirmText = str;
        return this;
    }

    public HeadImageDialogBuilder setCenterImage(boolean z) {
        this.centerImage = z;
        return this;
    }

    public HeadImageDialogBuilder setHeadImageCallback(DialogCallbacks.HeadImageCallback headImageCallback2) {
        this.headImageCallback = headImageCallback2;
        return this;
    }

    @Override
    public AlertDialog create() {
        // Robust PatchProxy hook: when a redirect for this method reports support, its result is
        // returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22481, new Class[0], AlertDialog.class);
        if (result.isSupported) {
            return (AlertDialog) result.result;
        }
        // The factory creates this builder with type 6; any other type builds the base dialog
        // instead.
        if (this.type != 6) {
            return super.create();
        }
        // Keeps any customizer already set and creates one only when absent, because the binder
        // below must attach to it.
        if (this.customizer == null) {
            this.customizer = new AlertParams();
        }
        // A fresh view is built on every create() call, so values set after an earlier call appear
        // in the next dialog.
        this.headImageView = new HeadImageDialogView(this.activity, this.title, this.subtitle, this.confirmText, this.content, this.centerImage);
        this.headImageView.setCancelButton(this.cancelText);
        this.headImageView.setImageDrawable(this.imageDrawable);
        this.headImageView.setHeadImageCallBack(this.headImageCallback);
        // A radius of zero or less keeps the view's own corners, and so does a centered image:
        // radius 12 with centerImage true is ignored.
        if (this.cornerRadius > 0 && !this.centerImage) {
            this.headImageView.setCornerRadius(this.cornerRadius);
        }
        // Strip the default dialog background and side margins so the custom view fills the width
        this.customizer.addBindListener(new AlertParams.ViewBinder() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(AlertController alertController, View view) {
                if (!PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 22482, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    // View.setBackground exists only from API 16, so older devices keep the
                    // default background but still lose the margins.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(null);
                    }
                    // Assumes the bound view's layout params are margin params; any other type
                    // throws ClassCastException here.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    marginLayoutParams.rightMargin = 0;
                    marginLayoutParams.leftMargin = 0;
                    view.findViewById(R.id.dialog_layout).setPadding(0, 0, 0, 0);
                }
            }
        });
        // Empty strings and nulls fill the built-in text and button slots, so headImageView
        // supplies all content. Cancelable, touch-outside and size come from the inherited builder
        // fields.
        return this.owner.buildViewDialog(this.activity, "", "", "", null, this.headImageView, this.cancelable, this.canceledOnTouchOutside, null, this.customizer, true, true, this.width, this.height, null);
    }
}
