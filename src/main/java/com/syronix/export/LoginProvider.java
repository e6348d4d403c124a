package com.syronix.export;

import android.app.Activity;

/**
 * Sign-in for the hybrid pages.
 */
public interface LoginProvider {
    boolean isLogin();

    void login(Activity activity, int requestCode);
}
