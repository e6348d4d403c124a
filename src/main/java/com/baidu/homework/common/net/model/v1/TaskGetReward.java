/*
 * Sends a POST to /coursetask/reward/getreward with a task id and a point id; the response class
 * declares no fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Claims the reward of an opened task box.
 */
public class TaskGetReward implements Serializable {

    public static class Input extends InputBase {
        public String taskId;
        public long pointId;

        private Input() {
            __aClass = TaskGetReward.class;
            __url = "/coursetask/reward/getreward";
            __method = METHOD_POST;
        }

        /**
         * taskId is a string but pointId a long, so the two cannot be swapped by mistake; neither
         * is checked, and a null taskId is sent as a null map value.
         */
        public static Input buildInput(String taskId, long pointId) {
            Input input = new Input();
            input.taskId = taskId;
            input.pointId = pointId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("taskId", taskId);
            params.put("pointId", pointId);
            return params;
        }
    }
}
