/*
 * Wraps a full-screen Android Dialog with a title, a message, a confirm button and an optional
 * close icon, and holds the activity only weakly. The constructors build the dialog at once. Each
 * show call rebuilds a dropped dialog, rebinds both click listeners to the given listener, fills
 * or hides the texts, and shows the dialog between window helper calls. dismiss drops a showing
 * dialog so the next show builds a new one. release also clears and nulls the activity reference,
 * so it must be the last call on an instance.
 */
package com.dradenor.yike.mvp.plugin.permission.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

public class PermissionDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so the dialog does not keep the activity reachable. A cleared reference makes
     * initDialog and show return without doing anything.
     */
    private WeakReference<Activity> activityRef;
    private Dialog dialog;
    /**
     * Both flags are read only when the dialog is built and its views bound, so the three-argument
     * constructor sets them before initDialog.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean showClose = true;
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private ImageView closeView;

    public PermissionDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        initDialog();
    }

    public PermissionDialog(Activity activity, boolean cancelOnTouchOutside, boolean showClose) {
        activityRef = new WeakReference<>(activity);
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.showClose = showClose;
        initDialog();
    }

    private void initDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45604, new Class[0], void.class).isSupported) {
            return;
        }
        // A dialog still showing is dismissed and dropped before a new one is built, so each
        // instance keeps at most one dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        Activity activity = activityRef.get();
        // With the activity gone, dialog stays null and no views are bound.
        if (activity == null) {
            return;
        }
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
        dialog = new Dialog(activity, R.style.checkin_no_title_dialog);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        bindViews(dialogView);
        // With skin type 1 and a non-empty skin dialog config, the confirm button takes the skin's
        // text color and its normal and pressed background colors, with the fixed 80.0 argument.
        // The local PreSkin.Dialog here shadows the dialog field.
        if (ChangeSkinUtil.getSkinType() == 1) {
            PreSkin.Dialog dialog = ChangeSkinUtil.getPreSkin().dialog;
            if (!dialog.isEmpty()) {
                confirmButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.positiveBtnTextColor));
                ChangeSkinUtil.setViewStateBackground(confirmButton, dialog.positiveBtnColor, "",
                        dialog.positiveBtnPressedColor, "",
                        "", 80.0F);
            }
        }
    }

    private void bindViews(View dialogView) {
        if (PatchProxy.proxy(new Object[]{dialogView}, this, changeQuickRedirect, false, 45605,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        closeView = dialogView.findViewById(R.id.dialog_close);
        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_message);
        confirmButton = dialogView.findViewById(R.id.dialog_positiveButton);
        // Close icon visibility is fixed at bind time from showClose.
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public void show(final CharSequence title, final CharSequence message, final CharSequence submitButton,
                     final int icon, final PermissionDialogListener listener) {
        if (PatchProxy.proxy(new Object[]{title, message, submitButton, new Integer(icon), listener}, this,
                changeQuickRedirect, false, 45606,
                new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, int.class, PermissionDialogListener.class},
                void.class).isSupported) {
            return;
        }
        Activity activity = activityRef.get();
        // Nothing is shown when the activity is gone or finishing, or when it is a
        // LiveBaseActivity whose attached flag is false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if ((activity instanceof LiveBaseActivity) && !((LiveBaseActivity) activity).attached) {
            return;
        }
        // A dialog dropped by dismiss is rebuilt here, which also rebinds the views. A dialog
        // already showing is dismissed so its content can be replaced.
        if (dialog == null) {
            initDialog();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Listeners are rebound on every call, so clicks report to the listener of the latest
        // show. The close icon calls onConfirm and the confirm button calls onCancel, and both
        // dismiss first.
        closeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 45611,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 45612,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // A null or empty title or message hides its view. An empty button text leaves the
        // button's current label, so showWithTitle's empty string keeps the layout text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(submitButton)) {
            confirmButton.setText(submitButton);
        }

        // beforeShow runs only when a window exists. The show itself is skipped if ActivityUtils
        // reports the activity unavailable, while the navigation hiding and afterShow steps below
        // still run.
        if (dialog.getWindow() != null) {
            WindowUtil.beforeShow(dialog.getWindow());
        }
        if (!ActivityUtils.isUnavailable(activity)) {
            dialog.show();
        }
        WindowUtil.hideNavigation(dialog.getWindow());
        WindowUtil.afterShow(dialog.getWindow());
    }

    public void showWithTitle(final CharSequence title, final CharSequence content, final int icon, final PermissionDialogListener listener) {
        if (PatchProxy.proxy(new Object[]{title, content, new Integer(icon), listener}, this, changeQuickRedirect,
                false, 45607, new Class[]{CharSequence.class, CharSequence.class, int.class, PermissionDialogListener.class},
                void.class).isSupported) {
            return;
        }
        // Delegates with an empty button text, so the confirm button keeps its current label.
        show(title, content, "", icon, listener);
    }

    /** Shows the text as the title and the styled text as the message. */
    public void showWithSpannable(final String text, final SpannableString spannable, final int icon,
                                  final PermissionDialogListener listener) {
        show(text, spannable, "", icon, listener);
    }

    public void showWithText(final String text, final int icon, final PermissionDialogListener listener) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(icon), listener}, this, changeQuickRedirect, false, 45608,
                new Class[]{String.class, int.class, PermissionDialogListener.class}, void.class).isSupported) {
            return;
        }
        // The text becomes the title and the message is empty, so the message view is hidden.
        showWithTitle(text, "", icon, listener);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45609, new Class[0], void.class).isSupported) {
            return;
        }
        // The dialog is dropped only if it was showing. A hidden one is kept and reused by the
        // next show.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45610, new Class[0], void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // After this the reference is null, so show and initDialog must not be called on this
        // instance again.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Callbacks for the two dialog controls; passing a null listener to show makes clicks only
     * dismiss.
     */
    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }
}
