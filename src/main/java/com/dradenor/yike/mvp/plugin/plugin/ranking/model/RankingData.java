/*
 * Serializable model for the energy ranking: a finish flag, a type code, and one Ranking row per
 * group holding its id, name, total score and score changes. Both classes print all their fields
 * in toString.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 能量排行榜数据
 */
public class RankingData implements java.io.Serializable {
    /**
     * 是否结束
     */
    public int isFinish = 0;
    /**
     * 排名信息
     */
    public List<Ranking> groupInfo = new ArrayList<>();

    /**
     * Starts at -1, and nothing in this class assigns it.
     */
    public int type = -1;

    public static class Ranking implements java.io.Serializable {
        /**
         * groupId
         */
        public long groupId;
        /**
         * 小组名
         */
        public String groupName;
        /**
         * 总能量
         */
        public int totalScore;
        /**
         * 上升或降低 能量
         */
        public int score;
        /**
         * 绝对值  上升或降低
         */
        public int absScore;

        /**
         * Unlike score and absScore, it is given an explicit starting value of 0.
         */
        public int upScore = 0;

        @Override
        public String toString() {
            return "Ranking{" +
                    "groupId=" + groupId +
                    ", groupName='" + groupName + '\'' +
                    ", totalScore=" + totalScore +
                    ", score=" + score +
                    ", absScore=" + absScore +
                    ", upScore=" + upScore +
                    '}';
        }
    }

    @Override
    public String toString() {
        // groupInfo prints through List.toString, which calls Ranking.toString for each row.
        return "RankingData{" +
                "isFinish=" + isFinish +
                ", groupInfo=" + groupInfo +
                ", type=" + type +
                '}';
    }
}
