package com.dradenor.yike.mvp.offline.view;

/**
 * The title bar buttons of an offline page that its fragments switch: the left button and the
 * right ("manage" / "cancel") button.
 */
public interface TopTitleDecorate {
    void resetButtons();

    void setLeftBtn(boolean enabled);

    void setRightBtn(boolean enabled);
}
