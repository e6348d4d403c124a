package com.baidu.homework.videoplayer.core.model;

/**
 * Where a plain video player reads from: the address and whether it is a local (offline) copy.
 */
public class VideoDataSource {
    public String url = "";
    public boolean local;
}
