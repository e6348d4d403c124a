/*
 * Mutable set of dialog settings that apply() pushes onto an AlertController and the dialog's root
 * view. AlertDialog.show calls apply after each show. apply sets controller values in a fixed
 * order, then the background, header hook, divider and view binders in the order they were added.
 * It then runs the custom-view hook and calls updateViews last, so the controller refreshes once
 * everything has changed. bindHeaderView and bindCustomView are empty hooks. Most setters return
 * this for chaining.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AlertParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    int iconResId;
    View.OnClickListener iconClickListener;

    boolean fullWidth;
    int messageResId;
    int positiveButtonResId;
    View.OnClickListener positiveClickListener;
    View.OnClickListener clickListener;
    boolean addDivider = false;
    int backgroundResId;
    private List<ViewBinder> bindListeners;
    boolean cancelable = true;
    boolean cancelableOnTouchOutside = true;
    /**
     * Read by AlertDialog.show as the window gravity; 17 centers the window.
     */
    int gravity = 17;
    boolean bottomSheet;

    public boolean isCancelable() {
        return this.cancelable;
    }

    public AlertParams setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isBottomSheet() {
        return this.bottomSheet;
    }

    public AlertParams setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public AlertParams setIcon(int iconId, View.OnClickListener listener) {
        this.iconResId = iconId;
        this.iconClickListener = listener;
        return this;
    }

    public AlertParams clearIcon() {
        // Resets the icon to a fixed resource id and drops its click listener.
        this.iconResId = 2131234779;
        this.iconClickListener = null;
        return this;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public AlertParams addBindListener(ViewBinder viewBinder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewBinder}, this, changeQuickRedirect, false, 8102, new Class[]{ViewBinder.class}, AlertParams.class);
        if (result.isSupported) {
            return (AlertParams) result.result;
        }
        // Null binders are ignored and the list is created on first add. Adding the same binder
        // twice runs it twice.
        if (viewBinder != null) {
            if (this.bindListeners == null) {
                this.bindListeners = new ArrayList<>();
            }
            this.bindListeners.add(viewBinder);
        }
        return this;
    }

    public void bindHeaderView(AlertController controller, View root) {
    }

    final void apply(AlertController controller, View root) {
        if (PatchProxy.proxy(new Object[]{controller, root}, this, changeQuickRedirect, false, 8104, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        controller.setClickListener(this.clickListener);
        controller.setFullWidth(this.fullWidth);
        controller.setPositiveButtonRes(this.positiveButtonResId);
        controller.setMessageRes(this.messageResId, this.positiveClickListener);
        controller.setIcon(this.iconResId, this.iconClickListener);
        // A background is set only for positive ids, so the default 0 leaves the root's own
        // background.
        if (this.backgroundResId > 0) {
            root.setBackgroundResource(this.backgroundResId);
        }
        bindHeaderView(controller, root);
        if (this.addDivider) {
            DialogViewHelper.addDivider(root);
        }
        if (this.bindListeners != null) {
            // Binders run in the order they were added, after the divider and before
            // bindCustomView.
            for (ViewBinder vb : this.bindListeners) {
                vb.bind(controller, root);
            }
        }
        bindCustomView(controller, root);
        controller.updateViews();
    }

    public void bindCustomView(AlertController controller, View root) {
    }

    public interface ViewBinder {
        void bind(AlertController alertController, View view);
    }
}
