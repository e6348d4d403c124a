package com.dradenor.resource;

import com.baidu.homework.base.AppContextHolder;

/**
 * Reads the app's resources without a context at hand.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return AppContextHolder.getAppContext().getResources().getString(resId);
    }
}
