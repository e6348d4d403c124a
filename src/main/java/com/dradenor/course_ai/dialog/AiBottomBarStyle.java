/*
 * Themes the shared CommonDialog for the AI course. The confirm button gets a gradient background
 * and white text (-1 is opaque white as an ARGB int), and the cancel button gets a fixed hex text
 * color.
 */
package com.dradenor.course_ai.dialog;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.R;
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog;

public class AiBottomBarStyle extends CommonDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void applyTheme() {
        // When a Robust patch handles this method, the styling below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.confirmButton.setBackgroundResource(R.drawable.bg_dialog_confirm_btn_gradient);
        this.confirmButton.setTextColor(-1);
        this.cancelButton.setTextColor(Color.parseColor("#33373d"));
    }
}
