/*
 * Holds the courseware description of one recorded lesson. It has the source and lecture zip
 * lists, the zip checksum, size and upgrade flag, the local and online courseware addresses, a
 * lecture switch, coursewareDisasterFlag and a file id. Lists and strings start non-null; the
 * numbers start at zero and the switch at false.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The courseware of one recorded lesson, as its download list is built from.
 */
public class SingPlayback implements Serializable {
    public List<SourceListItem> sourceList = new ArrayList<>();
    public List<com.baidu.homework.livecommon.baseroom.model.LectureZipsItem> lectureZips = new ArrayList<>();
    public String lectureZipMd5 = "";
    public long zipSize;
    public int zipUpgrade;
    public String coursewareUrl = "";
    public boolean lectureSwitch;
    public int coursewareDisasterFlag;
    public String coursewareOnlineUrl = "";
    public String onlineHdResourcePath = "";
    public String fileId = "";
}
