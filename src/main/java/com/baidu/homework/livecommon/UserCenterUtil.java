package com.baidu.homework.livecommon;

import android.app.Activity;

import com.baidu.homework.common.login.LoginManager;

/** Sign-in state and sign-in entry for live pages; hands on to {@link LoginManager}. */
public final class UserCenterUtil {
    private static final UserCenterUtil INSTANCE = new UserCenterUtil();

    private UserCenterUtil() {
    }

    public static UserCenterUtil getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    /** Opens sign-in; the activity's onActivityResult gets requestCode when it ends. */
    public void login(Activity activity, int requestCode) {
        if (activity != null) {
            LoginManager.getInstance().login(activity, requestCode);
        }
    }
}
