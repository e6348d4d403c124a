/*
 * Models one student's entry in a praise ranking, along with the request that asks whether a given
 * student is on a rank. The outer class holds the student fields and a list of TtlUrlListBean
 * items. Its nested Input carries six string identifiers and sets CommonPraiseRank as its __aClass
 * and the isinrank path as its __url. It exposes those identifiers both as a parameter map and as
 * a full query URL. Input objects are made through Input.Companion.buildInput, which rejects any
 * null argument before the constructor runs.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.base.ApiHost;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 点赞排行榜
 *
 */
public final class CommonPraiseRank implements Serializable {

    /**
     * Shared holder instance. Companion has no members of its own, only its two constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Two named int values, 0 and 1, for callers to compare against instead of the literals.
     */
    public static final int FAIL_RANK_LIST = 0;
    public static final int ON_RANK_LIST = 1;

    /**
     * The numeric fields keep Java defaults, so studentUid, isPraise, inRankCnt and tts start at
     * 0.
     */
    private long studentUid;
    /**
     * The string fields and ttsUrlList start as empty values rather than null, and each of their
     * setters rejects null.
     */
    private String nickname = "";
    private String avatar = "";
    private String level = "";
    private int isPraise;

    private int inRankCnt;
    private int tts;
    /**
     * A zero-length array, so a loop over the list before it is set runs zero times.
     */
    private TtlUrlListBean[] ttsUrlList = new TtlUrlListBean[0];

    public final long getStudentUid() {
        return studentUid;
    }

    public final void setStudentUid(long studentUid) {
        this.studentUid = studentUid;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        // checkNotNullParameter throws on a null argument before the assignment, so the old value
        // stays in place. The other reference setters behave the same way.
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.avatar = avatar;
    }


    public final String getLevel() {
        return level;
    }


    public final void setLevel(String level) {
        Intrinsics.checkNotNullParameter(level, "<set-?>");
        this.level = level;
    }

    /**
     * Returns the int as stored; its setter is setPraise.
     */
    public final int isPraise() {
        return isPraise;
    }

    public final void setPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public final int getInRankCnt() {
        return inRankCnt;
    }

    public final void setInRankCnt(int inRankCnt) {
        this.inRankCnt = inRankCnt;
    }

    public final int getTts() {
        return tts;
    }

    public final void setTts(int tts) {
        this.tts = tts;
    }

    public final TtlUrlListBean[] getTtsUrlList() {
        return ttsUrlList;
    }

    public final void setTtsUrlList(TtlUrlListBean[] ttsUrlList) {
        Intrinsics.checkNotNullParameter(ttsUrlList, "<set-?>");
        this.ttsUrlList = ttsUrlList;
    }

    /**
     * The constructor is private. The public overload ignores its DefaultConstructorMarker
     * argument and forwards to it, and the static Companion field is built through that overload
     * with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Request object. Its constructor fills the InputBase fields that describe the call, and
     * getParams and toString present the same six values in two forms.
     */
    public static final class Input extends InputBase {

        public static final Companion Companion = new Companion(null);
        public static final String URL = "/interactproxy/api/isinrank"; //用于检查指定的用户的上榜信息
        /**
         * All six identifiers are kept as strings, so numeric ids must be converted by the caller
         * before buildInput.
         */
        private String courseId;
        private String lessonId;
        private String liveRoomId;
        private String bizType;
        private String studentUid;
        private String rankId;

