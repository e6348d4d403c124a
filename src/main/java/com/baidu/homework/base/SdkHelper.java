package com.baidu.homework.base;

import com.baidu.homework.common.login.LoginManager;

/**
 * The app identity the SDKs attach to what they send: device id, user id, channel and version.
 */
public class SdkHelper {
    public String getCuid() {
        return BaseApplication.getCuid();
    }

    public String getUid() {
        return String.valueOf(LoginManager.getInstance().getUserId());
    }

    public String getChannel() {
        return BaseApplication.getChannel();
    }

    public String getVersionName() {
        return BaseApplication.getVersionName();
    }
}
