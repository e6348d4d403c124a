/*
 * Uploads a file and receives its stored name and URL. buildInput fills an Input, whose private
 * constructor fixes the result class, path and POST method. getParams carries the token, retry and
 * fileName text, while the file itself goes outside this map.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * An uploaded file: its stored name and URL.
 */
public class LiveUploadfile {
    /**
     * Both fields come only from the upload's reply.
     */
    public String name;
    public String url;

    /** Uploads a file (multipart field named by the caller). */
    public static class Input extends InputBase {
        public String token;
        /**
         * Kept as a String and sent unchanged; nothing here counts retries.
         */
        public String retry;
        public String fileName;

        private Input() {
            __aClass = LiveUploadfile.class;
            __url = "/upload/file";
            __method = METHOD_POST;
        }

        public static Input buildInput(String token, String retry, String fileName) {
            Input input = new Input();
            input.token = token;
            input.retry = retry;
            input.fileName = fileName;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Only these three strings go into the map; a null value is put in as null.
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("retry", retry);
            params.put("fileName", fileName);
            return params;
        }
    }
}
