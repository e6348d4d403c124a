/*
 * Holds a class summary as a tree of Serializable holders: reward progress items, learning-process
 * items with an audio clip, a high-five audio clip and AI notes. It also holds the request that
 * fetches this summary. Every constructor fills its fields with empty strings, zero, false or
 * empty lists, so a freshly built object has no null fields. ClassSummaryRequest is built only
 * through create. It points __aClass at ClassSummary and __url at the summary path. It exposes
 * lessonId, liveRoomId and requestType both as a params map and as a query string.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 课堂总结数据
 */
public class ClassSummary implements Serializable {

    public RewardTarget rewardTarget;
    public LearningProcess learningProcess;
    public GimmeFive gimmeFive;
    public String aiNotes;

    /**
     * Defaults each part to an empty instance, so a new summary can be walked through
     * rewardTarget.process or learningProcess.learningData without null checks.
     */
    public ClassSummary() {
        rewardTarget = new RewardTarget();
        learningProcess = new LearningProcess();
        gimmeFive = new GimmeFive();
        aiNotes = "";
    }

    public static class RewardTarget implements Serializable {
        public ArrayList<RewardItem> process;

        public RewardTarget() {
            process = new ArrayList<>();
        }

        public static class RewardItem implements Serializable {
            public Integer rewardTypeId;
            public String rewardType;
            public String image;
            public int count;
            public String condDesc;
            public long target;
            public long current;
            /**
             * percent and achieved are stored as given; nothing in this class derives them from
             * current and target.
             */
            public int percent;
            public boolean achieved;

            public RewardItem() {
                rewardTypeId = 0;
                rewardType = "";
                image = "";
                count = 0;
                condDesc = "";
                target = 0;
                current = 0;
                percent = 0;
                achieved = false;
            }
        }
    }

    public static class LearningProcess implements Serializable {
        public String audio;
        public ArrayList<LearningItem> learningData;

        public LearningProcess() {
            audio = "";
            learningData = new ArrayList<>();
        }

        public static class LearningItem implements Serializable {
            public Integer typeId;
            public int uiType;
            public String desc;
            public String value;
            public String unit;

            public LearningItem() {
                typeId = 0;
                uiType = 0;
                desc = "";
                value = "";
                unit = "";
            }
        }
    }

    public static class GimmeFive implements Serializable {
        public String audio;

        public GimmeFive() {
            audio = "";
        }
    }

    public static class ClassSummaryRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long lessonId;
        public long liveRoomId;
        public int requestType;

        /**
         * Private, so requests come only from create, which first gives an installed patch the
         * chance to supply the request.
         */
        private ClassSummaryRequest(long lessonId, long liveRoomId, int requestType) {
            __aClass = ClassSummary.class;
            __url = "/interactme/classsummary/get";
            __pid = "";
            __method = 1;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
            this.requestType = requestType;
        }

        public static ClassSummaryRequest create(long lessonId, long liveRoomId, int requestType) {
            // When a patch handles this call, its result is returned in place of a newly built
            // request; the other methods that open with this PatchProxy check follow the same
            // pattern.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonId, liveRoomId, requestType}, null,
                    changeQuickRedirect, true, 43405, new Class[]{long.class, long.class, int.class},
                    ClassSummaryRequest.class);
            if (result.isSupported) {
                return (ClassSummaryRequest) result.result;
            }
            return new ClassSummaryRequest(lessonId, liveRoomId, requestType);
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43403,
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // The keys are lessonId, liveRoomId and type; the requestType field is sent under the
            // name type, and the values go in boxed as Long, Long and Integer.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("type", requestType);
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43404,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Builds the host from __pid, then the path and the same three params. For example,
            // lessonId 7, liveRoomId 9 and requestType 1 give the host followed by
            // /interactme/classsummary/get?&lessonId=7&liveRoomId=9&type=1.
            return HostConfig.getHost(__pid) + "/interactme/classsummary/get?&lessonId=" + lessonId
                    + "&liveRoomId=" + liveRoomId + "&type=" + requestType;
        }
    }
}
