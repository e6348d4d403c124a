package com.baidu.homework.router.provider;

import android.app.Activity;

import com.baidu.homework.common.login.LoginManager;
import com.syronix.export.LoginProvider;

/**
 * Sign-in for the hybrid pages through the app's login manager.
 */
public class LiveLoginProvider implements LoginProvider {
    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    @Override
    public void login(Activity activity, int requestCode) {
        LoginManager.getInstance().login(activity);
    }
}
