package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/** One slice of a lesson's courseware, downloaded on its own. */
public class LectureZipsItem implements Serializable {
    public String url;
    public String md5;
    public String filename;
}
