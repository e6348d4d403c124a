package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts, one at a time.
 */
public class ToastHelper {
    private static Toast current;

    public static void show(Context context, CharSequence text, boolean longDuration) {
        if (context == null || text == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        current.show();
    }
}
