/*
 * Builds and shows a tip dialog with a title, an optional message, cancel and confirm buttons and
 * a close icon, reporting clicks to a DialogClickListener. Callers must call show(activity) first:
 * it inflates the layout, finds the views and creates the Dialog, but does not display it.
 * setContent then stores the texts and applies them through refreshViews. showDialog displays the
 * dialog only while the activity is alive and not finishing, and, for a LiveBaseActivity, only
 * when it is attached. Cancel and confirm clicks notify the listener and then dismiss while
 * dismissOnClick is true; the close icon only notifies.
 */
package com.dradenor.yike.mvp.offline.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.syronix.common.logger.Log;
import com.syronix.youxue.R;

import java.lang.ref.WeakReference;

public class OfflineTipDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on each show call; null until then, which showDialog and dismissDialog check for.
     */
    protected Dialog dialog;
    private View divider;
    private CharSequence messageText;
    /**
     * Null before show. Because the reference is weak, each later read through get may return
     * null.
     */
    private WeakReference<Activity> activityRef;
    private TextView titleView;
    private TextView subtitleView;
    private FrameLayout iconContainer;
    private LinearLayout buttonContainer;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView closeButton;
    private String cancelText;
    private String confirmText;
    private String titleText;
    /**
     * May be null; every click handler checks it before calling.
     */
    private DialogClickListener listener;
    private Log logger = new Log(getClass(), true);
    /**
     * Defaults to false, so refreshViews hides the close icon unless this is true.
     */
    private boolean showClose;
    /**
     * When true, cancel and confirm close the dialog after the listener runs.
     */
    private boolean dismissOnClick = true;

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 42061, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reference is read back at once; if it is already null, the method returns and no
        // views or dialog are created.
        this.activityRef = new WeakReference<>(activity);
        Activity currentActivity = this.activityRef.get();
        if (currentActivity == null) {
            return;
        }
        // A dialog that is still showing from an earlier show call is dismissed before it is
        // replaced.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        View dialogView = currentActivity.getLayoutInflater().inflate(2131559479, null);
        bindViews(dialogView);
        // The Dialog takes the activity argument and a fixed theme resource.
        this.dialog = new Dialog(activity, 2131886998);
        this.dialog.setContentView(dialogView);
        this.dialog.setCanceledOnTouchOutside(true);
        // Must come after activityRef is assigned above, because the confirm text color is
        // resolved through the activity's resources.
        updateButtonStyles();
    }

    public void updateButtonStyles() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.confirmButton.setBackgroundResource(2131234087);
        this.confirmButton.setTextColor(this.activityRef.get().getResources().getColor(2131100991));
        this.cancelButton.setTextColor(Color.parseColor("#141414"));
    }

    private void bindViews(View dialogView) {
        if (PatchProxy.proxy(new Object[]{dialogView}, this, changeQuickRedirect, false, 42064, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.titleView = (TextView) dialogView.findViewById(R.id.offline_dialog_title);
        this.subtitleView = (TextView) dialogView.findViewById(R.id.offline_dialog_message);
        this.iconContainer = (FrameLayout) dialogView.findViewById(R.id.offline_dialog_icon_container);
        this.buttonContainer = (LinearLayout) dialogView.findViewById(R.id.offline_dialog_buttons);
        this.cancelButton = (TextView) dialogView.findViewById(R.id.offline_dialog_cancel_button);
        this.confirmButton = (TextView) dialogView.findViewById(R.id.offline_dialog_confirm_button);
        this.divider = dialogView.findViewById(R.id.offline_divider);
        this.closeButton = (ImageView) dialogView.findViewById(R.id.ivClose);
        // The message starts hidden. refreshViews shows it only when the message is non-empty.
        this.subtitleView.setVisibility(View.GONE);
        // The close icon only notifies the listener; it never dismisses, so the listener must
        // close the dialog itself if it should go away.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42073, new Class[]{View.class}, Void.TYPE).isSupported && OfflineTipDialog.this.listener != null) {
                    OfflineTipDialog.this.listener.onCloseClick();
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42074, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener runs before the dismiss, so it can still read the dialog's state.
                if (OfflineTipDialog.this.listener != null) {
                    OfflineTipDialog.this.listener.onCancelClick();
                }
                if (OfflineTipDialog.this.dismissOnClick) {
                    OfflineTipDialog.this.dismissDialog();
                }
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42075, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (OfflineTipDialog.this.listener != null) {
                    OfflineTipDialog.this.listener.onConfirmClick();
                }
                if (OfflineTipDialog.this.dismissOnClick) {
                    OfflineTipDialog.this.dismissDialog();
                }
            }
        });
    }

    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs show to have run, since every view field is assigned in bindViews; before that the
        // fields are null.
        this.titleView.setText(this.titleText);
        this.titleView.setVisibility(TextUtils.isEmpty(this.titleText) ? View.GONE : View.VISIBLE);
        this.cancelButton.setText(this.cancelText);
        this.confirmButton.setText(this.confirmText);
        if (TextUtils.isEmpty(this.messageText)) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setText(this.messageText);
            this.subtitleView.setVisibility(View.VISIBLE);
        }
        // An empty cancel text hides the cancel button and the divider; otherwise an empty confirm
        // text hides the confirm button and the divider. With both texts set, only the divider is
        // made visible again.
        if (TextUtils.isEmpty(this.cancelText)) {
            this.divider.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(this.confirmText)) {
            this.divider.setVisibility(View.GONE);
            this.confirmButton.setVisibility(View.GONE);
        } else {
            this.divider.setVisibility(View.VISIBLE);
        }
        this.closeButton.setVisibility(this.showClose ? View.VISIBLE : View.GONE);
        this.cancelButton.setText(this.cancelText);
        this.confirmButton.setText(this.confirmText);
    }

    public void setContent(CharSequence message, String title, String cancel, String confirm) {
        if (PatchProxy.proxy(new Object[]{message, title, cancel, confirm}, this, changeQuickRedirect, false, 42066, new Class[]{CharSequence.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty title falls back to 提示 ("tip"), so the title view, hidden in
        // refreshViews only for empty text, always shows after setContent.
        if (TextUtils.isEmpty(title)) {
            this.titleText = "提示";
        } else {
            this.titleText = title;
        }
        this.messageText = message;
        this.confirmText = confirm;
        this.cancelText = cancel;
        refreshViews();
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no show call yet, or an activity already collected or finishing, nothing happens.
        Activity activity = this.activityRef == null ? null : this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An unattached LiveBaseActivity only logs that the dialog was not shown because the
        // activity has not started.
        if ((activity instanceof LiveBaseActivity) && !((LiveBaseActivity) activity).attached) {
            this.logger.e("弹窗不显示，因为未start");
        } else if (this.dialog == null) {
        } else {
            // A dialog that is already showing is dismissed and shown again, so a repeated call
            // re-presents it.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (this.dialog != null) {
                this.dialog.show();
                this.logger.e("弹窗显示");
            }
        }
    }

    public void dismissDialog() {
        // This acts only when a dialog exists and is showing, so repeated or early calls do
        // nothing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42070, new Class[0], Void.TYPE).isSupported || this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        this.logger.e("弹窗关闭");
        this.dialog.dismiss();
    }
}
