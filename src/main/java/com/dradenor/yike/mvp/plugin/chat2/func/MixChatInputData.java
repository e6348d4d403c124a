/*
 * Parameter object for the chat button plugin that holds the activity, the lesson and course ids
 * and a list of chat text models. Its equals, hashCode and toString cover all four fields. The
 * nested companion turns the room's hot-word items into ChatTextInfo models and is reached through
 * the static fromHotWords.
 */
package com.dradenor.yike.mvp.plugin.chat2.func;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MixChatInputData extends PluginParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();
    /**
     * Passed to the superclass constructor and also kept here; equals, hashCode and toString read
     * these fields.
     */
    private LiveBaseActivity context;
    private long lessonId;
    private long courseId;
    /**
     * Holds the caller's list itself, so later changes to that list show up in equals, hashCode
     * and toString.
     */
    private final ArrayList<ChatTextInfo> chatModel;


    public MixChatInputData(LiveBaseActivity context,
                            long lessonId, long courseId,
                            ArrayList<ChatTextInfo> chatModel) {
        super(context, lessonId, courseId);
        this.context = context;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.chatModel = chatModel;
    }

    public final long getLessonId() {
        return lessonId;
    }

    public final long getCourseId() {
        return courseId;
    }

    @Override
    public boolean equals(Object o) {
        // Unless a hot patch answers first, equality needs the same class and equal context, ids
        // and chatModel. Objects.equals lets a null context or list match only another null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 44249,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof MixChatInputData)) {
            return false;
        }
        MixChatInputData other = (MixChatInputData) o;
        if (!Objects.equals(context, other.context)) {
            return false;
        }
        if (lessonId != other.lessonId) {
            return false;
        }
        if (courseId != other.courseId) {
            return false;
        }
        if (!Objects.equals(chatModel, other.chatModel)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44248, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Mixes the fields in order with a multiplier of 31. If each part hashed to 1, the result
        // would be ((1*31+1)*31+1)*31+1 = 30784. Long.hashCode folds the high and low 32 bits
        // together, so a lessonId of 5 adds 5.
        return ((context.hashCode() * 31 + Long.hashCode(lessonId)) * 31 + Long.hashCode(courseId)) * 31
                + chatModel.hashCode();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44247, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A patched string is returned as is when a hot patch handles the call.
        return "MixChatInputData(context=" + context + ", lessonId=" + lessonId + ", courseId=" + courseId
                + ", chatModel=" + chatModel + ")";
    }

    /** The hot words of the room as the chat's text models. */
    public static ArrayList<ChatTextInfo> fromHotWords(List<? extends TeachingInitroom.RoomInfoItem.HotWordItem> list) {
        // Static shortcut to the shared Companion instance.
        return Companion.buildChatModel$biz_live_mix_lesson_lib_release(list);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 把热词列表转换为聊天文本模型
         */
        public final ArrayList<ChatTextInfo> buildChatModel$biz_live_mix_lesson_lib_release(List<? extends TeachingInitroom.RoomInfoItem.HotWordItem> list) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 44250,
                    new Class[]{List.class}, ArrayList.class);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
            // A new list is built on each call, so callers can change it without touching the
            // input.
            ArrayList<ChatTextInfo> chatTextInfos = new ArrayList<>();
            // Null input returns this empty list rather than null.
            if (list == null) {
                return chatTextInfos;
            }
            // Copies word, color and inner from each item into a new ChatTextInfo. The input order
            // is kept, with one model per item, duplicates included.
            for (TeachingInitroom.RoomInfoItem.HotWordItem item : list) {
                ChatTextInfo info = new ChatTextInfo();
                info.setWord(item.word);
                info.setColor(item.color);
                info.setInner(item.inner);
                chatTextInfos.add(info);
            }
            return chatTextInfos;
        }

        private Companion() {
        }
    }
}
