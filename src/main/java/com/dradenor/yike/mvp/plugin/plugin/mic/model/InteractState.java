/*
 * Serializable model of one interaction's state, together with two request classes aimed at the
 * recover endpoint. InteractState holds the ids, the status and a submitted flag, and it owns an
 * InteractExtData, which in turn owns a list of ParticipatorInfo records. The getters return these
 * nested objects by reference, so changes made through them alter this state. RecoverRequest and
 * Request set the same path and set __aClass to InteractState, but they send different parameters.
 * RecoverRequest adds extData and renders a URL in toString, while Request turns null strings into
 * empty ones. Their constructors are private, so instances come only from their factories.
 */
package com.dradenor.yike.mvp.plugin.plugin.mic.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InteractState implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bizType;
    private long interactId;
    private long interactStatus;
    private boolean submitted;
    /**
     * Starts as an empty instance, so getExtData is non-null unless setExtData is given null.
     */
    private InteractExtData extData = new InteractExtData();

    public final long getInteractId() {
        return this.interactId;
    }

    public final void setInteractId(long j) {
        this.interactId = j;
    }

    public final long getInteractStatus() {
        return this.interactStatus;
    }

    public final void setInteractStatus(long j) {
        this.interactStatus = j;
    }

    public final int getBizType() {
        return this.bizType;
    }

    public final void setBizType(int i) {
        this.bizType = i;
    }

    public final boolean getSubmitted() {
        return this.submitted;
    }

    public final void setSubmitted(boolean z) {
        this.submitted = z;
    }

    public final InteractExtData getExtData() {
        return this.extData;
    }

    public final void setExtData(InteractExtData interactExtData) {
        // A patched call skips the assignment; otherwise the object is stored by reference, not
        // copied.
        if (PatchProxy.proxy(new Object[]{interactExtData}, this, changeQuickRedirect, false, 46750, new Class[]{InteractExtData.class}, Void.TYPE).isSupported) {
            return;
        }
        this.extData = interactExtData;
    }

    /**
     * One participant's record, kept in InteractExtData's participator list; every field starts at
     * zero or false.
     */
    public static final class ParticipatorInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long avgPoints;
        private boolean finalWin;
        private boolean hasSubmited;
        private int micStatus;
        private long participatorStatus;
        private long participatorUid;
        private long subPoints;
        private long winNum;

        public final long getParticipatorUid() {
            return this.participatorUid;
        }

        public final void setParticipatorUid(long j) {
            this.participatorUid = j;
        }

        public final long getParticipatorStatus() {
            return this.participatorStatus;
        }

        public final void setParticipatorStatus(long j) {
            this.participatorStatus = j;
        }

        public final long getWinNum() {
            return this.winNum;
        }

        public final void setWinNum(long j) {
            this.winNum = j;
        }

        public final long getAvgPoints() {
            return this.avgPoints;
        }

        public final void setAvgPoints(long j) {
            this.avgPoints = j;
        }

        public final long getSubPoints() {
            return this.subPoints;
        }

        public final void setSubPoints(long j) {
            this.subPoints = j;
        }

        public final boolean getHasSubmited() {
            return this.hasSubmited;
        }

        public final void setHasSubmited(boolean z) {
            this.hasSubmited = z;
        }

        public final boolean getFinalWin() {
            return this.finalWin;
        }

        public final void setFinalWin(boolean z) {
            this.finalWin = z;
        }

        public final int getMicStatus() {
            return this.micStatus;
        }

        public final void setMicStatus(int i) {
            this.micStatus = i;
        }
    }

    /**
     * Detail block of an interaction; msgData and participator start initialized, so their getters
     * return non-null values unless a setter is given null.
     */
    public static final class InteractExtData implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long currSubStart;
        private long currSubTid;
        private long currTime;
        private int groupStatus;
        private int handsUpStatus;
        private boolean isFinal;
        private long lastSubmitSubTid;
        private long startTime;
        private long subStatus;
        private long timeRemain;
        private String msgData = "";
        /**
         * The default is a mutable ArrayList, so adding through getParticipator works until
         * setParticipator swaps in another list.
         */
        private List<ParticipatorInfo> participator = new ArrayList();

        public final long getStartTime() {
            return this.startTime;
        }

        public final void setStartTime(long j) {
            this.startTime = j;
        }

        public final long getCurrTime() {
            return this.currTime;
        }

        public final void setCurrTime(long j) {
            this.currTime = j;
        }

        public final String getMsgData() {
            return this.msgData;
        }

        public final void setMsgData(String str) {
            // The string is stored as given, null included; a patched call leaves the old value.
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46751, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.msgData = str;
        }

        public final List<ParticipatorInfo> getParticipator() {
            return this.participator;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getParticipator.
         */
        public final void setParticipator(List<ParticipatorInfo> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 46752, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.participator = list;
        }

        public final int getGroupStatus() {
            return this.groupStatus;
        }

        public final void setGroupStatus(int i) {
            this.groupStatus = i;
        }

        /**
         * True only when groupStatus is exactly 1; for example, 0 or 2 gives false.
         */
        public final boolean isNobodyOnStage() {
            return this.groupStatus == 1;
        }

        public final long getLastSubmitSubTid() {
            return this.lastSubmitSubTid;
        }

        public final void setLastSubmitSubTid(long j) {
            this.lastSubmitSubTid = j;
        }

        public final long getTimeRemain() {
            return this.timeRemain;
        }

        public final void setTimeRemain(long j) {
            this.timeRemain = j;
        }

        public final long getSubStatus() {
            return this.subStatus;
        }

        public final void setSubStatus(long j) {
            this.subStatus = j;
        }

        public final long getCurrSubTid() {
            return this.currSubTid;
        }

        public final void setCurrSubTid(long j) {
            this.currSubTid = j;
        }

        public final long getCurrSubStart() {
            return this.currSubStart;
        }

        public final void setCurrSubStart(long j) {
            this.currSubStart = j;
        }

        public final boolean isFinal() {
            return this.isFinal;
        }

        public final void setFinal(boolean z) {
            this.isFinal = z;
        }

        public final int getHandsUpStatus() {
            return this.handsUpStatus;
        }

        public final void setHandsUpStatus(int i) {
            this.handsUpStatus = i;
        }
    }

    /**
     * Recover request that sends seven parameters, extData among them, and whose toString renders
     * the full request URL.
     */
    public static final class RecoverRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared factory built once in the static initializer; with the constructor private, it
         * and SpeakExtDataBuilder are the only ways to get an instance.
         */
        public static final RecoverRequestFactory factory;
        private long interactId;
        private long lessonId;
        private String liveRoomId = "";
        private String pathInfo = "";
        private String policy = "";
        private String commonData = "";
        private String extData = "";

        public static final class RecoverRequestFactory {
            public static ChangeQuickRedirect changeQuickRedirect;

            private RecoverRequestFactory() {
            }

            public final RecoverRequest create() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46760, new Class[0], RecoverRequest.class);
                // A patch may supply the instance; otherwise each call returns a new request with
                // every field at its default.
                return proxy.isSupported ? (RecoverRequest) proxy.result : new RecoverRequest();
            }
        }

        static {
            RecoverRequestFactory recoverRequestFactory = new RecoverRequestFactory();
            factory = recoverRequestFactory;
        }

        /** Builds the recovery request of a collective-speaking task. */
        public static final class SpeakExtDataBuilder {
            private SpeakExtDataBuilder() {
            }

            /**
             * Delegates to the shared factory, so it yields the same request type as
             * factory.create.
             */
            public static RecoverRequest create() {
                return factory.create();
            }
        }

        private RecoverRequest() {
            // __pid is later passed to HostConfig.getHost in toString, so it picks the host prefix
            // of the rendered URL.
            this.__aClass = InteractState.class;
            this.__url = "/interactproxy/api/recover";
            this.__method = 1;
            this.__pid = "";
        }

        public final void setLessonId(long j) {
            this.lessonId = j;
        }

        public final void setLiveRoomId(String str) {
            // Strings are stored as given, null included, unlike Request's setters, which replace
            // null with an empty string.
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46753, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.liveRoomId = str;
        }

        public final void setInteractId(long j) {
            this.interactId = j;
        }

        public final void setPathInfo(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46754, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.pathInfo = str;
        }

        public final void setPolicy(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46755, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.policy = str;
        }

        public final void setCommonData(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46756, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.commonData = str;
        }

        @Override // com.baidu.homework.common.net.model.v1.common.InputBase
        public Map<String, Object> getParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46758, new Class[0], Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            Map<String, Object> map = (Map) new HashMap();
            map.put("lessonId", Long.valueOf(this.lessonId));
            map.put("liveRoomId", this.liveRoomId);
            map.put("pathInfo", this.pathInfo);
            map.put("extData", this.extData);
            map.put("policy", this.policy);
            map.put("commonData", this.commonData);
            map.put("interactId", Long.valueOf(this.interactId));
            return map;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46759, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Appends host and path, then lessonId, liveRoomId, interactId, pathInfo, extData,
            // policy and commonData in that order. Only pathInfo, policy and commonData are
            // URL-encoded, and the rest are appended as they are. For example, lessonId 5,
            // liveRoomId r1 and interactId 7 give text beginning with the host plus
            // /interactproxy/api/recover?&lessonId=5&liveRoomId=r1&interactId=7.
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getHost(this.__pid));
            sb.append("/interactproxy/api/recover?&lessonId=");
            sb.append(this.lessonId);
            sb.append("&liveRoomId=");
            sb.append(this.liveRoomId);
            sb.append("&interactId=");
            sb.append(this.interactId);
            sb.append("&pathInfo=");
            sb.append(StringUtils.urlEncode(this.pathInfo));
            sb.append("&extData=");
            sb.append(this.extData);
            sb.append("&policy=");
            sb.append(StringUtils.urlEncode(this.policy));
            sb.append("&commonData=");
            sb.append(StringUtils.urlEncode(this.commonData));
            String sb2 = sb.toString();
            return sb2;
        }
    }

    /**
     * Asks for the state of one interaction, to restore the student's hand-raise state after a
     * reconnect. Built by {@link Factory#create()}.
     */
    public static final class Request extends InputBase {
        /**
         * Unlike RecoverRequest, it holds no extData; the four strings start empty and the setters
         * keep them non-null.
         */
        private long lessonId;
        private long interactId;
        private String liveRoomId = "";
        private String pathInfo = "";
        private String policy = "";
        private String classCommonData = "";

        private Request() {
            this.__aClass = InteractState.class;
            this.__url = "/interactproxy/api/recover";
            this.__method = METHOD_POST;
        }

        public static final class Factory {
            private Factory() {
            }

            /**
             * Returns a new request on each call, with the ids at zero and the strings at their
             * initial values.
             */
            public static Request create() {
                return new Request();
            }
        }

        /** The lesson the interaction belongs to. */
        public void setStartTime(long lessonId) {
            // The value goes to the lessonId field and is sent under the lessonId key.
            this.lessonId = lessonId;
        }

        public void setLiveRoomId(String liveRoomId) {
            // Null becomes an empty string here and in the other string setters, so getParams
            // never puts null under these keys.
            this.liveRoomId = liveRoomId == null ? "" : liveRoomId;
        }

        public void setPathInfo(String pathInfo) {
            this.pathInfo = pathInfo == null ? "" : pathInfo;
        }

        public void setPolicy(String policy) {
            this.policy = policy == null ? "" : policy;
        }

        /**
         * Kept under its own name but sent under the commonData key in getParams.
         */
        public void setClassCommonData(String classCommonData) {
            this.classCommonData = classCommonData == null ? "" : classCommonData;
        }

        public void setInteractId(long interactId) {
            this.interactId = interactId;
        }

        @Override
        public Map<String, Object> getParams() {
            // Six keys and no extData; lessonId and interactId are autoboxed to Long.
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            map.put("liveRoomId", liveRoomId);
            map.put("pathInfo", pathInfo);
            map.put("policy", policy);
            map.put("commonData", classCommonData);
            map.put("interactId", interactId);
            return map;
        }
    }
}
