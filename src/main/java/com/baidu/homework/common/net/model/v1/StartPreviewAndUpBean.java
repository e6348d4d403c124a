package com.baidu.homework.common.net.model.v1;

/**
 * A page action showing the camera preview at a place of the page.
 */
public class StartPreviewAndUpBean {
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean isShowVideo;
    public float borderRadius;
}
