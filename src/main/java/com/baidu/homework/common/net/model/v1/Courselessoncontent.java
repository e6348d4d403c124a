package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stream addresses of a live lesson: one entry per clarity, each with its CDN lines, and the
 * student's mic privilege.
 */
public class Courselessoncontent implements Serializable {

    public List<ClarityCdnListItem> clarityCdnList = new ArrayList<>();
    public ScorePrivilegeInfo scorePrivilegeInfo = new ScorePrivilegeInfo();

    /** One clarity ("sd", "hd" ...) and its CDN lines. */
    public static class ClarityCdnListItem implements Serializable {
        public String clarity = "";
        public String title = "";
        public List<UrlsItem> urls = new ArrayList<>();

        /** One CDN line of a clarity. */
        public static class UrlsItem implements Serializable {
            public String title = "";
            public String url = "";
        }
    }

    /** A CDN line of the multi-CDN setting (read from the switch config). */
    public static class MultiCdnItem implements Serializable {
        public String title = "";
        public String url = "";
    }

    public static class ScorePrivilegeInfo implements Serializable {
        /** 1 when the student may go on mic. */
        public int hasMicPrivilege;
    }
}
