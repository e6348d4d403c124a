package com.baidu.homework.download;

import android.content.Context;

import com.baidu.homework.download.zip.control.util.SpeedFormatter;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;

/**
 * Reads the current speed of the cached-video downloads for display.
 */
public class Downloader {

    public long getSpeed() {
        return GuardVideoInfoDispatcher.getInstance().getSpeed();
    }

    /** For example "1.5MB/s". */
    public String getSpeedText(Context context) {
        return SpeedFormatter.format(getSpeed()) + "/s";
    }
}