        /**
         * Private, so instances come only through the marker constructor at the end of the class,
         * which forwards here.
         */
        private Input(String courseId, String lessonId, String liveRoomId, String bizType, String studentUid, String rankId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
            this.bizType = bizType;
            this.studentUid = studentUid;
            this.rankId = rankId;
            // These four assignments fill InputBase fields: the result class, the path, the pid
            // that toString passes to ApiHost.getHost, and __method set to 1.
            __aClass = CommonPraiseRank.class;
            __url = URL;
            __pid = "";
            __method = 1;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Checks every argument in order and throws on the first null, so no Input is built
             * with a missing id; an empty string still passes.
             */
            public final Input buildInput(String courseId, String lessonId, String liveRoomId, String bizType, String studentUid, String rankId) {
                Intrinsics.checkNotNullParameter(courseId, "courseId");
                Intrinsics.checkNotNullParameter(lessonId, "lessonId");
                Intrinsics.checkNotNullParameter(liveRoomId, "liveRoomId");
                Intrinsics.checkNotNullParameter(bizType, "bizType");
                Intrinsics.checkNotNullParameter(studentUid, "studentUid");
                Intrinsics.checkNotNullParameter(rankId, "rankId");
                return new Input(courseId, lessonId, liveRoomId, bizType, studentUid, rankId, null);
            }
        }

        public final String getCourseId() {
            return this.courseId;
        }

        public final void setCourseId(String courseId) {
            Intrinsics.checkNotNullParameter(courseId, "<set-?>");
            this.courseId = courseId;
        }

        public final String getLessonId() {
            return this.lessonId;
        }

        public final void setLessonId(String lessonId) {
            Intrinsics.checkNotNullParameter(lessonId, "<set-?>");
            this.lessonId = lessonId;
        }

        public final String getLiveRoomId() {
            return this.liveRoomId;
        }

        public final void setLiveRoomId(String liveRoomId) {
            Intrinsics.checkNotNullParameter(liveRoomId, "<set-?>");
            this.liveRoomId = liveRoomId;
        }

        public final String getBizType() {
            return this.bizType;
        }

        public final void setBizType(String bizType) {
            Intrinsics.checkNotNullParameter(bizType, "<set-?>");
            this.bizType = bizType;
        }

        public final String getStudentUid() {
            return this.studentUid;
        }

        public final void setStudentUid(String studentUid) {
            Intrinsics.checkNotNullParameter(studentUid, "<set-?>");
            this.studentUid = studentUid;
        }

        public final String getRankId() {
            return this.rankId;
        }

        public final void setRankId(String rankId) {
            Intrinsics.checkNotNullParameter(rankId, "<set-?>");
            this.rankId = rankId;
        }

        @Override
        public Map<String, Object> getParams() {
            // Builds a new HashMap on each call with the six values under their field names. The
            // values go in as stored, without the StringUtils.encode step that toString applies.
            HashMap hashMap = new HashMap();
            hashMap.put("courseId", this.courseId);
            hashMap.put("lessonId", this.lessonId);
            hashMap.put("liveRoomId", this.liveRoomId);
            hashMap.put("bizType", this.bizType);
            hashMap.put("studentUid", this.studentUid);
            hashMap.put("rankId", this.rankId);
            return hashMap;
        }

        @Override
        public String toString() {
            // Fixed order: host, path, then each pair. For example, courseId "7" and lessonId "8"
            // give host + "/interactproxy/api/isinrank?&courseId=" + encode("7") + "&lessonId=" +
            // encode("8"), continuing through liveRoomId, bizType, studentUid and rankId.
            StringBuilder builder = new StringBuilder().append(ApiHost.getHost(this.__pid)).append(URL).append("?&courseId=").append(StringUtils.encode(this.courseId)).append("&lessonId=").append(StringUtils.encode(this.lessonId)).append("&liveRoomId=").append(StringUtils.encode(this.liveRoomId)).append("&bizType=").append(StringUtils.encode(this.bizType)).append("&studentUid=").append(StringUtils.encode(this.studentUid)).append("&rankId=").append(StringUtils.encode(this.rankId));
            String result = builder.toString();
            Intrinsics.checkNotNullExpressionValue(result, "builder.append(\"&courseI…              .toString()");
            return result;
        }

        /**
         * Public constructor used by buildInput. The marker argument is ignored, and, unlike
         * buildInput, it makes no null checks before forwarding the six values.
         */
        public Input(String courseId, String lessonId, String liveRoomId, String bizType, String studentUid, String rankId, DefaultConstructorMarker defaultConstructorMarker) {
            this(courseId, lessonId, liveRoomId, bizType, studentUid, rankId);
        }
    }
}
