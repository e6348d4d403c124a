/*
 * Lists five exchange states as plain constants, with no fields other than the static patch hook.
 */
package com.dradenor.yike.mvp.commoninteract.answer;

import com.meituan.robust.ChangeQuickRedirect;

public enum AdxAdExchangeStatus {
    LCS,
    FORCE_CLOSE_BTN,
    NEW_INTERACT,
    SUBMIT_SUCCESS,
    ACTIVE_CLOSE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
