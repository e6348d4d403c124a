/*
 * Holds a written answer the teacher puts on the wall, filling the abstract getters of
 * WriteOnWallData from public fields. The getters for name, answer and uiType return an empty
 * string in place of null, so callers can compare and display them without null checks. The
 * portrait is returned as stored.
 */
package com.dradenor.yike.mvp.plugin.onwall.write;

import com.baidu.homework.common.utils.INoProguard;

/**
 * What the teacher puts on the wall (signal 34211, "d" field): whose answer, and which wall layout
 * the "u" field asks for.
 */
public class OnWallData extends WriteOnWallData implements INoProguard {
    public static final String UI_QUIZ_IN_CLASS = "quiz-in-class";
    public static final String UI_HD_RESULT_UI = "hd-result-ui";

    public String studentName;
    public String portrait;
    public String answer;
    public long duration;
    public int picture;
    /**
     * Starts empty, and getUiType maps a null passed to setUiType back to empty, so a caller's
     * getUiType().equals(UI_QUIZ_IN_CLASS) never meets null.
     */
    private String uiType = "";

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public String getUiType() {
        return uiType == null ? "" : uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    @Override
    public String getStudentName() {
        return studentName == null ? "" : studentName;
    }

    @Override
    public String getPortrait() {
        return portrait;
    }

    @Override
    public int isPicture() {
        return picture;
    }

    @Override
    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
