package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;

/** The dialog helper a page holds (its getDialogUtil()): text dialogs with two buttons, toasts, waiting dialogs. */
public class DialogUtil extends ConfirmDialog {
    /** Hears the left and right buttons. */
    public interface ButtonClickListener extends ConfirmDialog.ButtonClickListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    /** A builder of a text dialog with a message and two buttons. */
    public ButtonBarDialogBuilder messageDialog(Activity activity) {
        return newTextDialog(activity);
    }

    /**
     * Shows a text dialog: title, left and right button texts, the content under the title, whether
     * back and an outside touch close it, what runs when it is cancelled, and the dialog's params.
     */
    public void showDialog(Activity activity, String title, String leftText, String rightText, ButtonClickCallback callback,
                           CharSequence content, boolean cancelable, boolean cancelOnTouchOutside,
                           DialogInterface.OnCancelListener cancelListener, AlertParams params) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        AlertDialog d = createTextDialog(activity, title, leftText, rightText, callback, content, cancelable,
                cancelOnTouchOutside, cancelListener, params, true, true, 0, 0);
        if (d != null) {
            d.show();
        }
    }
}
