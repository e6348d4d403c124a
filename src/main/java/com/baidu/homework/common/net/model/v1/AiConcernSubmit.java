/*
 * Defines the attention-state report. Action holds one observed state, and Input builds the POST
 * to /interactproxy/aiconcern/submit. Input takes every value as a string and passes it into the
 * parameter map unchanged. actions is a single string, not a list of Action objects. The class
 * declares no response fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the user's attention state (AI detection) for a time span.
 */
public class AiConcernSubmit {
    /** One observed state: its type and value. */
    public static class Action {
        public int type;
        public String value;
        public String extra;

        /**
         * The two-argument form leaves extra null.
         */
        public Action(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public Action(int type, String value, String extra) {
            this(type, value);
            this.extra = extra;
        }
    }

    public static class Input extends InputBase {
        public String uid;
        public String startTime;
        public String endTime;
        public String duration;
        public String actions;

        /**
         * The private constructor forces callers through buildInput. It fixes the endpoint path
         * and POST method in the InputBase fields.
         */
        private Input() {
            __aClass = AiConcernSubmit.class;
            __url = "/interactproxy/aiconcern/submit";
            __method = METHOD_POST;
        }

        /**
         * Nothing is checked, so a null argument is sent as a null map value.
         */
        public static Input buildInput(String uid, String startTime, String endTime, String duration, String actions) {
            Input input = new Input();
            input.uid = uid;
            input.startTime = startTime;
            input.endTime = endTime;
            input.duration = duration;
            input.actions = actions;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Keys match the field names. A HashMap keeps no order, so the keys come out in no
            // fixed sequence.
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("duration", duration);
            params.put("actions", actions);
            return params;
        }
    }
}
