package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * Courseware state of a room to restore on entry: the current page, the pages and the signals
 * to replay.
 */
public class PageRecovery {
    public String curPage;
    public long maxPackId;
    public List<String> pages = new ArrayList<>();
    public List<InsetSignalItem> insertSignal = new ArrayList<>();
    public List<SignalDataItem> signalData = new ArrayList<>();
    public List<PageDataItem> pageData = new ArrayList<>();

    public static class InsetSignalItem {
        public int signNo;
        public String data;
    }

    public static class SignalDataItem {
        public int signNo;
        public String data;
    }

    public static class PageDataItem {
        public String pageId;
        public String data;
    }
}
