/*
 * Shows a progress spinner beside a message in a padded horizontal row. Every static helper ends
 * in showWaitingDialog, which creates the dialog, sets whether the back key may close it and shows
 * it only when the activity is not finishing; show, showDialog and createDialog pass false.
 */
package com.syronix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A modal "please wait" dialog: a spinner and a message. */
public class WaitingDialog extends Dialog {
    private final TextView message;

    public WaitingDialog(Activity activity, CharSequence text) {
        super(activity);
        // 16 dp in pixels, e.g. 32 at density 2.0.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(activity));
        message = new TextView(activity);
        message.setPadding(pad, 0, 0, 0);
        message.setText(text);
        root.addView(message);
        setContentView(root);
        // Touches outside never close it; the back key follows setCancelable, which the static
        // helpers set.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    /** Shows a waiting dialog that the back key does not close (not shown on a finishing activity). */
    public static WaitingDialog show(Activity activity, String text) {
        return showWaitingDialog(activity, text, false);
    }

    public static WaitingDialog showDialog(Activity activity, String text) {
        return show(activity, text);
    }

    /**
     * Also shows the dialog, as show does.
     */
    public static WaitingDialog createDialog(Activity activity, String text) {
        return show(activity, text);
    }

    public static WaitingDialog showWaitingDialog(Activity activity, String text, boolean cancelable) {
        WaitingDialog dialog = new WaitingDialog(activity, text);
        dialog.setCancelable(cancelable);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
