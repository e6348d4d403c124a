/*
 * Decides which type and subtype pairs the interaction service handles: 17, 110 and 100 to 104
 * with any subtype, and 105 only with subtype 1.
 */
package com.dradenor.yike.mvp.commoninteract.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课堂互动
 * 相应事件识别
 */
public class CommonInteractKeyFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHandledKey(int type, int subType) {
        if (type == 17 || type == 110 || type >= 100 && type <= 104) {
            return true;
        } else {
            return type == 105 && subType == 1;
        }
    }
}
