package com.baidu.homework.activity.live.base;

/** A page host that reacts when the student taps the courseware area. */
public interface CoursewareClickHandler {
    void handleCoursewareClick();
}
