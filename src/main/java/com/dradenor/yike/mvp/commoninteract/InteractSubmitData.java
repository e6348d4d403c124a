/*
 * Holds the result fields of an interaction submit, some grouped in LabelInfo and ExtData, and
 * nests SubmitRequest, the request object for that submit, which names InteractSubmitData as its
 * __aClass. A request is made only through one of the three static create overloads. The two
 * shorter overloads fill the fields they don't take with empty strings, and the first also fixes
 * right at 1. The private constructor then sets a fixed path, pid and method along with the
 * arguments. getParams and toString read the public request fields when they are called, so any
 * change made after create shows up in both.
 */
package com.dradenor.yike.mvp.commoninteract;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The whole object can be serialized only because every object-typed field is a String or a nested
 * type that also implements Serializable. A new field of a type that doesn't would make Java
 * serialization of this object fail.
 */
public class InteractSubmitData implements Serializable {

    /**
     * supportLabel, currentLabel and the other fields without initializers start at false, 0 or
     * null, and nothing in this class assigns them.
     */
    public boolean supportLabel;

    public int currentLabel;

    /**
     * 标签切换情况
     * 0 没有切换
     * 1 正常
     * 2 未答题或答题错误时去巩固
     */
    public int nextLabel;

    /**
     * 当前标签名字
     */
    public String currentLabelName;

    /**
     * 下一个标签名字
     */
    public String nextLabelName;

    /**
     * 当前头像
     */
    public String currentLabelUrl;

    /**
     * 当前知识点
     */
    public String knowledgeDetail;

    /**
     * 下一个头像
     */
    public String nextLabelUrl;

    /**
     * 当前头像
     */
    public String avatar;

    /**
     * 要打开的H5链接
     */
    public String prompt;

    /**
     * 昵称名字
     */
    public String uname;

    /**
     * 是否强制关闭互动 1 显示 0 不显示
     */
    public int isRepeatAnswer;

    /**
     * 如果需要消耗能量值，则为消耗能量值，否则为0
     */
    public int needNum;

    /**
     * 互动返回的学生信息
     */
    public String answerResultList;

    /**
     * 0 星通币结算成功
     * 1 学透币结算成功
     */
    public int collectSubject;

    /**
     * 聚合信息
     */
    public String answerLevel;

    /**
     * json 集合
     */
    public String errTidList;

    /**
     * Has no initializer, so labelInfo stays null until assigned and must be checked before its
     * counts or URLs are read.
     */
    public LabelInfo labelInfo;//标签流信息

    /**
     * Also null until assigned; see ExtData for what a constructed one already contains.
     */
    public ExtData bizExtData;//业务扩展信息

    public String comment;

    public long studentUid;

    public long lessonId;

    public long courseId;

    public int action;

    public int status;

    /**
     * 小白接口的错误提示文案开关，1表示显示，0表示隐藏
     */
    public int errorPrompt;

    public int pid;//解答ID

    public String list;

    public int credit;//星通币

    public int creditClerk;//作业文员|打字员 星通币

    public int creditRule;//作业文员|打字员 结算星通币

    public int pastBestScore;

    public int bestScore;

    public int duration;//时长

    //能量条
    public int powerValue;
    public int powerValueTotal;

    public int multiCorrectNum;//本题答对数量

    /**
     * 概率场宝箱开启提示
     */
    public int showEnergy;

    /**
     * 是否为3.0样式 1为3.0
     */
    public boolean saas3;

    public int rightNum;

    /**
     * 提交互动状态
     */
    public int submitStatus;

    /**
     * The constructor creates aiRemind at once, so a new ExtData never holds a null aiRemind.
     * AiRemindInfo's own constructor fills its three members the same way, so a chain such as
     * bizExtData.aiRemind.addErrorNote.text needs only a null check on bizExtData, as long as none
     * of these public fields is later set to null.
     */
    public static class ExtData implements Serializable {
        public ExtData() {
            aiRemind = new AiRemindInfo();
        }

        public AiRemindInfo aiRemind;

