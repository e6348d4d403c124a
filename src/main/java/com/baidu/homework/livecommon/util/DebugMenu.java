package com.baidu.homework.livecommon.util;

import com.baidu.homework.common.ui.dimen.DensityUtil;

/**
 * Sizes the room's debug and overlay views: dp to pixels of this screen.
 */
public final class DebugMenu {
    private DebugMenu() {
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return DensityUtil.dp2px(dp);
    }
}
