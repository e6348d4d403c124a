/*
 * Pairs a course id with a position; both start unset, as null and 0.
 */
package com.dradenor.yike.home.gtc2.model;

import java.io.Serializable;

public class CourseSelection implements Serializable {
    public String courseId;
    public int pos;

    public CourseSelection() {
    }
}
