/*
 * Lists the int ids a theme supplies for an icon's states, text colours, shadow, indicator and
 * background; TeacherIconFragment passes getBackgroundRes to setBackgroundResource.
 */
package com.dradenor.yike.screen.plugin.video.view.iconstyle;

public interface IconStyle {

    int getIconRes();

    int getSelectedIconRes();
    int getDisabledIconRes();
    int getBadgeRes();
    int getPressedIconRes();
    int getHintIconRes();
    int getTextColorRes();
    int getTextColorSelectedRes();
    int getTextColorDisabledRes();
    int getShadowRes();
    int getHintColorRes();
    int getIndicatorRes();
    int getBackgroundRes();
    int getHintTextColorRes();
}
