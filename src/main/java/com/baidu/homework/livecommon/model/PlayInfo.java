package com.baidu.homework.livecommon.model;

import java.io.Serializable;

/**
 * What a playback page is opened with; ids come as text from web pages.
 */
public class PlayInfo implements Serializable {
    public long courseId;
    public String lessonId = "";
    public String url = "";
}
