package com.baidu.homework.livecommon.screenadapt.feature;

/**
 * A page laid out on a fixed canvas: how wide the canvas is in dp, and whether the device needs
 * the special layout.
 */
public interface ActivityFeatures {
    boolean isSpecialDevice();

    int getCanvasSizeDp();
}
