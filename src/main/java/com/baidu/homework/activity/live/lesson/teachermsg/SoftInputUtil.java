/*
 * Shows the soft keyboard for a given view through the system InputMethodManager, which is looked
 * up from the context on each call and kept in a static field.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoftInputUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static InputMethodManager inputMethodManager;

    public static void showKeyboard(Context context, View editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, 1370, new Class[]{Context.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without the implicit or forced options, and the view is
        // expected to have focus already.
        inputMethodManager.showSoftInput(editText, 0);
    }
}
