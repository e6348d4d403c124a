package com.syronix.airclass.live.plugin.more.menu;

/**
 * The "more" menu of a maths lesson: the same entries in the maths room's colours.
 */
public class MathLiveMenu extends LiveLessonMenu {

    @Override
    public int getBackgroundColor() {
        return 0xE62A2F5A;
    }

    @Override
    public int getSelectedColor() {
        return 0xFFFFC63A;
    }
}
