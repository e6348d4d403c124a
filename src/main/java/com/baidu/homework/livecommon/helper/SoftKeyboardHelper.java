/*
 * Asks the input method manager to hide the keyboard attached to the edit text's window; a null
 * activity or edit text does nothing.
 */
package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public final class SoftKeyboardHelper {
    private SoftKeyboardHelper() {
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 set no restriction, so an explicitly shown keyboard is hidden too.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
