package com.syronix.router.service.user;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/**
 * The signed-in user for the settings pages.
 */
public interface EyeProtectService extends IProvider {
    /** The signed-in user's info, or null when signed out. */
    LiveUserInfo getUserInfo();

    boolean isLogin();

    void login(Activity activity, int requestCode);

    void logout(boolean notify);
}
