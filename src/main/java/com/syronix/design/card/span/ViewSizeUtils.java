/*
 * Pixel sizing for inline icons: a density-scaled default edge and a scaling helper.
 */
package com.syronix.design.card.span;

import android.content.Context;
import android.graphics.Bitmap;

/** Sizes of inline card icons. */
final class ViewSizeUtils {
    private static final float DEFAULT_ICON_DP = 14f;

    private ViewSizeUtils() {
    }

    /** Default icon edge in pixels. */
    static int getDefaultSize(Context context) {
        // At density 2.75, 14 dp is 38.5, which rounds to 39 px.
        return Math.round(DEFAULT_ICON_DP * context.getResources().getDisplayMetrics().density);
    }

    static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size returns the input unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
