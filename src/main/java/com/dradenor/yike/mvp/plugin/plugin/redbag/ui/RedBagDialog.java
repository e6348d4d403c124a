/*
 * Builds and drives a two-button confirmation dialog. createDialog inflates the layout, binds the
 * title, subtitle and button views, and applies the skin colours. setContent stores the texts and
 * pushes them into those views, and show and dismiss toggle the Android Dialog. createDialog must
 * run before setContent or show, because both use the views and the dialog it creates. A click on
 * either button first notifies the DialogClickListener, if one is set, and then dismisses the
 * dialog.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Log;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

/**
 * 红包弹窗
 */
public class RedBagDialog {

    /**
     * Hot-patch hook passed to each PatchProxy.proxy call below. Every method returns early when
     * PatchProxy reports that a patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt by each createDialog call and null until the first one, so show depends on
     * createDialog having run.
     */
    private Dialog dialog;

    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout buttonLayout;

    private TextView cancelView;
    private TextView confirmView;
    private View divider;
    private String title;
    private String subTitle;
    private String confirmText;
    private String cancelText;

    /**
     * Held weakly so this helper does not keep a destroyed activity alive. createDialog and show
     * stop early when the reference has been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Optional. The click handlers check it for null, so clicks still dismiss the dialog without a
     * listener.
     */
    private DialogClickListener listener;

    private Log logger;

    public RedBagDialog() {
        logger = new Log(getClass(), true);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void createDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 46945, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // show later reads the activity back from this same reference.
        activityRef = new WeakReference<>(activity);
        Activity activity1 = activityRef.get();
        if (activity1 == null) {
            return;
        }

        // Dismisses the dialog from any earlier call before it is replaced.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = null;

        // Inflated with a null parent because the Dialog supplies the window container. bindViews
        // must run before applySkin, which writes to the bound buttons.
        View rootView = activity1.getLayoutInflater().inflate(R.layout.yk_live_refund_dialog, null);
        bindViews(rootView);

        dialog = new Dialog(activity, R.style.SublimeDialog);
        dialog.setContentView(rootView);
        // A touch outside closes the dialog without going through dismiss() or the button
        // handlers, so neither listener callback fires in that case.
        dialog.setCanceledOnTouchOutside(true);
        applySkin();
    }


    private void applySkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skin colours are applied only when getSkinType returns 1 and the preset dialog skin is
        // not empty. Otherwise the layout's own colours stay.
        if (ChangeSkinUtil.getSkinType() == 1) {
            PreSkin.Dialog dialogSkin = ChangeSkinUtil.getPreSkin().dialog;
            if (dialogSkin.isEmpty()) {
                return;
            }
            confirmView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialogSkin.positiveBtnTextColor));
            cancelView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialogSkin.nativeBtnTextColor));
            // Only the confirm button gets a state background, built from its normal and pressed
            // colours. The cancel button keeps its layout background.
            ChangeSkinUtil.setViewStateBackground(confirmView, dialogSkin.positiveBtnColor, "", dialogSkin.positiveBtnPressedColor, "", "", 80f);
        }
    }

    private void bindViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 46947, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        titleView = rootView.findViewById(R.id.yk_tv_dialog_title);
        subTitleView = rootView.findViewById(R.id.yk_tv_dialog_sub_title);
        buttonLayout = rootView.findViewById(R.id.yk_ll_dialog_button);
        cancelView = rootView.findViewById(R.id.yk_dialog_cancel);
        confirmView = rootView.findViewById(R.id.yk_dialog_confirm);
        divider = rootView.findViewById(R.id.yk_dialog_divider);

        // Hidden by default. refreshViews shows it again only for a non-empty subtitle.
        subTitleView.setVisibility(View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46952, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCancelClick();
                }
                // The listener runs before dismiss, so its callback executes while the dialog is
                // still showing.
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46953, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46948, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        titleView.setText(title);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        // TextUtils.isEmpty treats null and "" alike, so a null subtitle also hides the line.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
        // 两者同时有和只有一个就行。
        cancelView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        // Worked cases: if the cancel text is empty, cancel and the divider are hidden and confirm
        // stays visible even if its text is empty too. If cancel is set and confirm is empty,
        // confirm and the divider are hidden. If both are set, both buttons show with the divider
        // between them.
        if (TextUtils.isEmpty(cancelText)) {
            divider.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(confirmText)) {
                divider.setVisibility(View.GONE);
                confirmView.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
    }

    /**
     * The subtitle comes first, then the title. A null or empty title falls back to a default
     * prompt title. The other texts are stored as given and the views are refreshed at once, so
     * createDialog must already have bound them.
     */
    public void setContent(String subTitle, String title, String cancel, String confirm) {
        if (PatchProxy.proxy(new Object[]{subTitle, title, cancel, confirm}, this, changeQuickRedirect, false, 46949, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            this.title = "提示";
        } else {
            this.title = title;
        }
        this.subTitle = subTitle;
        this.confirmText = confirm;
        this.cancelText = cancel;
        refreshViews();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // activityRef is set only by createDialog. Showing is skipped when the activity is gone or
        // finishing.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog already on screen is closed and then shown again rather than left as it is.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.show();
        logger.e("弹窗显示");
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no dialog exists or it is already hidden, so button clicks and outside
        // callers can both reach here repeatedly.
        if (dialog != null) {
            if (dialog.isShowing()) {
                logger.e("弹窗关闭");
                dialog.dismiss();
            }
        }
    }


}
