package com.baidu.homework.livecommon.baseroom.model;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

/**
 * What a room preloads: its courseware, the recorded-video progress of a mixed room, the player's
 * clarity strategies and the AI companion's configuration.
 */
public class TeachingPreloading implements Serializable {
    public List<CourseWareItem> courseWare;
    public MixRoomVideoInfo mixRoomVideoInfo;
    public JsonElement currency;
    public JsonElement playVideoRules;
    public int multiClarityStrategySwitch;
    public int switchClarityRecommendStrategy;
    public int coursewareCdnUrlListSwitch;
    public AIAccompany aiAccompany;

    public boolean isMultiClarityStrategySwitch() {
        return multiClarityStrategySwitch == 1;
    }

    /** A room's courseware. */
    public static class CourseWareItem implements Serializable {
        public List<SourceListItem> sourceList;
        public List<String> lectureZips;
        public String lectureZipMd5;
        public int zipSize;
        public int zipUpgrade;
        public String coursewareUrl;
        public boolean lectureSwitch;
        public int coursewareDisasterFlag;
        public int coursewareDisasterUserSwitch;
        public String coursewareOnlineUrl;
        public String onlineHdResourcePath;
        public List<Long> liveRoomIdList;
        public int scoreSwitch;

        public boolean showScore() {
            return scoreSwitch == 1;
        }
    }

    /** How far the student got in a mixed room's recorded video (seconds). */
    public static class MixRoomVideoInfo implements Serializable {
        public int currentVideoProgress;
        public int maxVideoProgress;
        public int isFinishLesson;
        public int isFinishBox;
    }

    /** The AI companion. */
    public static class AIAccompany implements Serializable {
        public AIResource resource;
        public ConfigData configData;

        public static class AIResource implements Serializable {
            public String gimmefive;
        }

        public static class ConfigData implements Serializable {
            public PreConf pre;
            public InClassConf inclass;

            public String printConfigData() {
                return "ConfigData{pre=" + (pre != null) + ", inclass=" + (inclass != null) + "}";
            }

            /** Before class: the high-five greeting and the reward targets. */
            public static class PreConf implements Serializable {
                public GimmeFive gimmeFive;
                public RewardTarget rewardTarget;

                public static class GimmeFive implements Serializable {
                    public String audio;
                }

                public static class RewardTarget implements Serializable {
                    public List<Reward> rewards;

                    public static class Reward implements Serializable {
                        public int rewardTypeId;
                        public int count;
                        public String condDesc;
                        public String image;
                    }
                }
            }

            /** In class: reminders when the student leaves the seat or sits too close. */
            public static class InClassConf implements Serializable {
                public LeaveSeat leaveSeat;
                public DistanceMonitor distanceMonitor;

                public static class LeaveSeat implements Serializable {
                    public JsonElement remindRule;
                }

                public static class DistanceMonitor implements Serializable {
                    public JsonElement remindRule;
                }
            }
        }
    }
}
