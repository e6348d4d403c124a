package com.baidu.homework.activity.model;

/**
 * One row of a bottom list dialog: an id for the click and its text.
 */
public class ListItem {
    private final int itemId;
    private final String text;

    public ListItem(int itemId, String text) {
        this.itemId = itemId;
        this.text = text;
    }

    public int getItemId() {
        return itemId;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
