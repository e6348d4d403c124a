/*
 * Holds the course tab's sales capsule, fetched by a GET to /course/index/capsule that adds no
 * parameters of its own. sellInfo starts as an empty SellInfo with empty strings, so it is never
 * null unless it is replaced.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;

/**
 * The sales capsule of the course tab: shown when sellSwich is non-zero.
 */
public class CapsuleData implements Serializable {
    public int sellSwich;
    public SellInfo sellInfo = new SellInfo();

    public static class SellInfo implements Serializable {
        public String imgUrl = "";
        public String jumpUrl = "";
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = CapsuleData.class;
            __url = "/course/index/capsule";
            __method = METHOD_GET;
        }

        /**
         * Every call returns a fresh Input; there is nothing to fill in.
         */
        public static Input buildInput() {
            return new Input();
        }
    }
}
