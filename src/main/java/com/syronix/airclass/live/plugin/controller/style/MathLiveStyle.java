/*
 * Supplies the maths-lesson drawables for the control bar: a maths score icon, and one maths
 * bubble background returned for all three guide bubbles.
 */
package com.syronix.airclass.live.plugin.controller.style;

import com.syronix.youxue.R;

/** The control bar artwork of a maths lesson. */
public class MathLiveStyle implements ClassStyle {

    @Override
    public int getScoreIconRes() {
        return R.drawable.math_bar_score_icon;
    }

    @Override
    public int getHelpGuideBgRes() {
        return R.drawable.math_bar_guide_bg;
    }

    @Override
    public int getScoreGuideBgRes() {
        return R.drawable.math_bar_guide_bg;
    }

    @Override
    public int getClarityGuideBgRes() {
        return R.drawable.math_bar_guide_bg;
    }
}
