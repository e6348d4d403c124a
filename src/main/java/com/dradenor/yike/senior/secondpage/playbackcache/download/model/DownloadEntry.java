/*
 * Plain holder for one download's name, path and size, all empty or zero by default.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.model;

/**
 * Description: 下载基本信息
 */
public class DownloadEntry {
    public String name = "";
    public String path = "";
    public long size = 0;
}
