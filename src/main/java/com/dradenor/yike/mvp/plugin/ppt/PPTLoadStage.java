/*
 * Four courseware loading stages; ordinals follow declaration order.
 */
package com.dradenor.yike.mvp.plugin.ppt;

import com.meituan.robust.ChangeQuickRedirect;

public enum PPTLoadStage {
    START_LOAD,
    APP_READY,
    COURSE_WARE_READY,
    WEBGL_CHECK;

    public static ChangeQuickRedirect changeQuickRedirect;
}