        public static class AiRemindInfo implements Serializable {
            /**
             * Each reminder slot is created here, and each slot's field defaults start num at 0
             * and, where present, text at an empty string, so a fresh chain contains no nulls.
             */
            public AiRemindInfo() {
                multiInactive = new InactiveInfo();
                multiCorrect = new CountInfo();
                addErrorNote = new RemindInfo();
            }

            public InactiveInfo multiInactive;//小组内不活跃提示
            public CountInfo multiCorrect;//本题答对数量提示
            public RemindInfo addErrorNote;//错题本提示
        }

        public static class InactiveInfo implements Serializable {
            public int num = 0;//数值
            public String text = "";//ai提醒文案信息；
        }

        public static class CountInfo implements Serializable {
            public int num = 0;//数值
        }

        public static class RemindInfo implements Serializable {
            public int num = 0;//数值
            public String text = "";//ai提醒文案信息；
            /**
             * A fresh RemindInfo has remindType 0, which matches none of the three kinds listed.
             */
            public int remindType = 0;//提醒类型 1：正强化 2：负强化 3：中性提示
        }
    }

    /**
     * Unlike ExtData, no field here has an initializer: the ints start at 0, and leftUrl and
     * rightUrl start at null.
     */
    public static class LabelInfo implements Serializable {
        public int labelChanged;//表示命中 1，未命中 0
        public int currentLabelRightNum;
        public int currentLabelSize;
        public int currentLabelPreRightNum;//当前标签前缀答对题数
        public String leftUrl;
        public String rightUrl;
    }

    /**
     * Extends InputBase and sets its __aClass, __url, __pid and __method fields in the private
     * constructor. getParams overrides the InputBase method to supply this request's parameters.
     */
    public static class SubmitRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String answers;
        public String classId;
        public String courseId;
        public String groupId;
        public String lessonId;
        public String interactId;
        public String liveRoomId;
        public String bizType;
        public String policy;
        public String roomType;
        public String pathInfo;
        public String pathMode;
        public String choice;
        public String answer;
        public String studentUid;
        public String purpose;
        public String multiCorrectFlag;
        public String classCommonData;
        /**
         * right is the only field that is not a String, so it is never null. The first create sets
         * it to 1, and the other two take it from the caller.
         */
        public int right;

        @Override
        public String toString() {
            // When the patch proxy reports the method as supported, its returned string is used
            // and the URL below is never built. getParams and each create check the proxy in the
            // same way.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38243,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Builds the full request URL from the host for __pid. Every string field is encoded
            // through StringUtils.encode, while the int right is appended as is. Like getParams,
            // this string also carries classCommonData and right.
            return HostConfig.getHost(__pid) + "/interactproxy/api/submit?&classId=" + StringUtils.encode(classId) +
                    "&courseId=" + StringUtils.encode(courseId) +
                    "&groupId=" + StringUtils.encode(groupId) +
                    "&lessonId=" + StringUtils.encode(lessonId) +
                    "&interactId=" + StringUtils.encode(interactId) +
                    "&liveRoomId=" + StringUtils.encode(liveRoomId) +
                    "&bizType=" + StringUtils.encode(bizType) +
                    "&policy=" + StringUtils.encode(policy) +
                    "&roomType=" + StringUtils.encode(roomType) +
                    "&answers=" + StringUtils.encode(answers) +
                    "&pathInfo=" + StringUtils.encode(pathInfo) +
                    "&pathMode=" + StringUtils.encode(pathMode) +
                    "&choice=" + StringUtils.encode(choice) +
                    "&answer=" + StringUtils.encode(answer) +
                    "&studentUid=" + StringUtils.encode(studentUid) +
                    "&purpose=" + StringUtils.encode(purpose) +
                    "&classCommonData=" + StringUtils.encode(classCommonData) +
                    "&multiCorrectFlag=" + StringUtils.encode(multiCorrectFlag) +
                    "&right=" + right;
        }

