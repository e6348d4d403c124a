package com.baidu.homework.activity.model;

import com.syronix.design.menu.model.MenuItem;

import java.util.Collections;
import java.util.List;

/**
 * One row of a bottom list dialog: an id for the click and its text. It is a one-level
 * {@link MenuItem}, so it can be handed to the sheet dialog builders.
 */
public class ListItem implements MenuItem {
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
    public String getItemText() {
        return text;
    }

    @Override
    public List<? extends MenuItem> getIItemData() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return text;
    }
}
