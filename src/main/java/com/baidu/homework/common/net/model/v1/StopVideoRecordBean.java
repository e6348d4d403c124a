package com.baidu.homework.common.net.model.v1;

/** The page's stopVideoRecord parameters. */
public class StopVideoRecordBean {
    public String request;
    public int needUpload;
    public int unit;
}
