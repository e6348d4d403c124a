package com.baidu.homework.livecommon.util;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.helper.WxAppIdHelper;

/**
 * The WeChat app id of this build (release or debug).
 */
public final class WxConfigUtil {
    private WxConfigUtil() {
    }

    public static String getWxAppId() {
        return BaseApplication.isReleased() ? WxAppIdHelper.RELEASE_APP_ID : WxAppIdHelper.DEBUG_APP_ID;
    }
}
