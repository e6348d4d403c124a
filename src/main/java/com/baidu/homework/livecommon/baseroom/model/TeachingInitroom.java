package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.EmojiUrls;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

/**
 * The room-entry data of a lesson: the rooms the lesson is taught in, the course and the student,
 * the app's configuration for the room, the long-connection settings and the room's switches.
 */
public class TeachingInitroom implements Serializable {
    public List<RoomInfoItem> roomInfo;
    public CourseInfo courseInfo;
    public StudentInfo studentInfo;
    public AppConfig appConfig;
    public StudentTplConf studentTplConf;
    public InteractInitConf interactInitConf;
    public List<LcsConfigItem> lcsConfig;
    public List<SwitchConfigItem> switchConfig;

    /** One room of the lesson. */
    public static class RoomInfoItem implements Serializable {
        public long liveRoomId;
        public int roomType;
        public int roomMode;
        public int liveStage;
        public int lessonStatus;
        public int streamType;
        public long teacherUid;
        public String teacherName;
        public String teacherAvatar;
        public long assistantUid;
        /** Where the teacher's stream is pulled from. */
        public String pullAddress;
        public String liveRoomExtraInfo;
        /** The room's long-connection channel. */
        public String lcsChannelId;
        public List<ClarityCdnListItem> clarityCdnList;
        public List<HotWordItem> hotWord;
        public List<EmotWordItem> emotWord;

        /** A chat hot word and how it is shown. */
        public static class HotWordItem implements Serializable {
            public String word;
            public String color;
            public String inner;
        }

        /** A chat emoticon. */
        public static class EmotWordItem implements Serializable {
            public String word;
            public int iconId;
            public int packId;
            public EmojiUrls content;
        }

        /** A definition of the teacher's stream and its addresses. */
        public static class ClarityCdnListItem implements Serializable {
            public String clarity;
            public String title;
            public List<UrlsItem> urls;

            public ClarityCdnListItem() {
            }

            public ClarityCdnListItem(String clarity, String title) {
                this.clarity = clarity;
                this.title = title;
            }

            public static class UrlsItem implements Serializable {
                public String url;
            }
        }
    }

    /** The course and lesson. */
    public static class CourseInfo implements Serializable {
        public long courseId;
        public long lessonId;
        public String lessonName;
        public int courseType;
        public Long subjectId;
        public long curLiveRoomId;
        public int isBranchSwitch;
        public long lessonStartTime;
        public long videoStartTime;
        public String restartTime;
        public String videoTotalLength;
        public long videoBufferTime;
        public long playStopTime;
        /** The student's score in the course. */
        public int courseScore;
        public LiveSwitching liveSwitching;

        /** The next lesson the room switches to when this one ends. */
        public static class LiveSwitching implements Serializable {
            public int isLiveSwitch;
            public int nextCourseId;
            public int nextLessonId;
            public long nextStartTime;
            public String nextTeacherName;
            public int randomDelay;
            /** 1 when this student falls under the move-to-next-lesson strategy. */
            public int hitStrategy;
        }
    }

    /** The student in this lesson. */
    public static class StudentInfo implements Serializable {
        public long classId;
        public String studentName;
        public int courseScore;
        /** The student's learning path, and the textbook-version mode on it; both sent back with answers. */
        public String pathInfo;
        public String pathMode;
        public String pushAddress;
        public String stuExtStr;
        public StuExtData stuExtData;
        public JsonElement scorePrivilegeInfo;
        public AssistantInfo assistantInfo;
        public TeacherInfo teacherInfo;
        public GroupInfos groupInfos;
        /** Seconds the student has already audited. */
        public long curcalcDuration;
        /** 1 for a student new to the course; 1 for a student the teacher follows closely. */
        public int isNewStudent;
        public int isFocusStudent;

        public static class StuExtData implements Serializable {
            public int isExampleStudent;
            public int hasSubmitQuestion;
            public int answerQueueNum;
            /** Image of the student's personal title, shown beside the name in chat. */
            public String personalTitleUrl;
        }

        public static class TeacherInfo implements Serializable {
            public String teacherName;
            public String teacherAvatar;
            public String assistantName;
            public String assistantAvatar;
        }

        /** The student's group. */
        public static class GroupInfos implements Serializable {
            public long groupId;
            public String groupName;
            public String groupIcon;
            public long groupPoints;
            public int groupRank;
            public List<UserListItem> userList;

            public static class UserListItem implements Serializable {
                public long uid;
                public String name;
                public String avatar;
                /** The user's stream and seat in the group (from 1), as a 37006 join names them. */
                public String streamId;
                public int pos;
            }
        }
    }

