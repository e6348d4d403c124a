package com.baidu.homework.common.net.model.v1;

import java.util.List;

/**
 * Encouragement (score) signal of a small-class room: the score given and the students it goes to.
 */
public class HxStuCommonEncourage {
    public long lessonId;
    public long liveRoomId;
    public long groupId;
    public int bizType;
    public int score;
    public List<UidListBean> uidList;

    public static class UidListBean {
        public long uid;
        public int score;
        public int totalScore;
        public boolean hasScore;
    }

    public List<UidListBean> getUidList() {
        return uidList;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getBizType() {
        return bizType;
    }

    /** Gives the students without a score of their own the signal's score. */
    public void convertData() {
        if (uidList == null) {
            return;
        }
        for (UidListBean item : uidList) {
            if (item != null && !item.hasScore) {
                item.score = score;
            }
        }
    }
}
