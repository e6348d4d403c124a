package com.dradenor.yike.screen.plugin.video;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.syronix.airclass.live.plugin.base.PluginType;

import java.util.List;

/**
 * Plain holder filled by callers; ids stay -1 until set, and the player listener compares
 * liveStatus with 1 for each report.
 */
public class LessonPlayInfo {
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList;
    public int defaultClarity;
    public PluginType playInfo;
    public int cdnIndex = 0;
    public int liveStatus = 0;
    public long courseId = -1;
    public long lessonId = -1;
    public int sourceType = 0;
    public int bufferTime = 0;
}
