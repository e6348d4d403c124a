package com.baidu.homework.livecommon.event.process;

import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics events of the room's child processes (the courseware engine and the video player).
 */
public final class ProcessEvents {
    public static final LiveEvent COCOS_BOOTSTRAP = new LiveEvent("cocos bootstrap", "COCOS_BOOTSTRAP");
    public static final LiveEvent COCOS_QUIT_ON_PAUSE = new LiveEvent("cocos quit on pause", "COCOS_QUIT_ON_PAUSE");
    public static final LiveEvent videoFirstFrame = new LiveEvent("video first frame", "VIDEO_FIRST_FRAME");

    private ProcessEvents() {
    }
}
