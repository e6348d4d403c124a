/*
 * A PPTStatusView that inflates its own layout; the base constructor calls configLayoutResId, so
 * this override already applies during construction.
 */
package com.dradenor.yike.mvp.plugin.ppt.view;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class HalfPPTStatusView extends PPTStatusView {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int configLayoutResId() {
        return R.layout.mvp_half_ppt_status;
    }

    public HalfPPTStatusView(Context context) {
        super(context);
    }
}
