package com.baidu.homework.livecommon.helper;

/**
 * The WeChat mini program opened when the server names none: placeholders until the app is
 * registered with WeChat.
 */
public final class MiniProgramConfig {
    public static final String APP_ID_PRIMARY = "YOUR_WECHAT_APP_ID";
    public static final String DEFAULT_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    private MiniProgramConfig() {
    }
}
