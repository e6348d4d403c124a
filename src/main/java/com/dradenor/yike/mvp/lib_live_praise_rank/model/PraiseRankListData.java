/*
 * One student on the praise rank list; being Serializable, a row can be put into an Intent or
 * Bundle.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.model;

import java.io.Serializable;

/**
 * 点赞排行榜的一位学生: who, and how the list shows him.
 */
public final class PraiseRankListData implements Serializable {
    private long studentUid;
    /**
     * Nickname and avatar start as empty strings, so a row with no value assigned reads empty
     * rather than null.
     */
    private String nickname = "";
    private String avatar = "";

    public long getStudentUid() {
        return studentUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
