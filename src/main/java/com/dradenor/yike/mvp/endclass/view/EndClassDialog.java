/*
 * Shows the end-of-class dialogs on top of CommonDialog. showResultDialog creates the dialog, sets
 * its four texts, blocks dismissal by outside touch and the back key, wraps the caller's listener
 * and then shows it. showCountDialog swaps the message for a custom view that shows a number.
 * applyTheme recolours the buttons from the pre-skin settings. In each method PatchProxy is asked
 * first, and the body is skipped when it reports the call as supported.
 */
package com.dradenor.yike.mvp.endclass.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class EndClassDialog extends CommonDialog {
    /**
     * PatchProxy receives this redirect in every method of this class, and its isSupported result
     * decides whether the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void createDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 39997, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.createDialog(activity);
    }

    public void showResultDialog(Activity activity, final DialogClickListener dialogClickListener) {
        // Nothing is created when the activity is null or finishing, so no dialog is attached to a
        // closing window.
        if (PatchProxy.proxy(new Object[]{activity, dialogClickListener}, this, changeQuickRedirect, false, 39998, new Class[]{Activity.class, DialogClickListener.class}, Void.TYPE).isSupported || activity == null || activity.isFinishing()) {
            return;
        }
        // createDialog runs before the setup calls so that this.dialog exists when the key
        // listener is attached below.
        createDialog(activity);
        setTexts("太棒了，继续努力哦！", "完成学习", "再学一遍", "退出教室");
        setCanceledOnTouchOutside(false);
        setCloseVisible(false);
        if (this.dialog != null) {
            // Swallow the back key so the dialog cannot be dismissed with it
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Every other key returns false and is handled normally.
                    return i == 4;
                }
            });
        }
        // The wrapper forwards each click to the caller's listener and does nothing when that
        // listener is null.
        setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick() {
                DialogClickListener listener;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40001, new Class[0], Void.TYPE).isSupported || (listener = dialogClickListener) == null) {
                    return;
                }
                listener.onConfirmClick();
            }

            @Override
            public void onCancelClick() {
                DialogClickListener listener;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40002, new Class[0], Void.TYPE).isSupported || (listener = dialogClickListener) == null) {
                    return;
                }
                listener.onCancelClick();
            }
        });
        // show is called last, after texts, flags and listeners are in place.
        show();
    }

    public void showCountDialog(Activity activity, int i, int i2) {
        // The count view is used only for a positive count with a zero second value. For example,
        // (3, 0) shows "3", while (0, 0) or (3, 1) returns with no change.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 39999, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || i <= 0 || i2 != 0) {
            return;
        }
        // The view is inflated with a null parent and then handed to setCustomView.
        View inflate = activity.getLayoutInflater().inflate(R.layout.layout_count_dialog, null);
        ((TextView) inflate.findViewById(R.id.tv_dialog_count)).setText(String.valueOf(i));
        setCustomView(inflate);
        hideMessage();
    }

    @Override
    public void applyTheme() {
        // Only skin type 1 is themed. Any other type keeps the default button styling.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40000, new Class[0], Void.TYPE).isSupported || ChangeSkinUtil.getSkinType() != 1) {
            return;
        }
        PreSkin.Dialog dialog = ChangeSkinUtil.getPreSkin().dialog;
        // An empty dialog skin leaves the default colours in place.
        if (dialog.isEmpty()) {
            return;
        }
        confirmButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.positiveBtnTextColor));
        cancelButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.nativeBtnTextColor));
        // Only the confirm button gets a state background (normal and pressed colours, 80f
        // radius). The cancel button changes only its text colour.
        ChangeSkinUtil.setViewStateBackground(confirmButton, dialog.positiveBtnColor, "", dialog.positiveBtnPressedColor, "", "", 80.0f);
    }
}
