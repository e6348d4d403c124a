/*
 * Routes chat messages either to a toast view, as a ConcernWarnInfo, or to a per-student bubble
 * handler kept in a shared static map. Both paths take their display time from the room's cached
 * app config, looked up by the two long arguments. flushHandlers later runs execute on each stored
 * handler whose isReady returns true, so it only reaches bubbles created earlier through
 * showBubble.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ConcernWarnInfo;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

import java.util.HashMap;

public final class ChatMessageManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ChatMessageManager INSTANCE = new ChatMessageManager();
    /**
     * Only showBubble writes this map and nothing here removes from it, so it keeps the most
     * recent handler for each key until a new one replaces it.
     */
    private static HashMap<String, ChatMessageHandler<?>> handlers = new HashMap<>();

    private ChatMessageManager() {
    }

    public final void displayMessage(ChatMessageModel messageModel, IntelligentConcernToastView toastView, long j, long j2) {
        // When a hotfix patch claims this method, the proxy runs it instead and the body below is
        // skipped; the same guard opens each method here.
        if (PatchProxy.proxy(new Object[]{messageModel, toastView, new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 46424, new Class[]{ChatMessageModel.class, IntelligentConcernToastView.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(messageModel, "messageModel");
        Intrinsics.checkNotNullParameter(toastView, "mToastView");
        ConcernWarnInfo concernWarnInfo = new ConcernWarnInfo();
        // Type 1 is fixed for chat messages. Duration comes from the model's uType, while
        // repeatCount carries the room's display time, narrowed to int, so values beyond int range
        // wrap.
        concernWarnInfo.type = 1;
        concernWarnInfo.content = messageModel.message;
        concernWarnInfo.duration = messageModel.uType;
        concernWarnInfo.repeatCount = (int) getDisplayChatTime(j, j2);
        toastView.showMessage(concernWarnInfo);
    }

    public final void showBubble(Context context, ChatMessageModel messageModel, boolean z, long j, long j2) {
        if (PatchProxy.proxy(new Object[]{context, messageModel, new Byte(z ? (byte) 1 : (byte) 0), new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 46425, new Class[]{Context.class, ChatMessageModel.class, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(messageModel, "messageModel");
        // Handlers are keyed per student. Each message gets a new ChatBubbleView bound to it and
        // the same j, j2, which replaces the student's entry so flushHandlers reaches it; a bubble
        // still showing is never attached a second time.
        ChatMessageHandler<?> chatMessageHandler = (ChatMessageHandler<?>) new ChatBubbleView(context).bind(messageModel, j, j2);
        handlers.put("student_" + messageModel.uid, chatMessageHandler);
        ChatMessageHandler<?> chatMessageHandler2 = chatMessageHandler;
        // The same display time from the room config is passed to show, together with the caller's
        // flag z.
        chatMessageHandler2.show(messageModel, getDisplayChatTime(j, j2), z);
    }

    /** Same as {@link #displayMessage}. */
    public final void addMessage(ChatMessageModel messageModel, IntelligentConcernToastView toastView, long j, long j2) {
        displayMessage(messageModel, toastView, j, j2);
    }

    /** Same as {@link #showBubble}. */
    public final void addMessage(Context context, ChatMessageModel messageModel, boolean z, long j, long j2) {
        showBubble(context, messageModel, z, j, j2);
    }

    public final void flushHandlers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Handlers that are not yet ready are skipped but stay in the map, so a later flush can
        // still run them.
        for (ChatMessageHandler<?> handler : handlers.values()) {
            if (handler.isReady()) {
                handler.execute();
            }
        }
    }

    private final long getDisplayChatTime(long j, long j2) {
        Object[] objArr = {new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 46427, new Class[]{cls, cls}, cls);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // j and j2 pass unchanged to the room cache as its lookup, and the result is the chat
        // section's displayChatTime.
        long j3 = InitRoomCache.getInstance().getValue(j, j2).appConfig.chat.displayChatTime;
        return j3;
    }
}
