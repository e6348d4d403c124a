/*
 * Shows a full-screen reward dialog in stages: show() opens a waiting dialog, may wait for
 * resources to preload, may run the option's interceptor, and only then builds the option's view
 * and calls Dialog.show(). The RewardOption passed at construction drives every step through its
 * style, cancelable flag, interceptor, view factory and callback. A failure at the preload or
 * interceptor stage reports a LoadError to the callback, shows a toast and closes the waiting
 * dialog, and this dialog is never shown. The content view gets this dialog as its delegate, so
 * the view's action dismisses the dialog and then reports onApplyClick. Every dismiss reports
 * onHide.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.reward.delegate.PreloadDelegate;
import com.dradenor.yike.senior.reward.delegate.RewardDelegateGroup;
import com.dradenor.yike.senior.reward.option.RewardOption;

public class RewardDialog extends Dialog implements RewardActionListener {
    /**
     * The PatchProxy guards in this class pass this redirect, and when a call is reported as
     * supported the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    /**
     * Set only by showContentView after the option's view is created; it holds the cast view that
     * receives this dialog as its delegate.
     */
    private BaseRewardDialogView contentView;


    private RewardOption option;

    /**
     * Opened by show() and closed by dismissWaitingDialog, which also nulls it so that a second
     * close does nothing.
     */
    private RewardWaitngDialog waitingDialog = null;

    /**
     * The option must be non-null here because its style is read first; the window is made
     * full-screen before the activity field is set.
     */
    public RewardDialog(Activity context, RewardOption option) {
        super(context, option.getStyle());
        this.option = option;
        initWindow();
        this.activity = context;
    }

    /**
     * The attributes are written back with setAttributes, which is what makes the MATCH_PARENT
     * width and height take effect on the window.
     */
    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();

        // 去除Dialog的四个角bg
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * A null view is ignored. A tap on the root view that no child consumes dismisses the dialog,
     * and that dismiss also fires onHide.
     */
    private void bindContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52595, new Class[]{View.class}, Void.TYPE).isSupported || view == null) {
            return;
        }
        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52606, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * onHide fires after the window is dismissed and on every dismiss, including the one started
     * by onAction.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        if (option != null && option.getCallback() != null) {
            option.getCallback().onHide();
        }
    }

    /**
     * Does not show the dialog directly: it starts the staged path, and super.show() runs only in
     * showContentView. A null option returns before the waiting dialog is created.
     */
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52597, new Class[0], Void.TYPE).isSupported || option == null) {
            return;
        }
        waitingDialog = RewardWaitngDialog.create(activity, "加载中...");
        RewardDelegateGroup delegateGroup = new RewardDelegateGroup(getContext(), option);
        PreloadDelegate.LoadListener listener = null;

        // With a cancelable option the content waits for the delegate group's load result.
        // Otherwise the interceptor or content view runs at once, and the listener stays null.
        if (option.isCancelable()) {
            listener = new PreloadDelegate.LoadListener() {
                @Override
                public void onLoaded() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52607, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // When an interceptor is set, it must report success before the content view
                    // is built.
                    if (option.interceptor != null) {

                        showWithInterceptor();
                    } else {
                        showContentView();
                    }
                }

                @Override
                public void onFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52608, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (option.getCallback() != null) {
                        // A preload failure is reported as RES_DOWNLOAD_FAIL. On this path the
                        // dialog is never shown, and only the waiting dialog is closed.
                        option.getCallback().onShowFail(RewardOption.LoadError.RES_DOWNLOAD_FAIL);
                    }
                    ToastUtil.showToast("加载失败");
                    dismissWaitingDialog();
                }
            };
        } else {
            if (option.interceptor != null) {

                showWithInterceptor();
            } else {
                showContentView();
            }
        }

        // The group receives the listener, or null for a non-cancelable option, after the
        // immediate path may already have shown the content.
        delegateGroup.setListener(listener);
    }

    private void dismissWaitingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Runs the option's interceptor with the dialog's context. Success continues to
     * showContentView, and failure reports INTERCEPTOR_RUN_FAIL, shows a toast and closes the
     * waiting dialog. Callers check option.interceptor for null before calling.
     */
    private void showWithInterceptor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        option.interceptor.intercept(getContext(), new RewardOption.Interceptor.Callback() {
            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52609, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showContentView();
            }

            @Override
            public void onFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52610, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (option.getCallback() != null) {
                    option.getCallback().onShowFail(RewardOption.LoadError.INTERCEPTOR_RUN_FAIL);
                }
                ToastUtil.showToast("加载失败");
                dismissWaitingDialog();
            }
        });
    }

    /**
     * Any exception from creating, casting or showing the view is caught and a failure toast is
     * shown, and then onShow is not called. If createView returns null, the waiting dialog is
     * already gone, nothing is shown and no callback fires.
     */
    private void showContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The waiting dialog is closed before any step that can throw, so no failure below
            // leaves it on screen.
            dismissWaitingDialog();
            View contentView = option.createView(activity);
            if (contentView == null) {
                return;
            }
            this.contentView = (BaseRewardDialogView) contentView;
            // Registering this dialog as the delegate lets the view's action reach onAction, which
            // dismisses the dialog and reports onApplyClick.
            this.contentView.setDialogDelegate(this);
            this.bindContentView(contentView);
            // super.show() is used because this class's own show() would restart the waiting and
            // loading path.
            super.show();
            if (option.getCallback() != null) {
                option.getCallback().onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("加载失败");
        }
    }

    /**
     * dismiss runs first, so the callback receives onHide before onApplyClick.
     */
    @Override
    public void onAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismiss();
        if (option != null && option.getCallback() != null) {
            option.getCallback().onApplyClick();
        }
    }

    /**
     * Receivers must implement onShow and onHide; onShowFail and onApplyClick do nothing unless
     * overridden.
     */
    public static abstract class Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onShow();

        public abstract void onHide();

        public void onShowFail(RewardOption.LoadError loadError) {
        }

        public void onApplyClick() {
        }

    }
}
