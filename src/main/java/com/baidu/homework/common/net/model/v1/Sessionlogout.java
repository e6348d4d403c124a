/*
 * Builds a POST request with no parameters that ends the current session; the reply class declares
 * no fields. Each getParams call returns a new empty map. buildInput is the only way to create the
 * Input, whose private constructor fixes the result class, path and method.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Ends the session. */
public class Sessionlogout implements Serializable {
    public static class Input extends InputBase {

        private Input() {
            __aClass = Sessionlogout.class;
            __url = "/session/logout";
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
