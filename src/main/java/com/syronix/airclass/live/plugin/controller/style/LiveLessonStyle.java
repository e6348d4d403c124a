/*
 * Supplies the live-lesson drawables for the control bar. The score icon has its own image, while
 * the help, score and clarity guides all use one shared bubble background.
 */
package com.syronix.airclass.live.plugin.controller.style;

import com.syronix.youxue.R;

/** The control bar artwork of a live lesson. */
public class LiveLessonStyle implements ClassStyle {

    @Override
    public int getScoreIconRes() {
        return R.drawable.live_bar_score_icon;
    }

    @Override
    public int getHelpGuideBgRes() {
        return R.drawable.live_bar_guide_bg;
    }

    @Override
    public int getScoreGuideBgRes() {
        return R.drawable.live_bar_guide_bg;
    }

    @Override
    public int getClarityGuideBgRes() {
        return R.drawable.live_bar_guide_bg;
    }
}
