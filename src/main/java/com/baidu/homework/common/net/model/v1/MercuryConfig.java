/*
 * Fetches one remote configuration entry by key. buildInput stores the key in a new Input, whose
 * constructor sets the reply class and request path on InputBase. getParams sends that key under
 * "key". The reply fills key and val, which start as empty strings.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** One remote configuration value, looked up by its key. */
public class MercuryConfig {
    public String key = "";
    public String val = "";

    public static class Input extends InputBase {
        public String key;

        /**
         * No __method is set here, so the request uses whatever InputBase starts with.
         */
        private Input() {
            __aClass = MercuryConfig.class;
            __url = "/mercury/config/get";
        }

        public static Input buildInput(String key) {
            Input input = new Input();
            input.key = key;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            return params;
        }
    }
}
