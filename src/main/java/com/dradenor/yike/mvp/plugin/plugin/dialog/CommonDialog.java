/*
 * Builds and shows a styled dialog with a title, a message, an optional custom view, up to two
 * buttons and a close icon. createDialog must run first: it inflates the layout, binds every view
 * field through bindViews, builds the Dialog and then calls the overridable applyTheme hook. Until
 * then dialog and the view fields are null, so the text setters need it and the Dialog setters do
 * nothing. Texts go in through setTexts, which caches them and calls refreshViews, or straight to
 * the views through setDialogContent. Button clicks go to the one DialogClickListener and, while
 * autoDismiss is set, close the dialog.
 */
package com.dradenor.yike.mvp.plugin.plugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Log;

import java.lang.ref.WeakReference;

/**
 * 样式统一的弹窗控件
 * 注意：弹窗需要先调用 createDialog 创建后才会有dialog
 */
public class CommonDialog {

    /**
     * Robust redirect slot: each method first asks PatchProxy whether a replacement is installed
     * and, if the result is supported, returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Protected so subclasses can restyle the buttons in applyTheme, as ThemedDialog does.
     */
    protected TextView confirmButton;

    protected TextView cancelButton;

    /**
     * Null until createDialog runs; each createDialog call replaces it, dismissing the old one
     * first if it is showing.
     */
    protected Dialog dialog;

    private Log logger;

    private TextView titleView;

    private ImageView closeButton;

    private TextView messageView;

    private LinearLayout buttonLayout;

    private FrameLayout customContainer;

    private View divider;

    /**
     * One listener shared by all three buttons and read at click time, so setListener or
     * setRightBtnListener can swap it without rebinding.
     */
    private DialogClickListener listener;

    /**
     * title, message, confirmText and cancelText are cached by setTexts and read by refreshViews;
     * setDialogContent leaves them unchanged.
     */
    private String title;

    private String message;

    private String confirmText;

    private String cancelText;

    /**
     * Defaults to true in the constructor; when true, cancel and confirm clicks dismiss after the
     * listener runs, while the close icon never dismisses by itself.
     */
    private boolean autoDismiss;

    /**
     * Kept so refreshViews reapplies the close icon's visibility after every setTexts call.
     */
    private boolean closeVisible;

    /**
     * Weak so this holder does not keep the Activity alive; show reads it back and returns if the
     * Activity is gone or finishing.
     */
    private WeakReference<Activity> activityRef;

    public CommonDialog() {
        logger = new Log(getClass(), true);
        autoDismiss = true;
    }

