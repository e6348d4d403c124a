package com.baidu.homework.common.net.model.v1;

/**
 * Body of the forced-logout signal (31039): the account signed in elsewhere for this lesson, at
 * this time (ms).
 */
public class LogoutBean {
    public long lessonId;
    public long milliSecond;

    public long getLessonId() {
        return lessonId;
    }

    public long getMilliSecond() {
        return milliSecond;
    }
}
