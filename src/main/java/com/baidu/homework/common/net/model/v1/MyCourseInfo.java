/*
 * Refreshes the named courses. buildInput stores the comma-separated id string, and getParams
 * sends it as courseIds over GET. The reply fills homePageMyCourseList, which starts empty rather
 * than null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fresh details of the named courses (comma-separated ids).
 */
public class MyCourseInfo implements Serializable {
    public List<HomePageMyCourseListItem> homePageMyCourseList = new ArrayList<>();

    /**
     * Adds no members, so each item has exactly the fields of MyCourseList.ListItem, and a change
     * there changes this reply too.
     */
    public static class HomePageMyCourseListItem extends MyCourseList.ListItem {
    }

    public static class Input extends InputBase {
        public String courseIds;

        private Input() {
            __aClass = MyCourseInfo.class;
            __url = "/course/index/mycourseinfo";
            __method = METHOD_GET;
        }

        public static Input buildInput(String courseIds) {
            Input input = new Input();
            input.courseIds = courseIds;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseIds", courseIds);
            return params;
        }
    }
}
