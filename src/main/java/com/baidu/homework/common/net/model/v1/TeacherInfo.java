package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a course: main teachers and assistant teachers, each group under its title.
 */
public class TeacherInfo implements Serializable {
    public String mainTeacherTitle = "";
    public String assistTeacherTitle = "";
    public List<TeacherListItem> mainTeacherList = new ArrayList<>();
    public List<TeacherListItem> assistTeacherList = new ArrayList<>();

    public static class TeacherListItem implements Serializable {
        public long teacherUid;
        public String teacherName = "";
        public String teacherAvatar = "";
    }
}
