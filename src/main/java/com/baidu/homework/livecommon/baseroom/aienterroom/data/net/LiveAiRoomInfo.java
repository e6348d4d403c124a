package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

import com.baidu.homework.livecommon.baseroom.RoomData2;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The entry data of an AI (recorded, interactive) lesson: the lesson, the student, the packages to
 * download, the video's chapters and its addresses, interactions already done, and the long
 * connection's settings.
 */
public class LiveAiRoomInfo implements Serializable, RoomData2 {
    public RoomInfo roomInfo;
    public StuInfo stuInfo;
    public SourceList sourceList;
    public List<VideoDirectoryItem> videoDirectoryNew = new ArrayList<>();
    public InteractInitConf interactInitConf = new InteractInitConf();
    public VideoInfo videoInfo;
    public List<LcsConfigItem> lcsConfig;

    public static class RoomInfo implements Serializable {
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        public String lessonName;
    }

    public static class StuInfo implements Serializable {
        public long uid;
        public String studentName;
        public long milliSecond;
        public int courseScore;
    }

    /** What to download before the lesson. */
    public static class SourceList implements Serializable {
        public List<SourceListItem> softwarePackageList;
        public List<SourceListItem> resourcePackageList;
        public long lastSendTid;
        public int downloadVolume;
    }

    /** A chapter of the lesson's video: where it starts, whether it is lit (done) or locked. */
    public static class VideoDirectoryItem implements Serializable {
        public static final int LOCK_TYPE = 1;
        public static final int UNLOCK_TYPE = 0;
        public static final int LIGHT_YES = 1;
        public static final int LIGHT_NO = 0;
        public static final int KEY_FRAME_TYPE = 1;
        public static final int INTERACT_TYPE = 2;

        public int id;
        public String name;
        public int type;
        public long startTime;
        public long interactId;
        public String coverUrl;
        public int isLight;
        public int isUnlock;
        public int anchorType;
        public int dotType;
        public int backgroundType;
        public boolean isExecute;
        public List<VideoDirectoryItem> subDir;

        @Override
        public int hashCode() {
            return id * 31 + (int) (startTime ^ (startTime >>> 32));
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof VideoDirectoryItem)) {
                return false;
            }
            VideoDirectoryItem other = (VideoDirectoryItem) o;
            return id == other.id && startTime == other.startTime;
        }
    }

    /** Interactions the student already answered, and whether each unlocked its chapter. */
    public static class InteractInitConf implements Serializable {
        public List<InteractAnswerStatusItem> interactAnswerStatus = new ArrayList<>();

        public static class InteractAnswerStatusItem implements Serializable {
            public long interactId;
            public int isUnLocked;

            /** The fields an interaction signal carries for this status (merged into its message). */
            public JSONObject toJSONObject() {
                JSONObject json = new JSONObject();
                try {
                    json.put("interactId", interactId);
                    json.put("isUnLocked", isUnLocked);
                } catch (JSONException ignored) {
                    // keys and values are plain
                }
                return json;
            }
        }
    }

    /** The lesson video's addresses by definition. */
    public static class VideoInfo implements Serializable {
        public List<VideoAddressItem> videoAddress = new ArrayList<>();
        /** Where the student stopped last time, in seconds. */
        public long currentVideoProgress;
        /** The video frame's aspect ratio settings, as JSON. */
        public String transparentJson;

        public static class VideoAddressItem implements Serializable {
            public String clarity;
            public String url;
            /** The addresses of this definition, first choice first (CDNs). */
            public List<String> urls = new ArrayList<>();

            public VideoAddressItem() {
            }
        }
    }

    /** The long connection's settings for a room. */
    public static class LcsConfigItem implements Serializable {
        public long liveRoomId;
        public String lcsChannelId;
        public LongConnSign longConnSign;

        public static class LongConnSign implements Serializable {
            public int imUserType;
            public String connSign;
            public long pingInterval;
            public long checkInterval;
            public long ackSyncInterval;
            public long signAvailableTime;
            public long scsInterval;
            public String product;
            public String lcsversion;
            public long checkNoteInterval;
            public long ackNoteSyncInterval;
            public long scsNoteInterval;
            public long waitNotetime;
            public long notePingInterval;
            public long notePongTimeout;
            public Idc idc;

            public static class Idc implements Serializable {
                public int enabled;
                public int idcIdx;
                public int oldIdcIdx;
                public int failTimes;
                public long getconfinterval;
                public List<IdcListItem> idcList;

                public static class IdcListItem implements Serializable {
                    public String wsHost;
                    public int wsPort;
                    public String wssHost;
                    public int wssPort;
                    public String idcTag;
                    public String scsUrl;
                    public String noteUrl;
                    public String getsignalsUrl;
                    public String getlastsignalUrl;
                    public String fetchsignalsUrl;
                    public String messageUrl;
                    public String atsAddr;
                    public long atsMinInterval;
                    public long atsTimerInterval;
                }
            }
        }
    }
}
