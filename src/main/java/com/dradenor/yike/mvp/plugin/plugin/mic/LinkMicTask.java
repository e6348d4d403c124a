/*
 * Plugin parameter object that keeps a text string and its own copy of the lesson id beside the
 * base parameters built from activity, lesson and interaction ids.
 */
package com.dradenor.yike.mvp.plugin.plugin.mic;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class LinkMicTask extends PluginParams {
    public String text;
    public long lessonId;

    public LinkMicTask(LiveBaseActivity liveBaseActivity, long lessonId, long interactId, String str) {
        super(liveBaseActivity, lessonId, interactId);
        this.text = str;
        this.lessonId = lessonId;
    }
}
