/*
 * Passes screen width and height through to DensityUtil, which reads them from the application's
 * display metrics.
 */
package com.baidu.homework.common.ui.util;

import com.baidu.homework.common.ui.dimen.DensityUtil;

/**
 * Screen size in pixels.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return DensityUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DensityUtil.getScreenHeight();
    }
}
