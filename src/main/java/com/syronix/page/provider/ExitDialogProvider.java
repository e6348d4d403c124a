package com.syronix.page.provider;

/** What a hybrid page does when the user presses back (close it, or ask first). */
public interface ExitDialogProvider {
    void onBack();
}
