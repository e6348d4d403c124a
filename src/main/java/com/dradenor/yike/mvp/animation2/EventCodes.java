/*
 * Defines this feature's tracking events as static LiveEvent fields, each built from a display
 * name, an event code and EventTracker2.DEFAULT_TYPE. Codes fall into an AIBX_ series and a J95_
 * series. Every field is created once when the class loads and is public and not final. The later
 * upper-case names partly reuse earlier objects instead of creating new ones.
 */
package com.dradenor.yike.mvp.animation2;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * AI伴学的埋点
 */
public class EventCodes {
    // AI伴学开关状态
    public static LiveEvent aiSwitchEvent = new LiveEvent("AI伴学开关", "AIBX_000", EventTracker2.DEFAULT_TYPE);
    // 破冰、激励流程开始
    public static LiveEvent breakIceStartEvent = new LiveEvent("破冰、激励流程开始", "AIBX_001", EventTracker2.DEFAULT_TYPE);
    // 破冰、激励流程结束
    public static LiveEvent breakIceEndEvent = new LiveEvent("破冰、激励流程结束", "AIBX_002", EventTracker2.DEFAULT_TYPE);
    // 加载异常
    public static LiveEvent loadErrorEvent = new LiveEvent("加载异常", "AIBX_003", EventTracker2.DEFAULT_TYPE);
    // 奖励弹窗触发
    public static LiveEvent rewardPopupEvent = new LiveEvent("奖励弹窗触发", "AIBX_012", EventTracker2.DEFAULT_TYPE);

    // 破冰
    public static LiveEvent breakIceEvent = new LiveEvent("破冰", "J95_001", EventTracker2.DEFAULT_TYPE);
    // give5
    public static LiveEvent give5Event = new LiveEvent("give5", "J95_002", EventTracker2.DEFAULT_TYPE);
    // 破冰-跳过
    public static LiveEvent breakIceSkipEvent = new LiveEvent("破冰-跳过", "J95_003", EventTracker2.DEFAULT_TYPE);
    // 奖励播报
    public static LiveEvent rewardReportEvent = new LiveEvent("奖励播报", "J95_004", EventTracker2.DEFAULT_TYPE);
    // give5 点击
    public static LiveEvent give5ClickEvent = new LiveEvent("give5点击", "J95_005", EventTracker2.DEFAULT_TYPE);
    // 离席监测
    public static LiveEvent offSeatMonitorEvent = new LiveEvent("离席监测", "J95_006", EventTracker2.DEFAULT_TYPE);
    // 距离监测
    public static LiveEvent distanceMonitorEvent = new LiveEvent("距离监测", "J95_007", EventTracker2.DEFAULT_TYPE);
    // 错题收录
    public static LiveEvent wrongQuestionEvent = new LiveEvent("错题收录", "J95_008", EventTracker2.DEFAULT_TYPE);
    // 切出教室
    public static LiveEvent exitClassroomEvent = new LiveEvent("切出教室", "J95_009", EventTracker2.DEFAULT_TYPE);
    // 连续不互动
    public static LiveEvent continuousNoInteractEvent = new LiveEvent("连续不互动", "J95_010", EventTracker2.DEFAULT_TYPE);
    // 连对表扬
    public static LiveEvent matchTableEvent = new LiveEvent("连对表扬", "J95_011", EventTracker2.DEFAULT_TYPE);
    // 课后总结
    public static LiveEvent lessonSummaryEvent = new LiveEvent("课后总结", "J95_012", EventTracker2.DEFAULT_TYPE);
    // 破冰页展现
    public static LiveEvent breakIceShowEvent = new LiveEvent("破冰-展现", "J95_013", EventTracker2.DEFAULT_TYPE);
    // 课前页面展现、离开
    public static LiveEvent PAGE_SHOW = new LiveEvent("课前页面展现", "AIBX_004", EventTracker2.DEFAULT_TYPE);
    /**
     * PAGE_SHOW and PAGE_LEAVE carry the consecutive codes AIBX_004 and AIBX_005, for showing and
     * leaving the pre-class page.
     */
    public static LiveEvent PAGE_LEAVE = new LiveEvent("课前页面离开", "AIBX_005", EventTracker2.DEFAULT_TYPE);
    // 击掌页展现、点击
    public static LiveEvent GIMME_FIVE_SHOW = new LiveEvent("give5展现", "J95_014", EventTracker2.DEFAULT_TYPE);
    /**
     * Like RESOURCE_LOAD_FAIL below, this copies the reference of an existing event, so both names
     * track the same object and code (J95_005 here, AIBX_003 there); the copy happens once at
     * class load, so reassigning give5ClickEvent later would not change GIMME_FIVE_CLICK.
     */
    public static LiveEvent GIMME_FIVE_CLICK = give5ClickEvent;
    // 资源加载失败
    public static LiveEvent RESOURCE_LOAD_FAIL = loadErrorEvent;
}
