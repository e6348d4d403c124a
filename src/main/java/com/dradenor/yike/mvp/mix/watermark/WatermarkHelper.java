package com.dradenor.yike.mvp.mix.watermark;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.mix.brand.BrandOverlay;

/**
 * Puts the brand's logo over a video area when the room's settings name one.
 */
public final class WatermarkHelper {
    private WatermarkHelper() {
    }

    public static void addBrandWatermark(ViewGroup container, long stuId, long courseId) {
        BrandOverlay.addBrandWatermark(container, stuId, courseId);
    }
}
