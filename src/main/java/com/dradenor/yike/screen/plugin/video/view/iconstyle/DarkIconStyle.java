/*
 * Supplies the dark theme: the constructor fills the inherited icon fields, and the overrides
 * return fixed colour, shadow, indicator and background ids.
 */
package com.dradenor.yike.screen.plugin.video.view.iconstyle;

import com.meituan.robust.ChangeQuickRedirect;

public class DarkIconStyle extends BaseIconStyle {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * hintIconRes reuses the disabled icon id, so the hint and disabled states draw the same icon.
     */
    public DarkIconStyle() {
        iconRes = 2131233468;
        selectedIconRes = 2131233457;
        badgeRes = 2131233501;
        disabledIconRes= 2131233490;
        pressedIconRes = 2131233605;
        hintIconRes=2131233490;

    }

    @Override
    public int getTextColorRes() {
        return 2131100991;
    }

    @Override
    public int getTextColorSelectedRes() {
        return 2131100127;
    }

    /**
     * Disabled text and hint text reuse the selected text colour id; the hint colour matches the
     * normal text colour.
     */
    @Override
    public int getTextColorDisabledRes() {
        return 2131100127;
    }

    @Override
    public int getShadowRes() {
        return 2131233580;
    }

    @Override
    public int getHintColorRes() {
        return 2131100991;
    }

    @Override
    public int getIndicatorRes() {
        return 2131233563;
    }

    @Override
    public int getBackgroundRes() {
        return 2131232823;
    }

    @Override
    public int getHintTextColorRes() {
        return 2131100127;
    }
}
