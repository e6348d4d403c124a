package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outline of the course home page (GTC2): the course-type tabs, the subject and status filters,
 * the credit entry and the timetable / local-video entries.
 */
public class GTC2Outline implements Serializable {
    /** Changes whenever the outline changes; an unchanged token means nothing to redraw. */
    public String lastToken = "";
    public OlScoreInfo olScoreInfo = new OlScoreInfo();
    public OlJumpInfo olJumpInfo = new OlJumpInfo();
    public List<OlTabListItem> olTabList = new ArrayList<>();
    public List<OlSelectListItem> olSelectList = new ArrayList<>();

    /** The credit (score) entry: shown when show is non-zero. */
    public static class OlScoreInfo implements Serializable {
        public long show;
        public String text = "";
        public String icon = "";
        public String url = "";
    }

    /** One entry of the page header that opens a page unless hidden. */
    public static class JumpEntry implements Serializable {
        public int hide;
        public String url = "";

        public boolean isHide() {
            return hide == 1;
        }
    }

    public static class OlJumpInfo implements Serializable {
        public JumpEntry olTimetable = new JumpEntry();
        public JumpEntry olLocalVideo = new JumpEntry();
    }

    /** A course-type tab; isDefault 1 marks the tab shown first. */
    public static class OlTabListItem implements Serializable {
        public String name = "";
        public int isDefault;
        public List<Integer> nCourseTypes = new ArrayList<>();
        public List<Long> olImpAreaIdList = new ArrayList<>();
    }

    /** A filter (selectName "subject" or "status") and its options. */
    public static class OlSelectListItem implements Serializable {
        public String selectName = "";
        public List<OptionListItem> optionList = new ArrayList<>();

        public static class OptionListItem implements Serializable {
            public int value;
            public String showName = "";
        }
    }

    public static class Input extends InputBase {
        /** Set on a refresh that keeps the page unless the outline changed. */
        public boolean reqOnlyData;

        private Input() {
            __aClass = GTC2Outline.class;
            __url = "/teachcourse/index/outline";
            __method = METHOD_GET;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("reqOnlyData", reqOnlyData ? 1 : 0);
            return params;
        }
    }
}
