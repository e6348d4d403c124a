package com.syronix.airclass.live.plugin.more.menu;

/**
 * The "more" menu of a live lesson: which entries it offers and its colours.
 */
public class LiveLessonMenu {

    public int getBackgroundColor() {
        return 0xE6222222;
    }

    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    public int getSelectedColor() {
        return 0xFF2DCCA2;
    }
}
