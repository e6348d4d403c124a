package com.baidu.homework.common.net.model.v1;

/**
 * Body of the teacher's "leave the classroom" signal (38001): the notice shown to the student and
 * its kind.
 */
public class RoomExitLcsBean {
    public String content = "";
    public int noticeType;
}
