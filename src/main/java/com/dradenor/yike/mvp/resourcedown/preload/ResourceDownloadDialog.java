/*
 * Builds, fills and shows a modal two-button prompt for resource downloads over an Android Dialog.
 * show must run first: it inflates the layout, binds the views through bindViews and builds a
 * dialog that ignores back presses and outside touches, but does not display it. setContent then
 * fills the texts and picks a one- or two-button layout, and showDialog displays it. Either button
 * notifies the optional DialogClickListener and then closes the dialog. Each method first asks the
 * Robust PatchProxy, and a supported patch result replaces the body.
 */
package com.dradenor.yike.mvp.resourcedown.preload;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Log;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

/**
 * 资源下载主弹窗
 */
public class ResourceDownloadDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so the dialog does not keep the activity alive; showDialog does nothing once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until show runs; show drops and rebuilds it on each call.
     */
    private Dialog dialog;

    private TextView titleView;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView subtitleView;
    private TextView footerView;
    private TextView tipView;
    private View dividerView;
    /**
     * Width limits read from the inflated layout in bindViews, restored by setContent after the
     * single-confirm layout has fixed the width.
     */
    private int confirmMinWidth;
    private int confirmMaxWidth;

    private Log logger = new Log(getClass(), true);
    /**
     * Optional; the click handlers skip it when null.
     */
    private DialogClickListener listener;
    /**
     * Last values passed to setContent; the views are updated directly there.
     */
    private String confirmText;
    private String cancelText;
    private String title;
    private String subtitle;
    private String tipText;
    private String footerText;


    /**
     * 创建并初始化弹窗（不会立即显示，显示需调用 showDialog）
     */
    public void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49407, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is taken back out of the reference straight away, so a null activity ends
        // the call before anything is inflated.
        activityRef = new WeakReference<>(activity);
        Activity a = activityRef.get();
        if (a == null) {
            return;
        }
        // A dialog left on screen from an earlier show is closed before its views are replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        View view = a.getLayoutInflater().inflate(R.layout.zy_resource_download_main_dialog, null);

        bindViews(view);

        dialog = new Dialog(activity, R.style.ZyCustomYikeAlertDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        applyButtonColors();
    }

    private void applyButtonColors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Colors change only for skin type 1 with a non-empty dialog config; otherwise the
        // layout's own colors stay.
        if (ChangeSkinUtil.getSkinType() == 1) {
            // This local shadows the dialog field; it holds the skin's color strings, not the
            // Dialog.
            PreSkin.Dialog dialog = ChangeSkinUtil.getPreSkin().dialog;
            if (dialog.isEmpty()) {
                return;
            }
            // 设置按钮字体颜色
            confirmBtn.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.positiveBtnTextColor));
            cancelBtn.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.nativeBtnTextColor));

            // 设置背景颜色
            ChangeSkinUtil.setViewStateBackground(confirmBtn, dialog.positiveBtnColor,
                    "", dialog.positiveBtnPressedColor, "", "", 80.0F);
        }
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 49409, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.preview_resource_dialog_title);
        subtitleView = (TextView) view.findViewById(R.id.ZybCommonBgDialogContent);
        cancelBtn = (TextView) view.findViewById(R.id.ZybCommonBgDialogButtonLeftTxt);
        confirmBtn = (TextView) view.findViewById(R.id.ZybCommonBgDialogButtonRightTxt);
        tipView = (TextView) view.findViewById(R.id.tipTv);
        footerView = (TextView) view.findViewById(R.id.ll_tip);
        dividerView = view.findViewById(R.id.ZybCommonBgDialogBtnLine);
        // Read before setContent can call setWidth, which overwrites both the minimum and the
        // maximum width.
        confirmMinWidth = confirmBtn.getMinWidth();
        confirmMaxWidth = confirmBtn.getMaxWidth();

        // Hidden until setContent gets a non-empty subtitle.
        subtitleView.setVisibility(View.GONE);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49414, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCancelClick();
                }
                // Runs after the callback, so the dialog closes even when no listener is set.
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49415, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }


    /**
     * 是否显示
     */
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49410, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False before show has built a dialog.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Needs show to have run first, because the view fields are null until bindViews sets them.
     */
    public void setContent(String title, String subtitle, String cancelText, String confirmText, String tipText, String footerText) {
        if (PatchProxy.proxy(new Object[]{title, subtitle, cancelText, confirmText, tipText, footerText}, this, changeQuickRedirect, false, 49411, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.title = title;
        this.subtitle = subtitle;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.tipText = tipText;
        this.footerText = footerText;
        titleView.setText(title);
        cancelBtn.setText(cancelText);
        confirmBtn.setText(confirmText);
        tipView.setText(tipText);
        footerView.setText(footerText);

        // Null and "" both hide the subtitle line.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        }else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }

        // Picks the button layout. With cancel text empty, only confirm shows, at a fixed 260 dp
        // width. With only confirm text empty, only cancel shows. Otherwise both show with the
        // divider. If both texts are empty, the first case wins and a blank confirm button shows.
        if (TextUtils.isEmpty(cancelText)) {
            dividerView.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setWidth(DensityUtil.dpToPx(260.0F));
        }
        else if (TextUtils.isEmpty(confirmText)) {
            dividerView.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
        }else {
            dividerView.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
            // Undoes the fixed 260 dp width a previous single-button call may have set.
            confirmBtn.setMinWidth(confirmMinWidth);
            confirmBtn.setMaxWidth(confirmMaxWidth);
        }

        cancelBtn.setText(cancelText);
        confirmBtn.setText(confirmText);

    }


    /**
     * 显示弹窗
     */
    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity a = activityRef.get();
        if (a == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        // Closing an already visible dialog first makes a repeated call show it again instead of
        // doing nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        logger.e("弹窗显示");
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49413, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No-op when show never ran or the dialog is already hidden, so the click handlers and
        // callers can call it freely.
        if (dialog != null && dialog.isShowing()) {
            logger.e("弹窗关闭");
            dialog.dismiss();
        }
    }

}
