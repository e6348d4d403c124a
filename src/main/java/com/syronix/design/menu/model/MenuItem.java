package com.syronix.design.menu.model;

import java.util.List;

/** A row of a menu or picker, with the rows one level below it. */
public interface MenuItem {
    String getItemText();

    /** The rows below this one; empty or null at the last level. */
    List<? extends MenuItem> getIItemData();
}
