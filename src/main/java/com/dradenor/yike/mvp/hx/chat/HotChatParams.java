/*
 * Carries the inputs of the hot-word chat plugin: the activity, room, class, user, mode, message
 * content and the room info's list of hot words, on top of the live and plugin ids handed to
 * PluginParams. The second constructor delegates to the first and only adds the extra string, so
 * both fill the same fields.
 */
package com.dradenor.yike.mvp.hx.chat;

import android.app.Activity;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

import java.util.List;

public class HotChatParams extends PluginParams {
    public List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWordList;

    public long roomId;
    public long classId;
    public String content;
    public long userId;
    public int mode;
    public String extra;
    public Activity activity2;
    /** The room's course and lesson, as passed to the plugin params (end and start). */
    public long courseId;
    public long lessonId;

    public HotChatParams(LiveBaseActivity activity, long liveId, long pluginId, long classId, String content,
                         List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWordList, long roomId, long userId, int mode) {
        super(activity, liveId, pluginId);
        // activity2 keeps the same activity given to the superclass, typed as a plain Activity.
        this.activity2 = activity;
        // courseId takes pluginId and lessonId takes liveId, the same two values passed to super
        // above.
        this.courseId = pluginId;
        this.lessonId = liveId;
        this.hotWordList = hotWordList;
        this.roomId = roomId;
        this.classId = classId;
        this.content = content;
        this.userId = userId;
        this.mode = mode;
    }

    public HotChatParams(LiveBaseActivity activity, long liveId, long pluginId, long classId, String content,
                         List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWordList, long roomId, long userId, int mode,
                         String extra) {
        // With the nine-argument constructor extra is never set and stays null.
        this(activity, liveId, pluginId, classId, content, hotWordList, roomId, userId, mode);
        this.extra = extra;
    }
}
