package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage of an oral-practice video: where its video (mp4) and first frame (jpg) go or are.
 */
public class OralVideoRecordRequestInfo {
    public FileInfo mp4 = new FileInfo();
    public FileInfo jpg = new FileInfo();

    public static class FileInfo {
        public String fileId;
        public String url;
        /** Headers the upload must send, each as "Name: value". */
        public java.util.List<String> header = new java.util.ArrayList<>();
    }

    /** An operation ("put" or "delete") on the record's files of the given types ("mp4,jpg"). */
    public static class Input extends InputBase {
        public String operation;
        public String fileId;
        public String types;

        private Input() {
            __aClass = OralVideoRecordRequestInfo.class;
            __url = "/interactproxy/oralvideo/requestinfo";
            __method = METHOD_POST;
        }

        public static Input buildInput(String operation, String fileId, String types) {
            Input input = new Input();
            input.operation = operation;
            input.fileId = fileId;
            input.types = types;
            return input;
        }

        public static Input buildInput(String operation, long fileId, String types) {
            return buildInput(operation, String.valueOf(fileId), types);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("operation", operation);
            params.put("fileId", fileId);
            params.put("types", types);
            return params;
        }
    }
}
