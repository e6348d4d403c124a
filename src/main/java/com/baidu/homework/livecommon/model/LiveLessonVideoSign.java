package com.baidu.homework.livecommon.model;

import java.util.ArrayList;
import java.util.List;

/** Marks the student adds to a lesson video, as they are sent. */
public class LiveLessonVideoSign {
    public List<LiveLessonVideoSignItem> items = new ArrayList<>();

    /** One mark: its kind and title, its picture, when (s) and its sign type. */
    public static class LiveLessonVideoSignItem {
        public int titletype;
        public String title = "";
        public Pictures pictures = new Pictures();
        public long signtime;
        public int signtype;

        public static class Pictures {
            public String pid = "";
            public int width;
            public int height;
        }
    }
}
