package com.baidu.homework.base;

/**
 * Whether sign-in opens the Flutter half-screen login. The Flutter module is not part of this
 * build, so sign-in always uses the native login.
 */
public final class FlutterLoginConfig {
    private FlutterLoginConfig() {
    }

    public static boolean isEnabled() {
        return FlutterConfig.Companion.isEnabled();
    }
}
