package com.baidu.homework.common.net.model.v1.common;

/**
 * A stored picture: its id, URL and size.
 */
public class Picture {
    public String pid;
    public String url;
    public int width;
    public int height;
}