    /** Runs the task when the right (confirm) button is clicked. */
    public void setRightBtnListener(final Runnable task) {
        // Replaces any earlier listener with one that handles only confirm; cancel and close fall
        // back to the interface's empty defaults. With a null task the confirm click still
        // dismisses while autoDismiss is on.
        setListener(new DialogClickListener() {
            @Override
            public void onConfirmClick() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /** Same as {@link #createDialog(Activity)}. */
    public void attach(Activity activity) {
        createDialog(activity);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46164, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // False before createDialog, since dialog is still null.
            return (dialog != null && dialog.isShowing());
        }
    }

    public void createDialog(Activity activity) {
        Activity curAct;

        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 46165, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Stored before the null check, so with a null activity the reference holds null and a
        // later show returns at once.
        activityRef = new WeakReference<Activity>(activity);
        curAct = activityRef.get();
        if (curAct == null) {
            return;
        }

        // Dismissing first keeps a repeat createDialog call from leaving the old window on screen
        // with no field pointing at it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
        // The layout resource must hold every view id bindViews looks up, since bindViews uses the
        // results without null checks.
        View contentView = curAct.getLayoutInflater().inflate(2131559479, null);
        bindViews(contentView);

        // Uses a style resource; outside touches cancel by default until setCanceledOnTouchOutside
        // changes it.
        dialog = new Dialog(activity, 2131886998);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // Runs last so overrides see the bound buttons; the base version does nothing.
        applyTheme();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCloseVisible(boolean isVisible) {

        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46166, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Stored even before createDialog, so a later refreshViews applies it; the direct update
        // happens only once the close button is bound.
        this.closeVisible = isVisible;

        if (closeButton != null) {
            closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up each child view and wires the three click handlers; the message starts hidden until
     * a non-empty message is set.
     */
    private void bindViews(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46167, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        titleView = view.findViewById(2131366499);
        messageView = view.findViewById(2131366169);
        customContainer = view.findViewById(2131366174);
        buttonLayout = view.findViewById(2131364332);
        cancelButton = view.findViewById(2131366138);
        confirmButton = view.findViewById(2131366168);
        divider = view.findViewById(2131362286);
        closeButton = view.findViewById(2131363769);
        messageView.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46180, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Only notifies the listener; unlike the two buttons, the close icon does not
                // consult autoDismiss.
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46181, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (listener != null) {
                    listener.onCancelClick();
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46182, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (listener != null) {
                    listener.onConfirmClick();
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Applies the cached texts: title and message are shown only when non-empty, and the button
     * branch below picks which buttons and divider appear.
     */
    private void refreshViews() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46168, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String title = this.title;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        // Checked in order: with cancelText "" and confirmText "OK" the cancel button and divider
        // hide; when both are empty only cancel hides, because this first branch wins.
        if (TextUtils.isEmpty(cancelText)) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(confirmText)) {
            divider.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);

        cancelButton.setText(cancelText);

        confirmButton.setText(confirmText);
    }

    /**
     * 设置文案
     *
     * @param message     消息
     * @param title       弹窗标题
     * @param cancelText  取消文案
     * @param confirmText 确认文案
     */
    public void setTexts(String message, String title, String cancelText, String confirmText) {

        if (PatchProxy.proxy(new Object[]{message, title, cancelText, confirmText}, this, changeQuickRedirect, false, 46169, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or empty title falls back to the fixed default, so after setTexts the title row is
        // always visible.
        if (TextUtils.isEmpty(title)) {
            title = "提示";
        }

        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        refreshViews();
    }

    /**
     * 设置文案
     *
     * @param message     消息
     * @param title       弹窗标题
     * @param cancelText  取消文案
     * @param confirmText 确认文案
     * @param closeVisible 是否显示关闭按钮
     */
    public void setDialogContent(CharSequence message, String title, String cancelText, String confirmText,boolean closeVisible) {

        // Writes straight to the views without touching the cached fields, so a later setTexts
        // overwrites this content. It sets each button VISIBLE when its text is non-empty but
        // never turns the divider on. The CharSequence message lets spans pass through to the
        // TextView.
        if (PatchProxy.proxy(new Object[]{message, title, cancelText, confirmText, new Byte(closeVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46170, new Class[]{CharSequence.class, String.class, String.class, String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }


        titleView.setVisibility(View.VISIBLE);
        titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);

        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(TextUtils.isEmpty(message) ? "" : message);

        if (TextUtils.isEmpty(cancelText)) {
            divider.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }

        if (TextUtils.isEmpty(confirmText)) {
            divider.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }

        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes clickable spans in the message respond to taps, as with a Spanned message given to
     * setDialogContent; does nothing before createDialog.
     */
    public void enableMessageLinks() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46171, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 设置自定义的view
     *
     * @param view 自定义view
     */
    public void setCustomView(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46172, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null view is ignored and any earlier custom view stays; otherwise the container's old
        // content is replaced and the container shown.
        if (view != null) {
            customContainer.setVisibility(View.VISIBLE);
            customContainer.removeAllViews();
            customContainer.addView(view);
        }
    }

    /**
     * 不显示message
     */
    public void hideMessage() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46173, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹框
     */
    public void show() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46174, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // activityRef is set only by createDialog, so show must come after it.
        Activity curAct = activityRef.get();
        if (curAct == null || curAct.isFinishing()) {
            return;
        }

        // For a LiveBaseActivity whose attached flag is false the dialog stays hidden and only an
        // error is logged.
        if (curAct instanceof LiveBaseActivity) {
            if ( !((LiveBaseActivity) curAct).attached) {
                logger.e("弹窗不显示，因为未start");
                return;
            }
        }

        // Dismissing first means a second show call shows the window again rather than reusing the
        // visible one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (dialog != null) {
            dialog.show();
            logger.e("弹窗显示");
        }
    }

    /**
     * 设置关闭监听
     *
     * @param listener 监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 46175, new Class[]{DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Attached to the current Dialog only; createDialog builds a new one, so a listener set
        // before it, or before a repeat call, is lost.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46176, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The isShowing check makes repeat calls no-ops, so the close is logged once.
        if (dialog != null && dialog.isShowing()) {
            logger.e("弹窗关闭");
            dialog.dismiss();
        }
    }

    /**
     * 设置外部是否可点击
     */
    public void setCanceledOnTouchOutside(boolean cancel) {

        if (PatchProxy.proxy(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46177, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Overrides the true set by createDialog; ignored before createDialog.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * 设置外部是否可点击
     */
    public void setCancelable(boolean cancelable) {

        if (PatchProxy.proxy(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46178, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (dialog != null) {
            // Controls whether the back key can cancel the dialog; ignored before createDialog.
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 设置关闭监听
     *
     * @param listener 监听
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 46179, new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE).isSupported) {
            return;
        }

        if (dialog != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    /**
     * Empty hook called at the end of createDialog, after bindViews, so subclasses can restyle the
     * bound views.
     */
    public void applyTheme() {
    }
}
