package com.baidu.homework.activity.user.newpassport;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.homework.livecommon.base.YKBaseActivity;

/**
 * Base of the sign-in screens: the soft keyboard is closed when such a screen leaves.
 */
public abstract class LoginNewBaseActivity extends YKBaseActivity {
    @Override
    public void onPause() {
        View focus = getCurrentFocus();
        InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (focus != null && input != null) {
            input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        super.onPause();
    }
}
