/*
 * Carries a video-mic invitation: the student, the interaction, and the session and stream ids.
 * The confirm signal extends it.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * Signal inviting a student to the video mic.
 */
public class MathVideoMicLcsBean {
    public long studentUid;
    public String studentName;
    public long interactId;
    public String sessId;
    public String streamId;
    public boolean isRec;
    public int score;
    public int random;

    @Override
    public String toString() {
        // Leaves out studentName, score and random, so log lines show the ids and isRec only.
        return "MathVideoMicLcsBean{studentUid=" + studentUid + ", interactId=" + interactId + ", sessId=" + sessId
                + ", streamId=" + streamId + ", isRec=" + isRec + "}";
    }
}
