package com.baidu.homework.common.net.model.v1;

/**
 * Signal giving a student a score.
 */
public class UserScoreLcsBean {
    public long uid;
    public int score;
    public int totalScore;
    public String comment;
}
