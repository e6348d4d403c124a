package com.baidu.homework.widget;

/**
 * The two buttons of a confirm dialog; a subclass overrides the ones it reacts to.
 */
public abstract class DialogButtonAdapter {
    public void OnLeftButtonClick() {
    }

    public void OnRightButtonClick() {
    }
}
