/*
 * Immutable data for one barrage: text, avatar, text color, and a background color that is applied
 * only when the item is highlighted.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 带背景颜色的弹幕
 */
public class BarrageItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String text;
    private String avatar;
    /**
     * Zero means no color was set; DanmuViewHolder then draws the text white.
     */
    private int textColor = 0;
    private boolean highlighted = false;
    /**
     * Used by DanmuViewHolder only when highlighted is true.
     */
    private int backgroundColor;

    public BarrageItem() {
    }

    public BarrageItem(String text, String avatar, int textColor, boolean highlighted, int backgroundColor) {
        this.text = text;
        this.avatar = avatar;
        this.textColor = textColor;
        this.highlighted = highlighted;
        this.backgroundColor = backgroundColor;
    }

    public String getText() {
        return this.text;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getTextColor() {
        return this.textColor;
    }
}
