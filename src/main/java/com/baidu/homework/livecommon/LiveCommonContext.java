package com.baidu.homework.livecommon;

import android.app.Application;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.login.LoginManager;

/**
 * The application and the signed-in user, for the live modules.
 */
public final class LiveCommonContext {
    private static final UserHelper USER_HELPER = new UserHelper();

    private LiveCommonContext() {
    }

    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    public static UserHelper getUserHelper() {
        return USER_HELPER;
    }

    /** The signed-in state as the login manager knows it. */
    public static final class UserHelper {
        public boolean isLogin() {
            return LoginManager.getInstance().isLogin();
        }
    }
}
