/*
 * Collapses any int flag to 1 when it equals 1, otherwise 0.
 */
package com.dradenor.yike.mvp.video.message;

import com.meituan.robust.ChangeQuickRedirect;

public class FlagConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int normalizeFlag(int flag) {
        return flag != 1 ? 0 : 1;
    }
}
