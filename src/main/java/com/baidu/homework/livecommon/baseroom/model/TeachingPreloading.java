package com.baidu.homework.livecommon.baseroom.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * What a room preloads: its courseware, the recorded-video progress of a mixed room, the player's
 * clarity strategies and the AI companion's configuration.
 */
public class TeachingPreloading implements Serializable {
    public List<CourseWareItem> courseWare;
    public MixRoomVideoInfo mixRoomVideoInfo;
    public Currency currency;
    public PlayVideoRules playVideoRules;
    public int multiClarityStrategySwitch;
    public String switchClarityRecommendStrategy;
    public int coursewareCdnUrlListSwitch;
    /** The pages before a mixed room: 0 and 1 none, 2 check-in, 3 grouping, 4 check-in then grouping. */
    public int mixRoomStepType;
    /**
     * Whether the resources download in split packages; then the share (percent) of the page packages fetched
     * before class, counted from the last page sent (its tid), while the rest comes in class.
     */
    public boolean resourceSplitConfig;
    public int downloadVolume;
    public long lastSendTid;
    public AIAccompany AIAccompany;
    /** What the check-in page of a SaaS room offers (its characters, last photo and score). */
    public com.baidu.homework.common.net.model.v1.Checkinfo checkinInfo;

    public boolean isMultiClarityStrategySwitch() {
        return multiClarityStrategySwitch == 1;
    }

    /** The room's reward currency. */
    public static class Currency implements Serializable {
        public String currencyName;
        public String currencyIcon;

        public JSONObject toJsonObject() {
            try {
                return new JSONObject(new Gson().toJson(this));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /** How a recorded lesson's video plays: its segments and interaction points, as JSON. */
    public static class PlayVideoRules implements Serializable {
        public String segmentsSeq;
        public String tiInfo;
    }

    /** A room's courseware. */
    public static class CourseWareItem implements Serializable {
        public List<SourceListItem> sourceList;
        public List<LectureZipsItem> lectureZips;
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
        /** The split download's packages: software, page resources and their vein versions. */
        public List<SourceListItem> softwarePackageList;
        public List<SourceListItem> resourcePackageList;
        public List<SourceListItem> veinPackageList;
        public int scoreSwitch;
        /** The page-flow status the room starts from (the list takes the first item's). */
        public int destStatus;

        public boolean showScore() {
            return scoreSwitch == 1;
        }
    }

    /** How far the student got in a mixed room's recorded video (seconds). */
    public static class MixRoomVideoInfo implements Serializable {
        /** The recorded video's address (an offline lesson puts its local copy here) and size. */
        public String videoAddress;
        public long videoSize;
        public int currentVideoProgress;
        public int maxVideoProgress;
        public int isFinishLesson;
        public int isFinishBox;
        /** Seconds until an accompanied (banxue) class starts; 0 or less when it has started. */
        public int banxueCountDown;
        /** The video's definition list, as JSON (read by VideoDefinition.getDefinitionInfo). */
        public String definition;
        /** The playback video in several clarities, as JSON handed to the player. */
        public String multiClarityPlaybackVideoData;
        /** Player layout settings from the server, as JSON handed on unread. */
        public String transparentJson;
    }

    /** The AI companion. */
    public static class AIAccompany implements Serializable {
        public AIResource resource;
        public Config config;

        /** The companion's configuration as sent. */
        public static class Config implements Serializable {
            public ConfigData.PreConf pre;
            public ConfigData.InClassConf inclass;
            /** The configuration as a JSON text; when present it is what {@link #parseData()} reads. */
            public String data;

            public ConfigData parseData() {
                if (this.data != null && !this.data.isEmpty()) {
                    return new com.google.gson.Gson().fromJson(this.data, ConfigData.class);
                }
                ConfigData data = new ConfigData();
                data.pre = pre;
                data.inclass = inclass;
                return data;
            }
        }

        public static class AIResource implements Serializable {
            public String gimmefive;
            public String icebreak;
        }

        public static class ConfigData implements Serializable {
            public PreConf pre;
            public InClassConf inclass;

            public String printConfigData() {
                return "ConfigData{pre=" + (pre != null) + ", inclass=" + (inclass != null) + "}";
            }

            /** Before class: the high-five greeting and the reward targets. */
            public static class PreConf implements Serializable {
                public IceBreak iceBreak;
                public GimmeFive gimmeFive;
                public RewardTarget rewardTarget = new RewardTarget();

                /** The ice-breaker page: on when valid is 1, its words and voice. */
                public static class IceBreak implements Serializable {
                    public int valid;
                    public String text;
                    public String audio;
                }

                public static class GimmeFive implements Serializable {
                    public int valid;
                    public String audio;
                }

                public static class RewardTarget implements Serializable {
                    public int valid;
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

                /** How often the student is reminded. */
                public static class RemindRule implements Serializable {
                    public Integer maxReminds;
                    public Integer intervalSeconds;
                }

                /** A reminder: on when valid is 1, its words, voice and how often it comes. */
                public static class LeaveSeat implements Serializable {
                    public int valid;
                    public String text;
                    public String audio;
                    public RemindRule remindRule;
                }

                public static class DistanceMonitor implements Serializable {
                    public int valid;
                    public String text;
                    public String audio;
                    public RemindRule remindRule;
                }
            }
        }
    }
}
