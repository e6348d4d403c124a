/*
 * Holds the course-home and chapter-detail analytics events as shared static LiveEvent constants,
 * each pairing a readable description with an event code, plus a track method that reports one of
 * them. track puts the course id and course status in front of any caller-supplied extras as
 * key/value strings and hands the combined array to EventTracker2.
 */
package com.dradenor.yike.senior.coursestat;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class CourseEventLogger {
    /**
     * Robust patch redirect consulted by PatchProxy.proxy at the start of track.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 课程主页
    public static LiveEvent courseHomeEnter = new LiveEvent("课程主页:进入课程主页中点击进入课程主页", "KZ_N5_0_1");
    public static LiveEvent courseHomeBack = new LiveEvent("课程主页:返回入口中点击返回上课首页触发", "YK_N111_17_2");
    public static LiveEvent courseHomeMore = new LiveEvent("课程主页:更多入口中点击查看更多功能触发", "YK_N111_18_2");
    public static LiveEvent courseHomeWechat = new LiveEvent("课程主页:班主任微信-添加微信中点击添加微信触发", "YK_N111_38_2");
    public static LiveEvent courseHomeTaskRule = new LiveEvent("课程主页:查看任务规则入口中点击查看规则触发", "YK_N111_25_2");
    public static LiveEvent courseHomeRewardBox = new LiveEvent("课程主页:奖品宝箱中点击奖品宝箱（未获得状态）触发", "YK_N111_26_2");

    public static LiveEvent courseHomeRewardNotReached = new LiveEvent("课程主页:点击未达到领取条件弹窗>知道了按钮触发蒙层关闭", "YK_N111_27_2");
    public static LiveEvent courseHomeRewardBoxDone = new LiveEvent("课程主页:点击奖品宝箱（已获得状态）-核对地址", "YK_N111_28_2");

    public static LiveEvent courseHomeCheckupFinish = new LiveEvent("课程主页:摸底测-去完成按钮中点击摸底测-去完成按钮触发", "YK_N111_32_2");
    public static LiveEvent courseHomeCheckupResult = new LiveEvent("课程主页:摸底测-看结果按钮中点击摸底测-去完成按钮触发", "YK_N111_33_2");
    public static LiveEvent courseHomeCheckupExpired = new LiveEvent("课程主页:摸底测-已过期卡片中摸底测-已过期卡片点击触发", "YK_N111_34_2");

    public static LiveEvent courseHomeStageTest = new LiveEvent("课程主页:阶段测卡片中点击阶段测卡片触发", "YK_N111_35_2");

    public static LiveEvent courseHomeStageReportUnlock = new LiveEvent("课程主页:阶段报告-查看按钮中点击阶段报告-解锁状态触发", "YK_N111_36_2");

    public static LiveEvent courseHomeChapterCard = new LiveEvent("课程主页:章节卡片中点击章节卡片触发", "YK_N111_39_2");

    public static LiveEvent courseHomeChapterClassroom = new LiveEvent("课程主页:章节卡片-进教室入口中点击进教室入口触发", "KZ_N5_13_2");

    public static LiveEvent courseHomeNextLesson = new LiveEvent("课程主页:下一节课中点击下一节课", "YK_N111_29_2");

    // 章节详情
    public static LiveEvent chapterDetailShow = new LiveEvent("章节详情:页面展示", "KZ_N1_0_1");
    public static LiveEvent chapterDetailPreview = new LiveEvent("章节详情:课前预习卡片点击", "KZ_N1_5_2");
    public static LiveEvent chapterDetailBack = new LiveEvent("章节详情:返回入口", "YK_N107_10_2");
    public static LiveEvent chapterDetailEnterClass = new LiveEvent("章节详情:进入教室按钮", "KZ_N1_6_2");
    public static LiveEvent chapterDetailEnterClassEarly = new LiveEvent("章节详情:提前进教室”按钮", "YK_N107_11_2");
    public static LiveEvent chapterDetailReport = new LiveEvent("章节详情:课堂报告-查看按钮*", "YK_N107_12_2");
    public static LiveEvent chapterDetailReplay = new LiveEvent("章节详情:看回放”按钮", "YK_N107_9_2");
    public static LiveEvent chapterDetailConsolidate = new LiveEvent("章节详情:巩固练习卡片", "YK_N107_13_2");
    public static LiveEvent chapterDetailStarRelease = new LiveEvent("章节详情:星星发放蒙层", "YK_N107_15_1");
    public static LiveEvent chapterDetailStarReleaseOk = new LiveEvent("章节详情:星星发放蒙层-好的按钮", "YK_N107_16_2");
    public static LiveEvent chapterDetailMedalDialog = new LiveEvent("章节详情页:更多-转班弹窗展示", "YK_N245_0_1");
    public static LiveEvent chapterDetailMedalConvert = new LiveEvent("章节详情页:更多-转班弹窗转班按钮点击", "YK_N245_1_2");
    public static LiveEvent chapterDetailMedalCancel = new LiveEvent("章节详情页:更多-转班弹窗取消按钮点击", "YK_N245_2_2");

    public static LiveEvent myCoursePageShow = new LiveEvent("我的课程页展示", "YK_N246_0_1");
    public static LiveEvent chapterDetailPageShow = new LiveEvent("章节详情页展示", "YK_N107_17_2");
    public static LiveEvent chapterDetailTargetShow = new LiveEvent("章节详情页目标展示", "YK_N107_20_2");



    /**
     * 埋点统计方法
     * @param eventType 埋点类型
     * @param courseId 课程id
     * @param courseStatus 课程状态
     * @param extraData 额外数据
     */
    public static void track(LiveEvent eventType, long courseId, int courseStatus, String... extraData) {
        // Patch hook: courseId and courseStatus are boxed into the argument array, and a supported
        // patch replaces the rest of the method.
        if (PatchProxy.proxy(new Object[]{eventType, new Long(courseId), new Integer(courseStatus), extraData}, null, changeQuickRedirect, true, 52311, new Class[]{LiveEvent.class, Long.TYPE, Integer.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // 拼接课程参数与额外数据
        ArrayList<String> list = new ArrayList();
        // Keys come before their values, so the result is a flat key/value sequence; e.g. courseId
        // 123, courseStatus 2 and extras "from","home" give courseID,123,courseStatus,2,from,home.
        list.add("courseID");
        list.add("" + courseId);
        list.add("courseStatus");
        list.add("" + courseStatus);
        // With no extras only the four course entries remain; passing an explicit null array makes
        // Arrays.asList throw NullPointerException before anything is reported.
        list.addAll(Arrays.asList(extraData));
        // 将列表转换为数组，再进行统计
        extraData = new String[list.size()];
        // 将list中的数据转移到数组
        int count = 0;
        // Copies in list order, which keeps the key/value pairing built above.
        for (String string : list) {
            extraData[count] = string;
            count++;
        }
        // 上报埋点
        EventTracker2.track(eventType, extraData);
    }
}
