package com.dradenor.yike.screen.plugin.videoui;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.syronix.airclass.live.plugin.base.PluginType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a video plugin's playback, layout, clarity and room data as public mutable fields with no
 * methods. Any holder of the reference reads and writes them directly, and no synchronisation is
 * applied.
 */
public class VideoUiState {
    public PluginType plugin;

    public int mode = 0;

    /**
     * Starts at -1 until assigned, so a recorded value of 0 stays distinguishable from an unset
     * one.
     */
    public long startTime = -1; // 插件进入时间
    public long endTime = -1; // 插件结束时间

    //方向
    public int orientation = 0;

    //起始播放位置
    public long lastPosition = -1;

    //播放结束的原因
    public int errorCode = 0;
    //播放阶段
    public int bufferState = 0;
    public long startPosition = 0;
    //缓存到哪里
    public long bufferedPosition = 0;
    //总播放播放时长
    public long totalDuration = 0;
    //播放地址
    public String streamUrl = "";

    public int state;
    public long seekPosition = 0;
    public long playPosition = 0;
    public String title = "";
    public String subtitle = "";
    /**
     * urlList starts null, as do scorePrivilege and clarityCdnList, so check them before use;
     * title, subtitle and streamUrl start empty instead.
     */
    public ArrayList<String> urlList;
    public long duration;
    public int retryCount;

    public int videoWidth;
    public int videoHeight;
    public int serverWidth;
    public Courselessoncontent.ScorePrivilegeInfo scorePrivilege;

    /**
     * 画质相关
     */
    // 当前选中画质索引
    public int clarityIndex;
    // 画质信息
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList;

    public int lessonType;

    /** The room's lesson, student and switches, as the room data has them. */
    public long courseId;
    public long lessonId;
    public long classId;
    public long liveRoomId;
    public int courseType;
    /**
     * lessonName, pushAddress, studentName, conventionTxt and nodeName have no initialiser and
     * stay null until assigned.
     */
    public String lessonName;
    public long lessonTime;
    public int lessonStatus;
    public int cdnDotSwitch;
    public int splitScreenSwitch;
    public String pushAddress;
    public String studentName;
    public TeachingInitroom.StudentInfo.StuExtData stuExtData;
    public int isNewStudent;
    public int isFocusStudent;
    public int chatSwitch;
    public int chatWordCount;
    public int videoBufferTime;
    public String conventionTxt;
    public long isNode;
    public long nodeId;
    public String nodeName;
    public TeachingInitroom.CourseInfo.LiveSwitching liveSwitching;
}
