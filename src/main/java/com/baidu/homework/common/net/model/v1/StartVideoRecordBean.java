package com.baidu.homework.common.net.model.v1;

/** The page's startVideoRecord parameters. */
public class StartVideoRecordBean {
    public String filetype;
    public int maxTime;
    public int minTime;
}
