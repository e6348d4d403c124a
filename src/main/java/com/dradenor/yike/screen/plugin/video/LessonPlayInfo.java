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
    /** 1: the lesson is live (not a replay of a live stream). */
    public int liveMode = 0;
    /** 1: the player runs in the half-screen layout; player events are reported only then. */
    public int halfMode = 0;
    /** Hardware decoding switch handed to the player options. */
    public int hardwareDecode = 0;
    /** Size of the right-hand (teacher) video, for the player options. */
    public int rightWidth = 0;
    public int rightHeight = 0;
}
