/*
 * Reads landscape from the application context's current configuration; with no context it answers
 * false instead of throwing.
 */
package com.baidu.homework.livecommon.helper;

import android.content.res.Configuration;

import com.baidu.homework.base.AppContextHolder;

/** The screen's current orientation. */
public class ScreenHelper {

    public static boolean isLandscape() {
        return AppContextHolder.getContext() != null && AppContextHolder.getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
