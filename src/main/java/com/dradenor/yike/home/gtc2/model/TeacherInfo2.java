/*
 * Name, avatar and uid of one teacher, all strings that the constructor sets to "" rather than
 * leaving null.
 */
package com.dradenor.yike.home.gtc2.model;

import java.io.Serializable;

public class TeacherInfo2 implements Serializable {
    public String teacherName;
    public String teacherAvatar;
    public String teacherUid;

    public TeacherInfo2() {
        this.teacherName = "";
        this.teacherAvatar = "";
        this.teacherUid = "";
    }
}
