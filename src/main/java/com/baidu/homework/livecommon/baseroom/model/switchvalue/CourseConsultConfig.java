package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The course consultation switch: the page a student asks about the course on.
 */
public class CourseConsultConfig implements Serializable {
    public String url = "";
}
