package com.baidu.homework.livecommon.guard;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.homework.base.Callback;

/**
 * Asks once before a playback page is left ("leave the playback?"). interceptExit returns true
 * when it shows the question (the answer comes through the callback: true to leave) and false
 * when the page may leave at once (already asked and confirmed, or no window to ask in).
 */
public class ExitGuard {
    private Activity activity;
    private AlertDialog dialog;
    private boolean confirmed;

    public ExitGuard(Activity activity) {
        this.activity = activity;
    }

    public boolean interceptExit(Activity host, long lessonId, final Callback<Boolean> callback) {
        Activity target = host != null ? host : activity;
        if (confirmed || target == null || target.isFinishing()) {
            return false;
        }
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        dialog = new AlertDialog.Builder(target)
                .setMessage("确定要退出回放吗？")
                .setPositiveButton("退出", (d, which) -> {
                    confirmed = true;
                    if (callback != null) {
                        callback.callback(true);
                    }
                })
                .setNegativeButton("继续观看", (d, which) -> {
                    if (callback != null) {
                        callback.callback(false);
                    }
                })
                .create();
        dialog.show();
        return true;
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }
}
