package com.baidu.homework.usersetting;

import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Whether the signed-in user has a password: not when they signed in with a verification code.
 */
public final class PasswordState {
    private PasswordState() {
    }

    public static boolean hasPassword() {
        return LoginManager.getInstance().isLogin() && !PreferenceUtils.getBoolean(UserPreference.USE_VERIFY_CODE_LOGIN);
    }
}
