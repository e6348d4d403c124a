package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * An uploaded picture: its id and URL.
 */
public class Picture {
    public String pid;
    public String url;
    public int width;
    public int height;

    /** Uploads a picture (multipart field named by the caller). */
    public static class Input extends InputBase {
        private Input() {
            __aClass = Picture.class;
            __url = "/upload/picture";
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
