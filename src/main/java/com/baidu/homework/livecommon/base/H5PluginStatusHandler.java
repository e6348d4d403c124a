package com.baidu.homework.livecommon.base;

/** The status listener the room's H5 message manager gives its plugin controller. */
public class H5PluginStatusHandler extends LastPcContent {
}
