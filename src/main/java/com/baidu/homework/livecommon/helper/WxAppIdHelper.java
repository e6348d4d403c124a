package com.baidu.homework.livecommon.helper;

/**
 * The app's WeChat app ids (release and debug builds).
 */
public final class WxAppIdHelper {
    public static final String RELEASE_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String DEBUG_APP_ID = "YOUR_WECHAT_DEBUG_APP_ID";

    private WxAppIdHelper() {
    }
}
