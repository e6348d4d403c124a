/*
 * Supplies the light theme, which shares every colour, shadow and background id with DarkIconStyle
 * but uses a single icon id for every state.
 */
package com.dradenor.yike.screen.plugin.video.view.iconstyle;

import com.meituan.robust.ChangeQuickRedirect;

public class LightIconStyle extends BaseIconStyle {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All six icon fields, and getIndicatorRes below, return the same id, so a change of state
     * never changes the icon drawn.
     */
    public LightIconStyle() {
        iconRes = 2131233479;
        selectedIconRes = 2131233479;
        badgeRes = 2131233479;
        disabledIconRes= 2131233479;
        pressedIconRes = 2131233479;
        hintIconRes=2131233479;

    }

    @Override
    public int getTextColorRes() {
        return 2131100991;
    }

    @Override
    public int getTextColorSelectedRes() {
        return 2131100127;
    }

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
        return 2131233479;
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
