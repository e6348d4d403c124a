package com.syronix.page.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.homework.base.AppContextHolder;

/**
 * Short messages of the hybrid pages, shown as a toast on the main thread.
 */
public final class PayCoinStatus {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PayCoinStatus() {
    }

    public static void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        MAIN.post(() -> Toast.makeText(AppContextHolder.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
