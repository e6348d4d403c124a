package com.dradenor.tracker.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** Reply of the tracking-test switch: the code of the tester connection. */
public class TrackResponse {
    public long connectCode;

    /** The switch request: on or off, with the tracking SDK's version and the app's tracker id. */
    public static class Input extends InputBase {
        public boolean enable;
        public String sdkVersion;
        public String zpId;

        private Input() {
            __aClass = TrackResponse.class;
            __url = "/tracker/test/switch";
            __method = METHOD_POST;
        }

        public static Input buildInput(boolean enable, String sdkVersion, String zpId) {
            Input input = new Input();
            input.enable = enable;
            input.sdkVersion = sdkVersion;
            input.zpId = zpId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("enable", enable ? 1 : 0);
            params.put("sdkVersion", sdkVersion);
            params.put("zpId", zpId);
            return params;
        }
    }
}
