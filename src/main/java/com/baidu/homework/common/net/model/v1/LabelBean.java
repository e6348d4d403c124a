package com.baidu.homework.common.net.model.v1;

/**
 * Signal 52001: a student got a title (label) shown beside the name.
 */
public class LabelBean {
    public long uid;
    public int labelId;
    public String labelUrl;
}
