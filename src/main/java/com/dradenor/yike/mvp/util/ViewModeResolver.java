/*
 * Maps class flags to an integer view mode: pre-recorded wins and gives 4, otherwise live gives 1,
 * and anything else gives 0.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;

public final class ViewModeResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ViewModeResolver INSTANCE = new ViewModeResolver();

    private ViewModeResolver() {
    }

    public final int resolveMode(boolean isLiveClass, boolean isPreRecord) {

        if (isPreRecord) {
            return 4;
        }

        return isLiveClass ? 1 :
                0;
    }

}
