package com.dradenor.yike.mvp.lib_live_praise_rank.model;

import com.baidu.homework.livecommon.lcs.LiveSignal;

import java.util.ArrayList;

/**
 * 点赞排行榜 as a signal opened it: the signal, the rank's kind (bizType), what the signal asks
 * (opType 1 show, 5 close), the lesson and the students on the list.
 */
public final class PraiseRankData {
    private final LiveSignal lcsModel;
    private final int pid;
    private final int bizType;
    private final int opType;
    private final long courseId;
    private final long lessonId;
    private final ArrayList<PraiseRankListData> rankList;

    public PraiseRankData(LiveSignal lcsModel, int pid, int bizType, Integer opType, long courseId, long lessonId,
                          ArrayList<PraiseRankListData> rankList) {
        this.lcsModel = lcsModel;
        this.pid = pid;
        this.bizType = bizType;
        this.opType = opType == null ? 0 : opType;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.rankList = rankList == null ? new ArrayList<>() : rankList;
    }

    public int getPid() {
        return pid;
    }

    public int getBizType() {
        return bizType;
    }

    public int getOpType() {
        return opType;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public ArrayList<PraiseRankListData> getRankList() {
        return rankList;
    }
}
