package com.dradenor.yike.mvp.plugin.onwall.write;

/**
 * A written answer the teacher puts on the wall, as the wall view shows it: whose, the text or
 * picture, how long it took, and which layout to use.
 */
public abstract class WriteOnWallData {
    /** Layouts of the wall. */
    public static final String UI_QUIZ_IN_CLASS = "quiz-in-class";
    public static final String UI_HD_RESULT_UI = "hd-result-ui";

    public abstract String getUiType();

    public abstract String getStudentName();

    /** Avatar URL. */
    public abstract String getPortrait();

    /** 1 when the answer is a picture (its URL is the answer). */
    public abstract int isPicture();

    public abstract String getAnswer();

    /** Time spent, ms. */
    public abstract long getDuration();
}
