/*
 * Lists the bar's visual themes, each pairing two resource ids for the disabled send-message icon
 * with a View visibility for the score.
 */
package com.dradenor.yike.mvp.plugin.bar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public enum BarTheme {
    /**
     * MATH shows the score with VISIBLE; HX hides it with GONE.
     */
    MATH(2131234089, 2131234090, View.VISIBLE),
    HX(2131231767, 2131231768, View.GONE),

    ;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int disableSendMsgIconRes;
    public int disableSendMsgSelectedIconRes;
    public int scoreVisible;

    BarTheme(int disableSendMsgIconRes, int disableSendMsgSelectedIconRes, int scoreVisible) {
        this.disableSendMsgIconRes = disableSendMsgIconRes;
        this.disableSendMsgSelectedIconRes = disableSendMsgSelectedIconRes;
        this.scoreVisible = scoreVisible;
    }
}