    /** The app's configuration of the room. */
    public static class AppConfig implements Serializable {
        public String appId;
        public List<RoomInfoItem.HotWordItem> hotWord;
        public Chat chat;
        public ScreenConfig screenConfig;
        public String conventionTxt;
        public long milliSecond;
        public String intelligentAttention;
        public AdMaterial adMaterial = new AdMaterial();
        public EnterAnimation enterAnimation;
        public PangtingConfig pangtingConfig = new PangtingConfig();
        public List<RoomInfoItem.EmotWordItem> emotWords;
        public AIMachineConfig AIMachineConig;
        public List<Object> AiImgUploadCate;
        public int voiceTeacherVolume;
        public NetConfig netConfig;
        /** The camera-picture check: its upload interval and file token, and its switch (1 on). */
        public int uploadTimeInterval;
        public String uploadFileToken;
        public int censorshipSwitch;

        /** When the network counts as poor: how many poor readings within how many seconds. */
        public static class NetConfig implements Serializable {
            public long poorNetCount;
            public long poorNetDuration;
        }

        /** Audit (listen-in) time: seconds an auditing student may stay, and where to buy the course. */
        public static class PangtingConfig implements Serializable {
            public long duration;
            public String payorderUrl;
        }

        /** Devices the AI features run on. */
        public static class AIMachineConfig implements Serializable {
            public Machine android;

            public static class Machine implements Serializable {
                public int ram;
                public int sdkVersion;
            }
        }

        /** The three-screen layout: split screen on (1) and the avatar size. */
        public static class ScreenConfig implements Serializable {
            public int splitScreenSwitch;
            public int avatarWidth;
            public int avatarHeight;
        }

        /** Chat limits: characters per message and seconds between messages. */
        public static class Chat implements Serializable {
            public int chatWordCount;
            public int chatInterval;
            /** How long a chat bubble stays on screen, ms. */
            public long displayChatTime;
        }

        /** The ads shown before and after class. */
        public static class AdMaterial implements Serializable {
            public AdItem preClass = new AdItem();
            public AdItem postClass = new AdItem();

            public static class AdItem implements Serializable {
                public int type;
                public String url;
            }
        }

        /**
         * The entry animation: whether the student has his own (hasDecorate 1), its files and words,
         * and how often it may show in a room (limit times, interval seconds apart).
         */
        public static class EnterAnimation implements Serializable {
            /** 1 when the server's animation settings are complete enough to use. */
            public int configValid;
            public String url;
            public int hasDecorate;
            public long pid;
            public Urls urls = new Urls();
            public DisplayText displayText = new DisplayText();
            public DisplayStrategy displayStrategy = new DisplayStrategy();

            public static class Urls implements Serializable {
                public String json = "";
                public String png = "";
            }

            public static class DisplayText implements Serializable {
                public String prefix = "";
                public String suffix = "";
            }

            public static class DisplayStrategy implements Serializable {
                public int limit;
                public int interval;
            }
        }
    }

    /** The student page template: which parts show and how. */
    public static class StudentTplConf implements Serializable {
        public int funcDomainType;
        public StyleConfigDTO styleConfigDTO;
        public Domain memberDomain;
        /** The student's own area (the classmates' is {@link #memberDomain}). */
        public Domain selfDomain;

        public static class Domain implements Serializable {
            public ShowSwitch showSwitch;
            public int inspireType;
            public int memberShowType;

            /** What the area shows; inspire 1 shows the encouragement (currency) count. */
            public static class ShowSwitch implements Serializable {
                public int inspire;
            }
        }
    }

    /** Interactions already answered when the student enters. */
    public static class InteractInitConf implements Serializable {
        public List<InteractAnswerStatus> interactAnswerStatus;

        public static class InteractAnswerStatus implements Serializable {
            public long interactId;
            public String interactType;
            public int disablePlaybackAnchorPoint;
            public int excludeInPlayback;
            /** Above 0 once the student has answered this interaction. */
            public int status;
        }
    }

    /** The long-connection settings of a room. */
    public static class LcsConfigItem implements Serializable {
        public long liveRoomId;
        public LongConnSign longConnSign;

        public static class LongConnSign implements Serializable {
            public Idc idc;

            public static class Idc implements Serializable {
                public int idcIdx;
                public List<IdcListItem> idcList;

                public static class IdcListItem implements Serializable {
                    public String getsignalsUrl;
                    public String getlastsignalUrl;
                }
            }
        }
    }

    /** A switch of the room. */
    public static class SwitchConfigItem implements Serializable {
        public String name;
        public int status;
        public String configVal;
    }
}
