/*
 * Builds a one-text dialog through create; show opens it and, two seconds later on the main
 * looper, either calls the completion listener with a null MediaPlayer or, when no listener is
 * set, closes itself through onPlayCompleted.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * A short notice of the mic session (for example "the mic went offline"). It closes when its
 * sound has played, or after two seconds when it has none.
 */
public class MicDialog {

    static final long SHOW_MILLIS = 2000L;

    private final Dialog dialog;
    private final boolean cancelable;
    private MediaPlayer.OnCompletionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MicDialog(LiveBaseActivity activity, int textRes, boolean cancelable) {
        this.cancelable = cancelable;
        dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // A zero resource leaves the text empty.
        if (textRes != 0) {
            text.setText(textRes);
        }
        dialog.setContentView(text);
        dialog.setCancelable(cancelable);
    }

    public static MicDialog create(LiveBaseActivity activity, int textRes, boolean cancelable) {
        return new MicDialog(activity, textRes, cancelable);
    }

    public void setListener(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        handler.postDelayed(() -> {
            // With a listener set, the timer does not dismiss; the listener has to call
            // onPlayCompleted or the dialog stays open.
            if (listener != null) {
                listener.onCompletion(null);
            } else {
                onPlayCompleted();
            }
        }, SHOW_MILLIS);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void onPlayCompleted() {
        // Removing callbacks first cancels the pending timer when the sound finishes early, so the
        // listener is not called a second time.
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
