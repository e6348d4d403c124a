/*
 * Shows recorded chat messages in step with the playback position of a lesson video. The player's
 * time updates call getMessagesAt, which reads per-minute message lists from msgCache and sends a
 * network request for a minute that is not cached yet. VideoMessageResponseListener later turns
 * the response into messages through convertRecords and stores them in msgCache under that minute.
 * The resulting list goes to the chat panel service only when its last message differs from
 * lastMessages. After a seek completes, the panel is released after 100 ms.
 */
package com.dradenor.yike.mvp.plugin.chat2.playback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.os.Handler;

import androidx.collection.LruCache;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.common.net.model.v1.VideomessageV2;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.ActivityHandler;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService;
import com.dradenor.yike.mvp.plugin.chat2.playback.config.MsgListInfo;
import com.dradenor.yike.mvp.plugin.chat2.playback.config.PlaybackChatHelper;
import com.dradenor.yike.mvp.plugin.chat2.playback.config.PlaybackDependencies;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PlaybackChatPlugin extends PluginPresenterV2<Activity> {
    /**
     * Passed to PatchProxy.proxy by the methods of this class; when the returned result reports
     * isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();

    private final Activity activity;
    private final long sessionId;
    private final long classId;
    private final long lessonId;
    private final UserStatusManager userStatusManager;
    private final PlaybackDependencies requester;
    private Handler handler;
    private PlayerComponent player;

    /**
     * Message lists keyed by minute index of the video; an LruCache of size 30 keeps at most 30
     * minutes and evicts the least recently used, and only VideoMessageResponseListener puts
     * entries.
     */
    private LruCache<Integer, MsgListInfo> msgCache;
    /**
     * The minute most recently sent to the network, or -1 before any request; only this single
     * minute is remembered.
     */
    private int lastRequestedMinute;
    /**
     * The list last produced for a time update, kept so the next list can be compared and an
     * unchanged panel is not refilled.
     */
    private List<? extends ChatMsgInfo> lastMessages;

    public final PlaybackDependencies getRequester() {
        return this.requester;
    }

    public final LruCache<Integer, MsgListInfo> getMsgCache() {
        return this.msgCache;
    }

    public PlaybackChatPlugin(Activity activity,
                              long sessionId,
                              long classId,
                              long lessonId,
                              UserStatusManager userStatusManager,
                              PlaybackDependencies requester) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "act");
        Intrinsics.checkNotNullParameter(userStatusManager, "userStatusManager");
        Intrinsics.checkNotNullParameter(requester, "requester");

        this.activity = activity;
        this.sessionId = sessionId;
        this.classId = classId;
        this.lessonId = lessonId;
        this.userStatusManager = userStatusManager;
        this.requester = requester;

        this.msgCache = new LruCache<>(30);
        this.lastRequestedMinute = -1;

        initHandler();
        initPlayer();
    }

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        // The cast requires the activity to be a LiveBaseActivity, otherwise construction fails
        // with a ClassCastException.
        this.handler = new ActivityHandler<>((LiveBaseActivity) activity);
    }

    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The player comes from the requester; when it is null no listener is registered and
        // playback never drives the chat panel.
        PlayerComponent playerComponent = this.requester.getPlayer();
        this.player = playerComponent;
        if (playerComponent != null) {
            playerComponent.setPlayerListener(new PlayerEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTimeUpdate(long payTime, boolean isSeekComplete) {
                    if (PatchProxy.proxy(new Object[]{new Long(payTime), new Byte(isSeekComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44275, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    PlaybackChatHelper.INSTANCE.getLogger().e("ChatPlugin", "onTimeUpdate payTime:" + payTime + "  isSeekComplete：" + isSeekComplete);
                    // payTime is in milliseconds and is truncated to whole seconds, e.g. 125,400
                    // ms becomes 125 s, which getMessagesAt maps to minute 2.
                    List<ChatMsgInfo> msgInfoList = PlaybackChatPlugin.this.getMessagesAt((int) (payTime / 1000));
                    // An empty list returns before lastMessages is updated, so the previous list
                    // stays as the comparison base.
                    if (msgInfoList.isEmpty()) {
                        return;
                    }
                    // The panel is refilled only when the last message changed; lastMessages is
                    // replaced either way.
                    if (!isLastMessageSame(PlaybackChatPlugin.this, msgInfoList)) {
                        ChatPanelService mixService = PlaybackChatPlugin.this.getRequester().getMixService();
                        if (mixService != null) {
                            mixService.showMessages(msgInfoList);
                        }
                    }
                    PlaybackChatPlugin.this.lastMessages = msgInfoList;
                }

                @Override
                public void onSeekComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44276, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Handler handler = PlaybackChatPlugin.this.handler;
                    if (handler != null) {
                        // Releasing the panel is posted 100 ms after the seek completes; with no
                        // handler nothing is scheduled.
                        handler.postDelayed(() -> onTickDelayed(PlaybackChatPlugin.this), 100L);
                    }
                }

                private static final void onTickDelayed(PlaybackChatPlugin plugin) {
                    if (PatchProxy.proxy(new Object[]{plugin}, (Object) null, changeQuickRedirect, true, 44277, new Class[]{PlaybackChatPlugin.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Throws a NullPointerException if the plugin passed by the posted lambda is
                    // null.
                    Intrinsics.checkNotNullParameter(plugin, "this$0");
                    ChatPanelService mixService = plugin.getRequester().getMixService();
                    if (mixService != null) {
                        mixService.release();
                    }
                }

                @Override
                public void onPrepared() {
                }
            });
        }
    }

    /**
     * Returns true only when a previous list exists, both lists have the same non-zero size and
     * their last elements are equal by Intrinsics.areEqual, which tolerates nulls. Example: a
     * previous list of 4 and a new list of 4 ending in the same message gives true, so nothing is
     * redrawn; a new list of 5 gives false. The index num - 1 is valid for msgInfos because the
     * sizes were checked equal first.
     */
    private boolean hasSameLastMessage(List<? extends ChatMsgInfo> msgInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgInfos}, this, changeQuickRedirect, false, 44270, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        List<? extends ChatMsgInfo> list = this.lastMessages;
        if (list == null) {
            return false;
        }
        if (list != null) {
            Integer num = list != null ? Integer.valueOf(list.size()) : null;
            int size = msgInfos.size();
            if (num != null && num == size && num > 0) {
                return Intrinsics.areEqual(list.get(num - 1), msgInfos.get(num - 1));
            }
        }
        return false;
    }

    private void requestMinute(int minute) {
        if (PatchProxy.proxy(new Object[]{new Integer(minute)}, this, changeQuickRedirect, false, 44271, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A minute already cached, or the one last requested, is not sent again; because only one
        // minute is remembered, two uncached minutes requested in turn are each sent every time.
        if (this.msgCache.get(minute) != null) {
            return;
        } else if (this.lastRequestedMinute == minute) {
            return;
        }
        // The request's start offset is in seconds, so minute 3 asks from second 180.
        InputBase input = VideomessageV2.Input.buildInput(this.sessionId, this.classId, this.lessonId, minute * 60);
        Intrinsics.checkNotNullExpressionValue(input, "buildInput(\n            … * 60).toLong()\n        )");
        input.__needCache = true;
        // Recorded before sending so later ticks in the same minute do not resend while the
        // response is pending.
        this.lastRequestedMinute = minute;
        PlaybackChatHelper.INSTANCE.getLogger().e("ChatPlugin", "开始请求网络：" + minute);
        // The response listener stores the result under this minute; the error listener ignores
        // failures, so a failed minute stays uncached and is retried only after another minute has
        // been requested.
        LiveRequestSender.sendRequest(this.activity, (InputBase) input,
                (NetRequest.ResponseListener) new VideoMessageResponseListener(minute, this),
                (NetRequest.ErrorListener) new ResponseErrorListener());
    }

    /**
     * Maps server records to ChatMsgInfo objects in input order, copying sender details, content,
     * video time and label data, and emoticon data when present.
     */
    public final List<ChatMsgInfo> convertRecords(List<? extends VideomessageV2.RecordsItem> records) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 44272, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        ArrayList<ChatMsgInfo> msgInfoList = new ArrayList<>();
        // A null record list yields an empty list rather than null.
        if (records == null) {
            return (List) msgInfoList;
        }
        for (VideomessageV2.RecordsItem recordItem : records) {
            ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
            // Any exception while mapping one record, such as a missing sender, drops only that
            // record and is logged; the loop goes on with the next.
            try {
                chatMsgInfo.setUid(recordItem.sender.uid);
                chatMsgInfo.setName(recordItem.sender.realName);
                chatMsgInfo.setUname(recordItem.sender.uname);
                chatMsgInfo.setAvatar(recordItem.sender.avatar);
                chatMsgInfo.setAttrType((int) recordItem.sender.role);
                chatMsgInfo.setContent(recordItem.sendContent);
                chatMsgInfo.videoTime = (int) recordItem.videoTime;
                chatMsgInfo.labelId = recordItem.labelId;
                chatMsgInfo.personalTitleUrl = recordItem.personalTitleUrl;
                // A message is marked as the user's own when its uid equals the current user id
                // from LiveContext.
                chatMsgInfo.setSelf(chatMsgInfo.getUid() == LiveContext.getInstance().getUserId());
                // labelId is narrowed to int for the label URL lookup.
                chatMsgInfo.labelUrl = this.userStatusManager.getLabelUrl((int) chatMsgInfo.labelId);
                // Emoticon fields are copied only when the emoticon URL is not blank.
                if (recordItem.emoticon != null) {
                    String url = recordItem.emoticon.content.getUrl();
                    Intrinsics.checkNotNullExpressionValue(url, "msg.emoticon.content.getUrl()");
                    if (!StringsKt.isBlank(url)) {
                        chatMsgInfo.packId = recordItem.emoticon.packId;
                        chatMsgInfo.iconId = recordItem.emoticon.iconId;
                        chatMsgInfo.emojiUrls.animation = recordItem.emoticon.content.animation;
                        chatMsgInfo.emojiUrls.urls.png = recordItem.emoticon.content.urls.png;
                        chatMsgInfo.emojiUrls.urls.json = recordItem.emoticon.content.urls.json;
                        String name = recordItem.emoticon.name;
                        Intrinsics.checkNotNullExpressionValue(name, "msg.emoticon.name");
                        // A non-blank emoticon name replaces the text content set above.
                        if (!StringsKt.isBlank(name)) {
                            chatMsgInfo.setContent(recordItem.emoticon.name);
                        }
                    }
                }
                msgInfoList.add(chatMsgInfo);
            } catch (Exception e) {
                PlaybackChatHelper.INSTANCE.getLogger().e("transfer", "转换异常！！：：" + e.getMessage());
            }
        }
        return (List) msgInfoList;
    }

    // Collects the two previous minutes and the current minute up to the given second;
    // the next minute is requested ten seconds ahead.
    public final List<ChatMsgInfo> getMessagesAt(int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 44273, new Class[]{Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ChatMsgInfo> messages = new ArrayList<>();
        if (activity == null) {
            return messages;
        }
        // Example for time = 125: currentMinute is 2; minutes 0 and 1 are added whole, then minute
        // 2 up to second 125.
        int currentMinute = time / 60;
        // Prefetch happens only when the remainder is exactly 50; if no tick lands on that second,
        // the next minute is requested by the check below once it becomes current.
        if (time % 60 == 50) {
            requestMinute(currentMinute + 1);
        }
        MsgListInfo currentMsgList = this.msgCache.get(currentMinute);
        // A missing current minute starts a request; the response arrives asynchronously, so this
        // call returns without that minute's messages.
        if (currentMsgList == null) {
            requestMinute(currentMinute);
        }
        int previousMinute = currentMinute - 1;
        int earliestMinute = currentMinute - 2;

        // Minutes below zero are skipped near the start of the video, e.g. time 30 has neither an
        // earliest nor a previous minute.
        if (earliestMinute >= 0) {
            MsgListInfo earliestMsgList = this.msgCache.get(earliestMinute);
            if (earliestMsgList != null) {
                messages.addAll((Collection) earliestMsgList.getMsgList());
            }
        }
        if (previousMinute >= 0) {
            MsgListInfo previousMsgList = this.msgCache.get(previousMinute);
            if (previousMsgList != null) {
                messages.addAll((Collection) previousMsgList.getMsgList());
            }
        }
        if (currentMsgList != null) {
            for (ChatMsgInfo msgInfo : currentMsgList.getMsgList()) {
                // Returns at the first message whose videoTime is later than time; any entries
                // after it in the list are left out.
                if (msgInfo.videoTime > time) {
                    return (List) messages;
                }
                messages.add(msgInfo);
            }
        }
        return (List) messages;
    }

    /**
     * Static bridge that lets the anonymous player listener call the private hasSameLastMessage.
     */
    public static final boolean isLastMessageSame(PlaybackChatPlugin plugin, List list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{plugin, list}, (Object) null, changeQuickRedirect, true, 44274, new Class[]{PlaybackChatPlugin.class, List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return plugin.hasSameLastMessage(list);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
