/*
 * Colours the dialog buttons from the global skin when the dialog is created: createDialog calls
 * applyTheme after binding the views. When the skin type is 1 and the skin's dialog section is not
 * empty, the confirm and cancel text colours and the confirm button's normal and pressed
 * background come from that section.
 */
package com.dradenor.yike.mvp.plugin.plugin.dialog;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据全局皮肤主题设置按钮颜色的弹窗
 */
public class ThemedDialog extends CommonDialog {

    /**
     * Each class keeps its own redirect slot, which is the one this class's applyTheme checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void applyTheme() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46183, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //根据皮肤设置dialog颜色主题
        int skinType = com.dradenor.yike.mvp.util.ChangeSkinUtil.getSkinType();
        // Any skin type other than 1, or an empty dialog section, keeps the layout's default
        // colours.
        if (skinType == 1) {
            PreSkin preSkin = com.dradenor.yike.mvp.util.ChangeSkinUtil.getPreSkin();
            PreSkin.Dialog dialog = preSkin.dialog;
            if (dialog.isEmpty()) {
                return;
            }

            confirmButton.setTextColor(com.dradenor.yike.mvp.util.ChangeSkinUtil.ColorParser.parseColor(dialog.positiveBtnTextColor));
            cancelButton.setTextColor(com.dradenor.yike.mvp.util.ChangeSkinUtil.ColorParser.parseColor(dialog.nativeBtnTextColor));

            // Only the confirm button gets a state background with its normal and pressed colours;
            // the cancel button keeps its layout background.
            com.dradenor.yike.mvp.util.ChangeSkinUtil.setViewStateBackground(confirmButton, dialog.positiveBtnColor, "", dialog.positiveBtnPressedColor, "", "", 80f);
        }
    }
}
