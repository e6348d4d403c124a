/*
 * Shows one dialog whose text moves through connecting, connected and finished; every timer runs
 * on the main looper. showFinish schedules its own dismissal, and show and showSuccess drop any
 * pending one, so a finish timer from one session cannot close the next session's dialog.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;

/**
 * The mic session's progress over the room: connecting, connected, then finished (which closes
 * by itself after two seconds).
 */
public class ConnectingDialog {

    static final long FINISH_MILLIS = 2000L;

    private final Dialog dialog;
    private final TextView text;
    private final MicPresenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ConnectingDialog(LiveBaseActivity activity, MicPresenter presenter) {
        this.presenter = presenter;
        dialog = new Dialog(activity);
        text = new TextView(activity);
        // 16 dp in pixels, e.g. density 2.0 gives 32.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        handler.removeCallbacksAndMessages(null);
        text.setText("正在连麦…");
        dialog.show();
    }

    public void showSuccess() {
        handler.removeCallbacksAndMessages(null);
        text.setText("连麦成功，请发言");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showFinish() {
        text.setText("连麦结束");
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Earlier timers are not cleared here, so a repeated showFinish adds another dismissal;
        // the first to run closes the dialog.
        handler.postDelayed(this::dismiss, FINISH_MILLIS);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Clearing first stops a queued dismissal from running after this one.
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
