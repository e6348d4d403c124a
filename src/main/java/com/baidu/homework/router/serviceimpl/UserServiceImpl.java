/*
 * Answers questions about the signed-in user by passing them to the shared LoginManager and
 * LiveContext instances, and measures how long the app has run since its cold boot start. The same
 * object serves all four EyeProtectService interfaces it implements.
 */
package com.baidu.homework.router.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.livecommon.LiveContext;

/**
 * The user service the modules ask for the signed-in user, sign-in and sign-out, and the time the
 * app has been in use since it started.
 */
public class UserServiceImpl implements com.syronix.router.service.user.EyeProtectService,
        com.syronix.services.api.live.EyeProtectService,
        com.syronix.module.api.eyeprotect.EyeProtectService,
        com.syronix.service.core.eyeprotect.EyeProtectService {
    @Override
    public void init(Context context) {
    }

    @Override
    public LiveUserInfo getUserInfo() {
        // Gives null while signed out, even if LoginManager still holds user info.
        return LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo() : null;
    }

    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    @Override
    public void login(Activity activity, int requestCode) {
        LiveContext.getInstance().login(activity, requestCode);
    }

    @Override
    public void logout(boolean notify) {
        LoginManager.getInstance().logout(null, notify);
    }

    @Override
    public long getElapsedTime() {
        // A start time of 0 or less, meaning none was recorded, gives 0. Otherwise, for example, a
        // start of 5000 with the clock at 65000 gives 60000 ms.
        long start = BaseApplication.mColdBootStartTime;
        return start <= 0 ? 0 : SystemClock.elapsedRealtime() - start;
    }
}