        /**
         * @param classId         班级id
         * @param courseId        课程id
         * @param groupId         上课id
         * @param lessonId        课次id
         * @param interactId      问题id
         * @param liveRoomId      直播id
         * @param bizType         问题bizType
         * @param policy          答题投放策略
         * @param roomType        课程 type
         * @param pathInfo        课件类型
         * @param pathMode        教材版本
         * @param answers         答案 json
         * @param classCommonData 扩展数据
         */
        public static SubmitRequest create(String classId,
                                           String courseId,
                                           String groupId,
                                           String lessonId,
                                           String interactId,
                                           String liveRoomId,
                                           String bizType,
                                           String policy,
                                           String roomType,
                                           String pathInfo,
                                           String pathMode,
                                           String answers,
                                           String classCommonData) {
            // Because create is static, the proxy gets null in place of this, and true where the
            // instance methods pass false.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{classId, courseId, groupId, lessonId,
                    interactId, liveRoomId, bizType, policy, roomType, pathInfo, pathMode, answers,
                    classCommonData}, null, changeQuickRedirect, true, 38244,
                    new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class}, SubmitRequest.class);
            if (result.isSupported) {
                return (SubmitRequest) result.result;
            }
            // choice, answer, studentUid, purpose and multiCorrectFlag become empty strings rather
            // than null, and right is fixed at 1. As a result, getParams maps those five keys to
            // "" and toString ends with &right=1.
            return new SubmitRequest(classId, courseId,
                    groupId, lessonId,
                    interactId, liveRoomId,
                    bizType, policy,
                    roomType, pathInfo,
                    pathMode, answers,
                    "", "",
                    "", "",
                    "", classCommonData, 1);
        }

        /**
         * @param classId         班级id
         * @param courseId        课程id
         * @param groupId         上课id
         * @param lessonId        课次id
         * @param interactId      问题id
         * @param liveRoomId      直播id
         * @param bizType         问题bizType
         * @param policy          答题投放策略
         * @param roomType        课程 type
         * @param pathInfo        课件类型
         * @param pathMode        教材版本
         * @param answers         答案 json
         * @param classCommonData 扩展数据
         */
        public static SubmitRequest create(String classId,
                                           String courseId,
                                           String groupId,
                                           String lessonId,
                                           String interactId,
                                           String liveRoomId,
                                           String bizType,
                                           String policy,
                                           String roomType,
                                           String pathInfo,
                                           String pathMode,
                                           String answers,
                                           String classCommonData,
                                           int right) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{classId, courseId, groupId, lessonId,
                    interactId, liveRoomId, bizType, policy, roomType, pathInfo, pathMode, answers,
                    classCommonData, right}, null, changeQuickRedirect, true, 38245,
                    new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, int.class}, SubmitRequest.class);
            if (result.isSupported) {
                return (SubmitRequest) result.result;
            }
            // Works like the shorter create except that right is passed through. For example,
            // passing 0 gives a URL ending in &right=0 and a params entry of right=0.
            return new SubmitRequest(classId, courseId,
                    groupId, lessonId,
                    interactId, liveRoomId,
                    bizType, policy,
                    roomType, pathInfo,
                    pathMode, answers,
                    "", "",
                    "", "",
                    "", classCommonData, right);
        }

        /**
         * @param classId          班级 id
         * @param courseId         课程 id
         * @param groupId          上课 id
         * @param lessonId         课次 id
         * @param interactId       问题 id
         * @param liveRoomId       直播间 id
         * @param bizType          问题 bizType
         * @param policy           答题投放策略
         * @param roomType         课程 type
         * @param pathInfo         课件类型
         * @param pathMode         课件版本
         * @param answers          答案 json 时使用
         * @param choice           选择题+统计折线图,选项,可多选
         * @param answer           问答题,答案
         * @param studentUid       功能型互动问题,课程学生 uid
         * @param purpose          功能型互动问题,提交类型
         * @param multiCorrectFlag 统计类多题型,传0
         * @param classCommonData  问题下发的扩展信息
         */
        public static SubmitRequest create(String classId,
                                           String courseId,
                                           String groupId,
                                           String lessonId,
                                           String interactId,
                                           String liveRoomId,
                                           String bizType,
                                           String policy,
                                           String roomType,
                                           String pathInfo,
                                           String pathMode,
                                           String answers,
                                           String choice,
                                           String answer,
                                           String studentUid,
                                           String purpose,
                                           String multiCorrectFlag,
                                           String classCommonData,
                                           int right) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{classId, courseId, groupId, lessonId,
                    interactId, liveRoomId, bizType, policy, roomType, pathInfo, pathMode, answers, choice, answer,
                    studentUid, purpose, multiCorrectFlag, classCommonData, right}, null, changeQuickRedirect, true,
                    38246,
                    new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, String.class,
                            int.class}, SubmitRequest.class);
            if (result.isSupported) {
                return (SubmitRequest) result.result;
            }
            // Every argument is passed through unchanged, so, unlike the shorter overloads, a null
            // choice or answer stays null in the request.
            return new SubmitRequest(classId, courseId,
                    groupId, lessonId,
                    interactId, liveRoomId,
                    bizType, policy,
                    roomType, pathInfo,
                    pathMode, answers,
                    choice, answer,
                    studentUid, purpose,
                    multiCorrectFlag, classCommonData, right);
        }


        /**
         * Every parameter except right is a String, so a call that swaps two of them still
         * compiles. Each create passes its arguments in exactly this order, with answers twelfth,
         * just before choice.
         */
        private SubmitRequest(String classId,
                              String courseId,
                              String groupId,
                              String lessonId,
                              String interactId,
                              String liveRoomId,
                              String bizType,
                              String policy,
                              String roomType,
                              String pathInfo,
                              String pathMode,
                              String answers,
                              String choice,
                              String answer,
                              String studentUid,
                              String purpose,
                              String multiCorrectFlag,
                              String classCommonData, int right) {
            // __url holds the same path that toString writes out directly, so changing one does
            // not change the other. toString puts the host for __pid, set just below, in front of
            // that path.
            this.__aClass = InteractSubmitData.class;
            this.__url = "/interactproxy/api/submit";
            this.__pid = "";
            this.__method = 1;
            this.classId = classId;
            this.courseId = courseId;
            this.groupId = groupId;
            this.lessonId = lessonId;
            this.interactId = interactId;
            this.liveRoomId = liveRoomId;
            this.bizType = bizType;
            this.policy = policy;
            this.roomType = roomType;
            this.answers = answers;
            this.pathInfo = pathInfo;
            this.pathMode = pathMode;
            this.choice = choice;
            this.answer = answer;
            this.studentUid = studentUid;
            this.purpose = purpose;
            this.multiCorrectFlag = multiCorrectFlag;
            this.classCommonData = classCommonData;
            this.right = right;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Map<String, Object> getParams() {
            // As in toString, a supported patch result replaces the map built below. The result is
            // cast without a check, and the @SuppressWarnings annotation silences that warning.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38242,
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, Object>) result.result;
            }
            // A new map is built on every call, with 19 keys. classCommonData and right are
            // included here as in toString. Null fields are stored as null values,
            // which HashMap permits.
            Map<String, Object> params = new HashMap<>();
            params.put("classId", classId);
            params.put("courseId", courseId);
            params.put("groupId", groupId);
            params.put("lessonId", lessonId);
            params.put("interactId", interactId);
            params.put("liveRoomId", liveRoomId);
            params.put("bizType", bizType);
            params.put("policy", policy);
            params.put("roomType", roomType);
            params.put("answers", answers);
            params.put("pathInfo", pathInfo);
            params.put("pathMode", pathMode);
            params.put("choice", choice);
            params.put("answer", answer);
            params.put("studentUid", studentUid);
            params.put("purpose", purpose);
            params.put("multiCorrectFlag", multiCorrectFlag);
            params.put("classCommonData", classCommonData);
            // right is boxed to an Integer here, so it is the one value in the map that is never
            // null.
            params.put("right", right);
            return params;
        }
    }
}
