package com.baidu.homework.service;

import com.baidu.homework.livecommon.LiveContext;

/** Whether developer aids (e.g. outlines around containers) are shown: on in debug builds. */
public final class DebugConfig {
    public static boolean isDebug = LiveContext.isDebug();

    private DebugConfig() {
    }
}
