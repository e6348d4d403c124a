/*
 * Stores the six per-state icon ids in protected fields, which subclass constructors fill and the
 * matching getters return unchanged. The colour, shadow, indicator and background getters of
 * IconStyle are left to each subclass.
 */
package com.dradenor.yike.screen.plugin.video.view.iconstyle;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseIconStyle implements IconStyle{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A field that a subclass constructor leaves unassigned reads as 0.
     */
    protected int iconRes;
    protected int selectedIconRes;
    protected int disabledIconRes;
    protected int badgeRes;
    protected int pressedIconRes;
    protected int hintIconRes;

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    @Override
    public int getBadgeRes() {
        return badgeRes;
    }

    @Override
    public int getDisabledIconRes() {
        return disabledIconRes;
    }

    @Override
    public int getPressedIconRes() {
        return pressedIconRes;
    }

    @Override
    public int getHintIconRes() {
        return hintIconRes;
    }
}
