package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The player screen's control timer: message {@link #MSG_AUTO_HIDE} hides the controls, unless
 * the screen is gone or the handler was detached.
 */
public class ControlHandler extends Handler {
    public static final int MSG_AUTO_HIDE = 502;

    private final WeakReference<Activity> activity;
    private ControlListener listener;

    public ControlHandler(Activity activity, ControlListener listener) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity host = activity.get();
        if (msg.what == MSG_AUTO_HIDE && listener != null && host != null && !host.isFinishing()) {
            listener.onAutoHide();
        }
    }

    public void detach() {
        listener = null;
    }
}
