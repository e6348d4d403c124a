/*
 * Turns off the translucent status bar, has the window paint the bar itself in a transparent
 * colour, and lays the page out underneath it so content shows through.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Lets a full-screen page draw under a transparent status bar. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void apply(Application application, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must go first, because while it is set the window ignores the
        // colour given by setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
