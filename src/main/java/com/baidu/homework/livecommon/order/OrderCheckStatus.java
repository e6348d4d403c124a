package com.baidu.homework.livecommon.order;

/**
 * The outcome of checking the student's order of a course, handed to the page that hosts the
 * course list.
 */
public class OrderCheckStatus {
    public long courseId;
    /** 1 paid, 0 not paid. */
    public int status;
}
