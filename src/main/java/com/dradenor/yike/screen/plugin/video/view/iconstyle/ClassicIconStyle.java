/*
 * Supplies the classic theme: the constructor fills the six inherited icon fields, and the
 * overrides return fixed colour, shadow, indicator and background ids.
 */
package com.dradenor.yike.screen.plugin.video.view.iconstyle;

import com.meituan.robust.ChangeQuickRedirect;

public class ClassicIconStyle extends BaseIconStyle {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each state gets its own id here, so the normal, selected, disabled, pressed, badge and hint
     * icons all differ.
     */
    public ClassicIconStyle() {
        iconRes = 2131233615;
        selectedIconRes = 2131233614;
        badgeRes = 2131233618;
        disabledIconRes= 2131233616;
        pressedIconRes = 2131233617;
        hintIconRes=2131233627;
    }

    @Override
    public int getTextColorRes() {
        return 2131100316;
    }

    @Override
    public int getTextColorSelectedRes() {
        return 2131100317;
    }

    /**
     * Disabled text and hint text reuse the selected text colour id, while the hint colour matches
     * the normal text colour.
     */
    @Override
    public int getTextColorDisabledRes() {
        return 2131100317;
    }

    @Override
    public int getShadowRes() {
        return 2131233572;
    }

    @Override
    public int getHintColorRes() {
        return 2131100316;
    }

    @Override
    public int getIndicatorRes() {
        return 2131233571;
    }

    @Override
    public int getBackgroundRes() {
        return 2131233578;
    }

    @Override
    public int getHintTextColorRes() {
        return 2131100317;
    }
}
