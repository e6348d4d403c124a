/*
 * Holds one process-wide enabled flag and a shared logger behind the singleton INSTANCE, and
 * paints views with a new rounded, solid-colour background.
 */
package com.dradenor.yike.mvp.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import com.syronix.common.logger.Logger;

public final class AiSkinHelper {
    /**
     * Static, so setEnabled changes the flag for every caller.
     */
    private static boolean enabled;
    public static final AiSkinHelper INSTANCE = new AiSkinHelper();
    private static final Logger logger = new Logger("AiSkinHelper", true);

    private AiSkinHelper() {
    }

    public final Logger getLogger() {
        return logger;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * f is in dp: 8 at density 3 gives a 24 px radius. Color.parseColor throws on
     * a string it cannot parse.
     */
    public final void setRoundedBackground(View view, String str, float f) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, view.getResources().getDisplayMetrics()));
        gradientDrawable.setColor(Color.parseColor(str));
        // Replaces any existing background, and each call makes its own drawable, so views never
        // share one.
        view.setBackground(gradientDrawable);
    }
}
