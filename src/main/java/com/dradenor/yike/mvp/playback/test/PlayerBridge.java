package com.dradenor.yike.mvp.playback.test;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** The debug panel a test plugin attaches to a playback or live activity. */
public interface PlayerBridge extends LiveActivityListener<LiveBaseActivity> {
}
