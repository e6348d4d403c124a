/*
 * Holds a run of signal packages, each with its pack id, timestamp and a nested Data body giving
 * the signal number, page, lesson and payload string. The nested Data object and its strings start
 * non-null.
 */
package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/** Signal packages of a lesson between two package ids, in order. */
public class Rangepackids {
    public List<RangePackIdsItem> rangePackIds = new ArrayList<>();

    public static class RangePackIdsItem {
        public long packId;
        public long ts;
        public Data data = new Data();

        public static class Data {
            public long sig_no;
            public long t;
            public String pageId = "";
            public long lessonId;
            public String data = "";
        }
    }
}
