package com.baidu.homework.livecommon.dimen;

import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * Converts design sizes in dp to pixels of this screen.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int toPx(int dp) {
        return DensityUtil.dp2px(dp);
    }

    public static float toPxFloat(int dp) {
        return DensityUtil.dp2pxFloat(dp);
    }
}
