package com.baidu.homework.common.net.model.v1;

/** The reply to the page after an image upload: error code, tip and the uploaded picture. */
public class ResponseModel {
    public String errorNo;
    public String errorTips;
    public Data data = new Data();

    public static class Data {
        public String pid;
        public String url;
        public int width;
        public int height;
    }
}
