/*
 * Plain mutable holder for one picture-quality option: the text shown to the user, a key passed
 * back on selection, and whether it is the current choice; AiDefinitionAdapter reads all three
 * when drawing and clicking rows.
 */
package com.dradenor.course_ai.player.data;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 清晰度控制条目
 */
public final class DefinitionItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String text;//展示文言
    private String key;
    private boolean selected;//是否选中

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }


    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
