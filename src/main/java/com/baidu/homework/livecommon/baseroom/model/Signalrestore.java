package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.Lessonstatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state a room is restored to on entry: the features' status, the current page and the
 * signals to replay.
 */
public class Signalrestore implements Serializable {
    public FeatureStatus featureStatus = new FeatureStatus();
    public long maxPackId;
    public String curPage;
    public List<String> pages;
    public List<SignalDataItem> signalData = new ArrayList<>();
    /** The current page's signals, replayed on entry (read by name as the page restore answer's pageData). */
    public List<SignalDataItem> pageData;
    public List<InsertSignalItem> insertSignal;
    public Data data;

    /** The room's feature status. */
    public static class FeatureStatus implements Serializable {
        public int canTalk;
        public int streamSwitch;
        public List<Integer> interactPid;
        public int multiCorrectNum;
        public Chat chatStatus;
        public ChatOnlySeeTeacher chatOnlySeeTeacher;
        public BranchStatusContinue branchStatusContinue;
        public SigninData signinData;
        public Nobook nobook = new Nobook();
        public Recommend recommend = new Recommend();
        public Lessonstatus.ExamInfo examInfo;

        /** Who is muted: the whole room, the class, or the single student (1 = muted). */
        public static class Chat implements Serializable {
            public Mode liveRoom;
            public Mode singleClass;
            public Mode individual;

            /** One mute mode: status 1 = muted, in the given scene. */
            public static class Mode implements Serializable {
                public int status;
                public long scene;
            }
        }

        public static class ChatOnlySeeTeacher implements Serializable {
            public int status;
            public int switchVal;
        }

        /** The branch (split-stream) content playing when the student entered. */
        public static class BranchStatusContinue implements Serializable {
            public int opType;
            public int sourceType;
            public int kouboType;
            public String picUrl;
            public String videoUrl;
            public String bgcolor;
            public long startTime;
            public int endTimeDuration;
        }

        public static class SigninData implements Serializable {
            public String pageUrl;
            public long isFirst;
            public long studentLevel;
            public long signinStatus;
        }

        public static class Nobook implements Serializable {
            public long nobookPreloadType;
            public String nobookLabEmptyUrl;
            public int interactType;
        }

        public static class Recommend implements Serializable {
            public int hasRecommend;
            public String recommendUrl;
        }
    }

    public static class SignalDataItem implements Serializable {
        public long packId;
        public Data data;
    }

    public static class InsertSignalItem implements Serializable {
        public InsertData data;

        /** The inserted page: its id and the page signal's JSON. */
        public static class InsertData implements Serializable {
            public String pageId;
            public String data;
        }
    }

    /** A signal to replay: its number and its JSON data. */
    public static class Data implements Serializable {
        public int sig_no;
        public String data;
    }

    /** Asks for a room's restore state. */
    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = Signalrestore.class;
            __url = "/liveui/student/classroom/signalrestore";
            __method = METHOD_POST;
        }

        public static Input buildInput(long lessonId, long courseId, long liveRoomId, int roomMode, String policy,
                                       String liveStage, String classCommonData, String pathInfo,
                                       String curStreamRoomId, String extra, int scene) {
            Input input = new Input();
            input.params.put("lessonId", lessonId);
            input.params.put("courseId", courseId);
            input.params.put("liveRoomId", liveRoomId);
            input.params.put("roomMode", roomMode);
            input.params.put("policy", policy);
            input.params.put("liveStage", liveStage);
            input.params.put("classCommonData", classCommonData);
            input.params.put("pathInfo", pathInfo);
            input.params.put("curStreamRoomId", curStreamRoomId);
            input.params.put("extra", extra);
            input.params.put("scene", scene);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }
}
