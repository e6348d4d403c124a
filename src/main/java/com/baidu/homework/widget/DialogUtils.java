package com.baidu.homework.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.homework.base.BaseApplication;

/**
 * Dialog helpers of the web actions.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static Activity getCurrentActivity() {
        return BaseApplication.getTopActivity();
    }

    /** Asks the user to allow the permission in the settings ("cancel" / "go to settings"). */
    public static void showConfirmDialog(Activity activity, DialogButtonAdapter buttons) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("需要开启存储权限才能选择视频")
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> buttons.OnLeftButtonClick())
                .setPositiveButton("去设置", (dialog, which) -> buttons.OnRightButtonClick())
                .show();
    }
}
