/*
 * Holds orientation, size and aspect ratio for laying out video.
 */
package com.dradenor.yike.screen.plugin.videoui.model;

/**
 * 视频插件出入参数
 */
public class VideoLayoutParams {
    public boolean landscape;
    public int width;
    public int height;
    public int heightRatio = 4;
    public int widthRatio = 3;


    /**
     * landscape is true only when portrait equals 1; the ratios keep 4 and 3.
     */
    public VideoLayoutParams(int portrait, int width, int height) {
        landscape = portrait == 1;
        this.width = width;
        this.height = height;
    }
}
