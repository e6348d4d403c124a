package com.baidu.homework.common.ui.dialog;

/** Shared types of the app's dialog helpers. */
public class BaseDialogHelper {
    /** Hears the left and right buttons of a message dialog. */
    public interface ButtonClickCallback extends ConfirmDialog.ButtonClickCallback {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }
}
