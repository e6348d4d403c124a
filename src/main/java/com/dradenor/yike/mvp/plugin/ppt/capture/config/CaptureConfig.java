package com.dradenor.yike.mvp.plugin.ppt.capture.config;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

public class CaptureConfig {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
    /**
     * Both constructors overwrite this default, so a null mode passed in stays null.
     */
    public PluginType mode = PluginType.MATH_LIVE;
    public String label;
    /* The flags by what they mean: the lesson shows video (the course is on), capturing the page is
       allowed, and the camera is full screen so the video stream is what gets captured. */
    public boolean hasVideo;
    public boolean captureEnabled;
    public boolean isVideo;
    public boolean cameraFullScreen;

    public CaptureConfig(boolean flagOne, boolean flagTwo, boolean flagThree, PluginType mode) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.mode = mode;
        this.hasVideo = flagOne;
        this.captureEnabled = flagTwo;
        this.isVideo = flagThree;
        this.cameraFullScreen = flagThree;
    }

    /**
     * Label stays null when the four-argument constructor is used.
     */
    public CaptureConfig(boolean flagOne, boolean flagTwo, boolean flagThree, PluginType mode, String label) {
        this(flagOne, flagTwo, flagThree, mode);
        this.label = label;
    }
}
