package com.baidu.homework.config;

/**
 * Fixed identifiers of this app towards other services.
 */
public final class AppConfig {
    /** The app id the marketing (IMP) pages know this app by. */
    public static final String APP_ID_FOR_IMP = "youxue";

    private AppConfig() {
    }
}
