package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets whether the student's real name is shown in class ("2" show, "1" hide); showName is the
 * name the class now sees.
 */
public class Displaystudentname {
    public String showName = "";

    public static class Input extends InputBase {
        public String status;

        private Input() {
            __aClass = Displaystudentname.class;
            __url = "/liveui/student/user/displaystudentname";
            __method = METHOD_POST;
        }

        public static Input buildInput(String status) {
            Input input = new Input();
            input.status = status;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            return params;
        }
    }
}
