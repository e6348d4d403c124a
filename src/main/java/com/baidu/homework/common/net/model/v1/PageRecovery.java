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

    /**
     * A signal to replay, as the restore answer lists it (read back as the room's signal item): its
     * pack and the signal (number, time, page and JSON data).
     */
    public static class InsetSignalItem {
        public long packId;
        public Data data;
    }

    public static class SignalDataItem {
        public long packId;
        public Data data;
    }

    public static class PageDataItem {
        public long packId;
        public Data data;
    }

    public static class Data {
        public long sig_no;
        public long t;
        public String pageId;
        public String data;
    }
}
