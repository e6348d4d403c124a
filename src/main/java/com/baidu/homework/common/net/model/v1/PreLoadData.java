package com.baidu.homework.common.net.model.v1;

/**
 * Data of a room loaded before entry.
 */
public class PreLoadData {
    public String coursewareUrl;
    public String coursewareOnlineUrl;
    public String onlineHdResourcePath;
    /** 1 when the courseware falls back to the online copy. */
    public int coursewareDisasterFlag;
    /** 1 when the user may switch the fallback. */
    public int coursewareDisasterUserSwitch;
}
