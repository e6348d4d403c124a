/*
 * Runs a live room's interactive chat on top of AbsInteractChatPlugin. The constructor picks a
 * button style from the ChatUiFactory, calls the base init with the course, lesson and chat
 * interval, and builds a ChatListManager that receives messages and supplies the chat view.
 * Messages reach that list in two ways: onChatSubmit adds the student's own accepted text locally,
 * and onAction parses incoming action JSON, dropping the student's own messages and any that
 * arrive in full screen. The style's isShadowEnabled flag decides whether the hot-word panel is
 * built and whether visibility changes go to the base class or to the edit button's loading
 * display. ChatRoomControl is shared state, read for label ids and URLs, the word limit, the chat
 * interval and full-screen mode.
 */
package com.dradenor.yike.mvp.hx.chat;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.chat.components.ChatPluginComponent;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.stat.model.StatConfig;
import com.dradenor.stat.EventStatistics;
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;
import com.dradenor.yike.mvp.hx.imc.handsup.HandsUpListener;
import com.dradenor.yike.mvp.hx.imc.handsup.HandsUpStatus.StudentHandRequest;
import com.dradenor.yike.mvp.hx.service.ChatUiFactory;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatResponse;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HxChatService extends AbsInteractChatPlugin {

    /**
     * Most methods first call PatchProxy.proxy with this field and a numeric id of their own; when
     * the result reports isSupported, the method returns that result (or just returns) and its own
     * body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the activity, the course, lesson, class and room ids, the extra data and the hot
     * word list that the methods below read.
     */
    private HotChatParams args;
    /**
     * Empty default style, replaced in the constructor by the factory's style when that style is
     * not null, so chatCallback is never null after construction.
     */
    private ChatButtonStyle chatCallback = new ChatButtonStyle() {
    };
    public static Logger logger6 = new Logger("HxChatPlugin", true);

    private ChatUiFactory hxService;
    private ChatRoomControl roomState;
    /**
     * Holds the displayed message list and its root view; in this class it is fed only through
     * addChatMessage.
     */
    private ChatListManager chatPresenter;
    /** The room page; set by the plugin base before this class's own fields are read. */
    private final Context context = getActivity();
    private ChatPluginComponent pluginComponent;
    private String chatHint;

    /**
     * roomState supplies the live room settings and service supplies the style and view factories.
     * chatCallback is resolved before init runs, and chatPresenter is built last, from the base
     * activity field and the factory's message factory.
     */
    public HxChatService(HotChatParams args, ChatRoomControl roomState, ChatUiFactory service) {
        super(args.activity2);
        this.roomState = roomState;
        this.args = args;
        this.hxService = service;
        final ChatButtonStyle style = service.getChatStyle();
        chatCallback = style == null ? chatCallback : style;

        init(args.activity2,
                args.courseId,
                args.lessonId,
                roomState.getChatInterCval());
        chatPresenter = new ChatListManager(activity, service.getMessageFactory());
    }

    @Override
    public ChatPresenter createChatModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40253, new Class[]{}, ChatPresenter.class);
        if (proxyResult.isSupported) {
            return (ChatPresenter) proxyResult.result;
        }
        ChatPresenter model = new ChatPresenter(context, args.courseId, args.lessonId, new ChatPresenter.ChatStateProvider() {
            @Override
            public void onChatStateChanged() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40274, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                boolean enabled = chatModel.isChatEnabled();
                editView.setButtonEnabled(enabled);
                if (chatCallback.isShadowEnabled() == false) {
                    hotWordView.setButtonEnabled(enabled);
                }
                chatPresenter.refreshDanmakuState();
            }

            @Override
            public boolean isFullScreen() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40275, new Class[]{}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }

                return roomState.isFullScreen();
            }

            @Override
            public int getRoomId() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40276, new Class[]{}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }

                // Narrows args.roomId to the int the interface returns, so a value outside the int
                // range does not survive the cast.
                return (int) args.roomId;
            }
        });

        return model;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40254, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (!chatCallback.isShadowEnabled()) {
            hotChatView = new InteractHotChatView(activity, hxService.getHotChatFactory());
            // convertHotWords returns null for a null list, so setHotChatData may receive null.
            hotChatView.setHotChatData(convertHotWords(args.hotWordList));
            hotChatView.setISendHotChatMessageListener(this);
        }

        chatInputView = new SendChatView(activity, this);
        chatInputView.setMaxLength(roomState.getChatWordCount());
    }

    @Override
    public void onChatSubmit(ChatResponse response, ChatMessageModel requestModel) {
        if (PatchProxy.proxy(new Object[]{response, requestModel}, this, changeQuickRedirect, false, 40255, new Class[]{ChatResponse.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onChatSubmit(response, requestModel);
        if (response.data.status == 0) {
            sendTextMessage(requestModel.message);
        }
    }

    /**
     * Builds a message marked as self, with a fixed display name, the current user's uid, an empty
     * phone and uname, attribute type 0, and the owner's label id and matching label URL from
     * roomState.
     */
    private void sendTextMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 40256, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        chatMsgInfo.setContent(message);
        chatMsgInfo.setAttrType(0);
        chatMsgInfo.setPhone("");
        chatMsgInfo.setName("我");
        LiveContext context = LiveContext.getInstance();
        chatMsgInfo.setUid(context.getUid());
        chatMsgInfo.setUname("");
        chatMsgInfo.setSelf(true);
        chatMsgInfo.labelId = roomState.getOwnerLabelId();
        chatMsgInfo.labelUrl = roomState.queryLabelUrl(chatMsgInfo.labelId);
        addChatMessage(chatMsgInfo);
    }

    /**
     * Maps each hot word item, in order, to a ChatTextInfo: word becomes the name, color the color
     * and inner the message. A null list gives null and an empty list gives an empty list.
     */
    private ArrayList<ChatTextInfo> convertHotWords(List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWordList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hotWordList}, this, changeQuickRedirect, false, 40257, new Class[]{List.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<ChatTextInfo>) proxyResult.result;
        }

        if (hotWordList == null) {
            return null;
        }

        ArrayList<ChatTextInfo> dataList = new ArrayList<>();
        for (TeachingInitroom.RoomInfoItem.HotWordItem wordItem : hotWordList) {
            ChatTextInfo chatTextInfo = new ChatTextInfo();
            chatTextInfo.setName(wordItem.word);
            chatTextInfo.setColor(wordItem.color);
            chatTextInfo.setMessage(wordItem.inner);
            dataList.add(chatTextInfo);
        }

        return dataList;
    }

    @Override
    public void onEnter(JSONObject actJson) {
        if (PatchProxy.proxy(new Object[]{actJson}, this, changeQuickRedirect, false, 40258, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onEnter(actJson);
        if (chatPresenter != null) {
            chatPresenter.disableDanmaku();
        }
    }

    @Override
    public void onExit(JSONObject actJson) {
        if (PatchProxy.proxy(new Object[]{actJson}, this, changeQuickRedirect, false, 40259, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onExit(actJson);
        if (chatPresenter != null) {
            chatPresenter.refreshDanmakuState();
        }
    }

    @Override
    public int getLabelId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40261, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return roomState != null ? roomState.getOwnerLabelId() : 0;
    }

    @Override
    public void onAction(JSONObject actJson) {
        if (PatchProxy.proxy(new Object[]{actJson}, this, changeQuickRedirect, false, 40262, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        chatModel.handleMessage(actJson);

        Pullmessage.ListItem item = ChatPresenter.parseMessage(actJson, true);
        item.labelUrl = roomState.queryLabelUrl(item.labelId);

        if (item.uid == LiveContext.getInstance().getUid()) {
            // 自己的消息不显示
            return;
        }

        // Messages that arrive in full screen are not kept for later; they are simply not added.
        if (roomState.isFullScreen()) {
            return;
        }
        addChatMessage(HxChatService.toChatMsgInfo(item));
    }

    /**
     * Only forwards the flag to chatPresenter.setChatEnabled. For the proxy's argument array the
     * boolean is boxed as a Byte of 1 or 0.
     */
    public void setHandsUpEnabled(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40263, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        chatPresenter.setChatEnabled(enable);
    }


    /**
     * Both the local copy from sendTextMessage and incoming messages from onAction pass through
     * here to chatPresenter.addMessage.
     */
    public void addChatMessage(final ChatMsgInfo chatMsgInfo) {
        if (PatchProxy.proxy(new Object[]{chatMsgInfo}, this, changeQuickRedirect, false, 40264, new Class[]{ChatMsgInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        chatPresenter.addMessage(chatMsgInfo);
    }

    /**
     * Returns chatPresenter's root view for the room to place.
     */
    public View getChatView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40265, new Class[]{}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return chatPresenter.getRootView();
    }

    @Override
    public void attachView(ViewGroup container, View extra) {
        if (PatchProxy.proxy(new Object[]{container, extra}, this, changeQuickRedirect, false, 40266, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        editView = new HotChatButton(activity, HotChatButton.ButtonType.editButton, chatCallback.getNormalIconRes());
        editView.attach(container, extra);
    }

    @Override
    public void detachView(ViewGroup container, View extra) {
        if (PatchProxy.proxy(new Object[]{container, extra}, this, changeQuickRedirect, false, 40267, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        hotWordView = new HotChatButton(activity, HotChatButton.ButtonType.hotWordButton, chatCallback.getPressedIconRes());
        hotWordView.attach(container, extra);
    }

    @Override
    public void setChatVisible(int visible) {
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 40268, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (chatCallback.isShadowEnabled() == false) {
            super.setChatVisible(visible);
        } else {
            if (visible == View.VISIBLE) {
                editView.showLoading(0, roomState.getChatInterCval());
            } else {
                editView.hideLoading();
            }
        }

    }

    /**
     * Passes 0 and delay to the hot-word button's loading display; show() passes 3000.
     */
    private void scheduleHotWord(long delay) {
        if (PatchProxy.proxy(new Object[]{delay}, this, changeQuickRedirect, false, 40269, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        hotWordView.showLoading(0, delay);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40270, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        NetRequest.request(args.activity2,
                StudentHandRequest.create(args.lessonId, args.classId, args.courseId, args.extra, LiveContext.getInstance().getUid()),
                new NetRequest.ResponseListener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                    }
                },
                null);

        HandsUpListener listener = ComponentServices.ServiceLocator.getInstance().getService(HandsUpListener.class);
        // With no listener registered the request has still been sent; only the local notification
        // is skipped.
        if (listener != null) {
            listener.onHandsUp(LiveContext.getInstance().getUid());
        }

        // 3000 * 1l is the long 3000.
        scheduleHotWord(3000 * 1l);

        // 统计：
        EventStatistics.INSTANCE.send("CQG_008", StatConfig.EventType.EVENT, new String[]{
                "t", Long.toString(System.currentTimeMillis()),
                "courseID", Long.toString(args.courseId),
                "lessonID", Long.toString(args.lessonId),
                "liveRoomId", Long.toString(args.classId),
        });
    }

    /**
     * Calls resetAdapter, the counterpart of resumeChat's refreshAdapter; both are skipped while
     * chatPresenter is null.
     */
    public void pauseChat() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40271, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (chatPresenter != null) {
            chatPresenter.resetAdapter();
        }
    }

    public void resumeChat() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40272, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (chatPresenter != null) {
            chatPresenter.refreshAdapter();
        }
    }

    /**
     * Copies the fields of a parsed incoming item. The attribute type is utype minus 1, so a utype
     * of 1 gives 0, the same value sendTextMessage sets. If a setter throws, the fields not yet
     * copied stay unset and the message is still returned. Being static, it passes null as the
     * proxy target and true as the static flag.
     */
    private static ChatMsgInfo toChatMsgInfo(Pullmessage.ListItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 40273, new Class[]{Pullmessage.ListItem.class}, ChatMsgInfo.class);
        if (proxyResult.isSupported) {
            return (ChatMsgInfo) proxyResult.result;
        }

        ChatMsgInfo msg = new ChatMsgInfo();
        try {
            msg.setUid(item.uid);
            msg.setName(item.realName);
            msg.setUname(item.uname);
            msg.setAvatar(item.avatar);
            msg.setAttrType(item.utype - 1);
            msg.setContent(item.content);
            msg.labelId = item.labelId;
            msg.labelUrl = item.labelUrl;
        } catch (Exception e) {
        }
        return msg;
    }

    /** Lets a chat signal consumer receive this room's chat signals. */
    public void addSignalHandler(BaseSignalConsumer handler) {
        addSignalConsumer(handler);
    }

    /**
     * Reverse of addSignalHandler: passes the consumer to the base removeSignalConsumer.
     */
    public void removeSignalHandler(BaseSignalConsumer handler) {
        removeSignalConsumer(handler);
    }

    /** The chat buttons area the room shows this chat's buttons in. */
    public void setPluginComponent(ChatPluginComponent component) {
        this.pluginComponent = component;
    }

    /** The hint the chat shows in place of the input, for example while chat is closed. */
    public void setHint(String hint) {
        this.chatHint = hint;
    }

    /**
     * Returns the last value given to setHint, or null if it was never called.
     */
    public String getHint() {
        return chatHint;
    }
}
