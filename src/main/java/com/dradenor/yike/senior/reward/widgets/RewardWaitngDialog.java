/*
 * A waiting dialog whose message, text color and background are applied only after it has been
 * shown. The static create overloads chain down to one factory that sets cancellation options,
 * shows the dialog and then fills in its views. show moves itself to the main looper when called
 * from another thread. dismiss swallows IllegalArgumentException, so a late dismiss does not
 * crash.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.R;

public class RewardWaitngDialog extends AlertDialog {
    /**
     * -1 means unset; in that case applyTextColor leaves the layout's own text color in place.
     */
    private int textColor = -1;
    /**
     * -1 means unset; in that case applyBackground keeps the layout's own background.
     */
    private int backgroundRes = -1;
    private LinearLayout parentLayout;
    private TextView contentText;

    public RewardWaitngDialog(Context context) {
        super(context, 2131887036);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559913);
        // Both views are assigned here, so setMessage and the apply methods work only after
        // onCreate has run, which the first show triggers.
        parentLayout = (LinearLayout)findViewById(R.id.parent);
        contentText = (TextView)findViewById(com.syronix.youxue.R.id.content);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null or empty message keeps whatever text the layout already provides.
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        }
    }

    private void applyTextColor() {
        int color = textColor;
        if (color != -1) {
            contentText.setTextColor(color);
        }
    }

    private void applyBackground() {
        int backResid = backgroundRes;
        if (backResid != -1) {
            parentLayout.setBackgroundResource(backResid);
        }
    }

    @Override
    public void show() {
        // Off the main thread the super call is only posted, so show returns before the dialog is
        // actually created or visible.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Dialogs must be shown on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RewardWaitngDialog.super.show();
                }
            });
        } else {
            super.show();
        }
    }

    public static RewardWaitngDialog create(Activity activity, CharSequence message) {
        return create(activity, message, false);
    }

    public static RewardWaitngDialog create(Activity activity, CharSequence message, boolean cancelable) {
        return create(activity, message, cancelable, (DialogInterface.OnCancelListener) null);
    }

    public static RewardWaitngDialog create(Activity activity, CharSequence message,
                                            boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        return create(activity, message, cancelable, false, onCancelListener);
    }

    public static RewardWaitngDialog create(Activity activity, CharSequence message,
                                            boolean cancelable, boolean cancelableOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {

        // A finishing activity gets no dialog and the caller receives null, so every caller must
        // check the result.
        if (activity.isFinishing()) {
            return null;
        }
        RewardWaitngDialog loadingDialog = new RewardWaitngDialog(activity);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        loadingDialog.setOnCancelListener(onCancelListener);
        // On the main thread, show creates the dialog and runs onCreate, which assigns contentText
        // and parentLayout. That is why it comes before setMessage and the apply calls.
        loadingDialog.show();
        loadingDialog.setMessage(message);
        loadingDialog.applyBackground();
        loadingDialog.applyTextColor();
        return loadingDialog;
    }

    @Override
    public void dismiss() {
        try {
            // The window manager throws IllegalArgumentException when the dialog's view is no
            // longer attached. It is printed and ignored here.
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
