package com.dradenor.yike.mvp.plugin.onwall;

import java.io.Serializable;

/**
 * One student's answer shown on the answer wall; field names follow the signal's JSON.
 */
public class AnswerItem implements Serializable {
    private long student_uid;
    private String student_name;
    private String avatar;
    /** The answer text, or the picture URL when {@link #isPicture()} is 1. */
    private String answer;
    private int is_picture;
    /** Rotation of the picture chosen on the wall. */
    private String rotate;

    public long getStudentUid() {
        return student_uid;
    }

    public String getStudentName() {
        return student_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAnswer() {
        return answer;
    }

    public int isPicture() {
        return is_picture;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }
}
