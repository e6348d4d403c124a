/*
 * Holds top bar data as public mutable fields with no logic and no View references. liveStatus
 * starts at 0 and the rest at Java defaults. MoreMenuManager reads roomContext, roomName and
 * lessonId, and it indexes clarityList by the tag of a clicked clarity option.
 */
package com.dradenor.yike.screen.plugin.bar.model;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.syronix.airclass.live.plugin.base.PluginType;

import java.util.List;

/**
 * BarState - 数据类，存储顶部Bar状态（不含View）
 */
public class BarState {
    // 房间类型
    public PluginType roomContext;
    // 房间ID
    public long lessonId;
    public long courseId;
    // 录播标题
    public String lessonTitle;
    // 房间名称
    public String roomName;
    // 直播状态
    public int liveStatus = 0;
    // 开始时间
    public long startTime;
    // 录播总时长
    public long duration;
    // 播放清晰度
    public int currentClarity;
    // 录播章节索引
    public int lessonIndex;
    // 录播封面
    public String coverUrl;
    // 清晰度列表
    public List<Courselessoncontent.ClarityCdnListItem> clarityList;

    public int splitScreenSwitch;
    public String pushAddress;
    // 顶部Bar模式，直播模式
    public int barMode;
    public int liveMode;
    public long lessonStartTime;
    public String teacherName;
    public long liveDuration;
    public int liveRoomState;
}
