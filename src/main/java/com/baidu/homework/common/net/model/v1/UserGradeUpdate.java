/*
 * Describes a POST request to "/course/app/updategrade" that carries the grade and eyeProtect
 * values as two parameters, with the answer read into UserGradeUpdate. Input is built only through
 * buildInput, because its constructor is private. getParams and toString both read the same two
 * public fields, so changing a field after building changes both.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the grade change of the signed-in user.
 */
public class UserGradeUpdate implements Serializable {

    public static class Input extends InputBase {
        public int grade;
        public int eyeProtect;

        /**
         * Sets the InputBase fields that the network layer needs: UserGradeUpdate as the answer
         * class, the path, and POST as the method.
         */
        private Input(int grade, int eyeProtect) {
            this.grade = grade;
            this.eyeProtect = eyeProtect;
            __aClass = UserGradeUpdate.class;
            __url = "/course/app/updategrade";
            __method = METHOD_POST;
        }

        public static Input buildInput(int grade, int eyeProtect) {
            return new Input(grade, eyeProtect);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("grade", grade);
            params.put("eyeProtect", eyeProtect);
            return params;
        }

        @Override
        public String toString() {
            // Builds the text from LiveContext's base URL rather than InputBase's HostConfig host;
            // for example grade 3 and eyeProtect 1 give base +
            // "/course/app/updategrade?&grade=3&eyeProtect=1".
            return LiveContext.getBaseUrl() + __url + "?&grade=" + grade + "&eyeProtect=" + eyeProtect;
        }
    }
}
