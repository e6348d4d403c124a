/*
 * Dialog base class that hands content building to an AlertController, created in the constructor
 * over the dialog's window. Settings arrive by two paths. The Builder fills AlertController.Params
 * and applies them at create time, while an optional AlertParams is stored and applied after each
 * show, together with window gravity. onCreate installs the controller's content, and key events
 * go to the controller first. show does nothing while the owning Activity is finishing or
 * destroyed, and dismiss catches any exception.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AlertDialog extends Dialog implements DialogInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private so the nested Builder can apply its params to it in create.
     */
    AlertController controller;

    /**
     * Optional. When set, show applies it every time the dialog is shown.
     */
    private AlertParams params;
    /**
     * Kept so show can check whether the owning Activity is going away.
     */
    private Context context;

    public AlertDialog(Context context) {
        this(context, 2131886951);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.controller = new AlertController(context, this, getWindow());
        this.context = context;
    }

    public void setParams(AlertParams params) {
        this.params = params;
    }

    public void setTitleVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8066, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AlertController alertController = this.controller;
        if (alertController != null) {
            alertController.setTitleVisible(isVisible);
        }
    }

    public void setButtonsVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8067, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AlertController alertController = this.controller;
        if (alertController != null) {
            alertController.setButtonsVisible(isVisible);
        }
    }

    /**
     * Returns true only for an Activity context that is finishing or destroyed. Any other kind of
     * context returns false.
     */
    private boolean isActivityFinished(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8068, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }

    @Override
    public void show() {
        // Skips showing entirely when the Activity is finishing or destroyed, so no window is
        // attached to it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8069, new Class[0], Void.TYPE).isSupported || isActivityFinished(this.context)) {
            return;
        }
        // Dialog.show runs onCreate on the first show, which installs the controller content, so
        // getContentView below can return it.
        super.show();
        AlertParams alertParams = this.params;
        if (alertParams != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Takes the gravity from the params (center by default). A bottom sheet with content
            // overrides it to bottom gravity and a separate window animation.
            layoutParams.gravity = this.params.gravity;
            if (this.params.isBottomSheet() && this.controller.getContentView() != null) {
                layoutParams.gravity = 80;
                layoutParams.windowAnimations = 2131886952;
            }
            getWindow().setAttributes(layoutParams);
            AlertController alertController = this.controller;
            if (alertController != null) {
                // Runs on every show, so view binders added to the params run again each time the
                // dialog is shown.
                alertParams.apply(alertController, alertController.getContentView());
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception from closing is printed and swallowed, so callers need not guard
            // dismiss.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 8073, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setTitle(title);
        // The title goes to both the platform dialog and the controller's title view.
        this.controller.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8075, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        this.controller.setMessage(message);
    }

    public void setCustomView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8076, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // ProgressDialog calls this from its onCreate, before installContent runs.
        this.controller.setView(view);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8084, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Installs the controller's views after the platform onCreate has finished.
        this.controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8085, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The controller handles the key first. If it consumes the key, the default dialog
        // handling, such as back-key cancel, is skipped.
        if (this.controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8086, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.controller.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Collects settings into AlertController.Params. An AlertParams, if present, is also passed to
     * the dialog so show can apply it.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AlertController.Params alertParams;
        private AlertParams params;

        public Builder(Context context) {
            this.alertParams = new AlertController.Params(context);
        }

        public Builder setParams(AlertParams params) {
            this.params = params;
            return this;
        }

        /**
         * Creates the AlertParams on first use, so chained calls on it still reach the dialog that
         * create builds.
         */
        public AlertParams getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8087, new Class[0], AlertParams.class);
            if (result.isSupported) {
                return (AlertParams) result.result;
            }
            if (this.params == null) {
                this.params = new AlertParams();
            }
            return this.params;
        }

        public Builder setTitle(CharSequence title) {
            this.alertParams.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.alertParams.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.alertParams.positiveButtonText = text;
            this.alertParams.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.alertParams.negativeButtonText = text;
            this.alertParams.negativeButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.alertParams.cancelable = isCancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.alertParams.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setItems(CharSequence[] texts, DialogInterface.OnClickListener listener) {
            this.alertParams.items = texts;
            this.alertParams.itemsListener = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            this.alertParams.view = view;
            // Marks the view as a supplied object rather than one taken from a layout id.
            this.alertParams.viewFromLayoutId = false;
            return this;
        }

        /**
         * Builds a dialog with the default theme and applies the collected params to its
         * controller, passing the AlertParams, which may be null. Cancelable and the cancel
         * listener are always set, so a null listener clears one. The key listener is set only
         * when non-null.
         */
        public AlertDialog create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8096, new Class[0], AlertDialog.class);
            if (result.isSupported) {
                return (AlertDialog) result.result;
            }
            AlertDialog dialog = new AlertDialog(this.alertParams.context);
            if (this.params != null) {
                dialog.setParams(this.params);
            }
            this.alertParams.apply(dialog.controller, this.params);
            dialog.setCancelable(this.alertParams.cancelable);
            dialog.setOnCancelListener(this.alertParams.onCancelListener);
            if (this.alertParams.onKeyListener != null) {
                dialog.setOnKeyListener(this.alertParams.onKeyListener);
            }
            return dialog;
        }

        /**
         * Same as create() but with the given theme.
         */
        public AlertDialog create(int themeId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(themeId)}, this, changeQuickRedirect, false, 8097, new Class[]{Integer.TYPE}, AlertDialog.class);
            if (result.isSupported) {
                return (AlertDialog) result.result;
            }
            AlertDialog dialog = new AlertDialog(this.alertParams.context, themeId);
            if (this.params != null) {
                dialog.setParams(this.params);
            }
            this.alertParams.apply(dialog.controller, this.params);
            dialog.setCancelable(this.alertParams.cancelable);
            dialog.setOnCancelListener(this.alertParams.onCancelListener);
            if (this.alertParams.onKeyListener != null) {
                dialog.setOnKeyListener(this.alertParams.onKeyListener);
            }
            return dialog;
        }

        public AlertDialog show(Integer theme) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 8098, new Class[]{Integer.class}, AlertDialog.class);
            if (result.isSupported) {
                return (AlertDialog) result.result;
            }
            // A null theme selects the default-theme create().
            AlertDialog dialog = theme == null ? create() : create(theme.intValue());
            dialog.show();
            // Width is forced to match parent once the dialog is shown.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Only the width changes; the window keeps its own height.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }

        public AlertDialog show() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8099, new Class[0], AlertDialog.class);
            if (result.isSupported) {
                return (AlertDialog) result.result;
            }
            // Same as show(null): default theme, full width.
            AlertDialog dialog = create();
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }

        /**
         * A height of 0 keeps the window's height. For example, width 600 and height 0 give a
         * window 600 wide with its height unchanged.
         */
        public AlertDialog showWithSize(Integer theme, int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{theme, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8100, new Class[]{Integer.class, Integer.TYPE, Integer.TYPE}, AlertDialog.class);
            if (result.isSupported) {
                return (AlertDialog) result.result;
            }
            AlertDialog dialog = theme != null ? create(theme.intValue()) : create();
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // a width of 0 means match parent
            layoutParams.width = width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
            if (height != 0) {
                layoutParams.height = height;
            }
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }

        public AlertDialog showWithSize(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8101, new Class[]{Integer.TYPE, Integer.TYPE}, AlertDialog.class);
            if (result.isSupported) {
                return (AlertDialog) result.result;
            }
            // The Integer cast selects the theme overload, and a null theme falls back to
            // create().
            return showWithSize((Integer) null, width, height);
        }
    }
}
