/*
 * Builds a POST request with no parameters that withdraws the user's appeal; the reply class
 * declares no fields of its own. The private constructor sets the result class, path and method,
 * so buildInput is the only way to create the request.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Withdraws the user's account appeal. */
public class SessionUserAppealAbort implements Serializable {
    public static class Input extends InputBase {

        private Input() {
            __aClass = SessionUserAppealAbort.class;
            __url = "/session/appeal/abort";
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
