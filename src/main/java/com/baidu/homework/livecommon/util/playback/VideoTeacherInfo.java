package com.baidu.homework.livecommon.util.playback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The teachers kept with a cached video, as the course listed them when the download started.
 */
public class VideoTeacherInfo implements Serializable {
    public String mainTeacherTitle = "";
    public String assistTeacherTitle = "";
    public List<TeacherListItem> mainTeacherList = new ArrayList<>();
    public List<TeacherListItem> assistTeacherList = new ArrayList<>();

    public static class TeacherListItem implements Serializable {
        public String teacherName = "";
        public String teacherAvatar = "";
    }
}
