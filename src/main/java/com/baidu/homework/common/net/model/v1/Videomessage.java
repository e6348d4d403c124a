package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages recorded with a video, page by page.
 */
public class Videomessage implements Serializable {

    public List<DataListItem> dataList = new ArrayList<>();
    public int hasMore;

    public static class DataListItem implements Serializable {
        public List<MsgListItem> msgList = new ArrayList<>();

        public static class MsgListItem implements Serializable {
            public long uid;
            public String uname = "";
            public String content = "";
            /** 1 student, 2 or 3 teacher. */
            public int utype;
            public long time;
        }
    }
}
