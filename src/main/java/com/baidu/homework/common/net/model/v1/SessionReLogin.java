/*
 * Holds the renewed session value, returned as zybuss, and builds a POST request that carries no
 * parameters of its own. getParams returns a new empty map on every call, so the request body
 * names no fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Renews the session of the signed-in user. */
public class SessionReLogin implements Serializable {
    public String zybuss = "";

    public static class Input extends InputBase {

        private Input() {
            __aClass = SessionReLogin.class;
            __url = "/session/relogin";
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
