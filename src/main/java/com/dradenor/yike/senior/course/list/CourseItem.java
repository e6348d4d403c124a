/*
 * One row of the grouped course list, either a course (type 0) wrapping a course record or a
 * section title (type 1) carrying a status code and description; equality compares course ids
 * only.
 */
package com.dradenor.yike.senior.course.list;

import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.meituan.robust.ChangeQuickRedirect;

public class CourseItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;// 0-课程信息 1-status标题
    public int status;
    public String statusDesc;
    public MyCourseList.ListItem item = new MyCourseList.ListItem();

    public CourseItem() {
        statusDesc = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CourseItem)) {
            return false;
        }
        CourseItem courseItem = (CourseItem) obj;
        // A null item on the other row means no match; this row's own item is expected to be
        // non-null.
        if (courseItem.item == null) {
            return false;
        }
        return item.courseId == courseItem.item.courseId;
    }
}
