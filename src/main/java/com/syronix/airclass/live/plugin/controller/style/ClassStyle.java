package com.syronix.airclass.live.plugin.controller.style;

/**
 * The artwork of a kind of room's control bar: the score icon and the guide bubbles.
 */
public interface ClassStyle {
    int getScoreIconRes();

    int getHelpGuideBgRes();

    int getScoreGuideBgRes();

    int getClarityGuideBgRes();
}
