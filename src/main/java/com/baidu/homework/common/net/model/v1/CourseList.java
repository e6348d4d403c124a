/*
 * Requests a further page of the student's courses with a GET to /course/index/courselist. Input
 * turns grade, subject, stage and offset into parameters, and the reply fills myCourseList, which
 * starts as an empty MyCourseList.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A further page of the student's courses under the chosen grade, subject and stage filters (-1 = any).
 */
public class CourseList implements Serializable {
    public MyCourseList myCourseList = new MyCourseList();

    public static class Input extends InputBase {
        public int grade;
        public int subject;
        public int stage;
        public int offset;

        private Input() {
            __aClass = CourseList.class;
            __url = "/course/index/courselist";
            __method = METHOD_GET;
        }

        /**
         * All four values are ints, so a filter meaning "any" is passed as -1 and sent as that
         * number.
         */
        public static Input buildInput(int grade, int subject, int stage, int offset) {
            Input input = new Input();
            input.grade = grade;
            input.subject = subject;
            input.stage = stage;
            input.offset = offset;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Primitive fields are autoboxed, so every key is present and no value is null. For
            // example, grade -1 goes out as the Integer -1.
            Map<String, Object> params = new HashMap<>();
            params.put("grade", grade);
            params.put("subject", subject);
            params.put("stage", stage);
            params.put("offset", offset);
            return params;
        }
    }
}
