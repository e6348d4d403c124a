package com.dradenor.yike.mvp.plugin.chat2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.livecommon.LiveContext;
import com.dradenor.yike.mvp.hx.chat.ChatListManager;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractEventListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat panel of the mixed (2.0) classroom: the message list, the hot-word / emoji popup and the
 * text input. Chat signals reach it through a {@code ChatSignalHandler}; sending goes through
 * {@link AbsInteractChatPlugin}. Room settings (interval, word limit, labels, views) come from the
 * {@link MixChat2ComponentServiceImpl.ChatConfig}.
 */
public class MixChat2Plugin extends AbsInteractChatPlugin implements InteractEventListener {
    private final ViewGroup container;
    private final MixChatInputData inputData;
    private final MixChat2ComponentServiceImpl.ChatConfig config;
    private ChatListManager chatList;
    /** While true only teacher, assistant and own messages are listed; the rest stay stored. */
    private boolean chatPaused;

    public MixChat2Plugin(ViewGroup container, MixChatInputData inputData, MixChat2ComponentServiceImpl.ChatConfig config) {
        super(inputData.activity);
        this.container = container;
        this.inputData = inputData;
        this.config = config;
        // classId of the base is the send interval: the input buttons show their loading that long.
        init(inputData.activity, inputData.getCourseId(), inputData.getLessonId(), config.getChatInterCval());
    }

    /** Chatting is allowed in this room (canTalk 1). Screens that always allow it override this. */
    public boolean isChatEnabled() {
        return inputData.getCanTalk() == 1;
    }

    @Override
    public ChatPresenter createChatModel() {
        return new ChatPresenter(inputData.activity, inputData.getCourseId(), inputData.getLessonId(), new ChatPresenter.ChatStateProvider() {
            @Override
            public void refresh() {
                boolean open = chatModel != null && chatModel.isChatOpen();
                if (editView != null) {
                    editView.setButtonEnabled(open);
                }
                if (hotWordView != null) {
                    hotWordView.setButtonEnabled(open);
                }
                if (chatList != null) {
                    chatList.refreshDanmakuState();
                }
            }

            @Override
            public boolean isChatOn() {
                return isChatEnabled();
            }

            @Override
            public int getChatState() {
                // 0 = open; any other value keeps the chat closed until the teacher opens it.
                return isChatEnabled() ? 0 : 1;
            }
        });
    }

    @Override
    public void initViews() {
        InteractEmojiChatView.EmojiChatConfigure emojiConfig = config.configEmojiViewAbout();
        ArrayList<com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatEmojiItem> emojis = inputData.getEmojiModel();
        if (isEmojiChatEnabled() && emojiConfig != null && emojis != null && !emojis.isEmpty()) {
            emojiChatView = new InteractEmojiChatView(activity, emojiConfig);
            emojiChatView.setEmojiChatData(emojis);
            emojiChatView.setISendHotChatMessageListener(this);
        } else {
            hotChatView = new InteractHotChatView(activity, config.configHotViewAbout());
            hotChatView.setHotChatData(inputData.getChatModel());
            hotChatView.setISendHotChatMessageListener(this);
        }
        chatInputView = new SendChatView(activity, this);
        chatInputView.setMaxLength(config.getChatWordCount());
        ChatListManager.ChatListHost host = config.configChatMessageModuleAbout();
        if (host != null) {
            chatList = new ChatListManager(activity, host);
        }
    }

    @Override
    public int getLabelId() {
        return config.getOwnerLabelId();
    }

    /** Puts the message list into {@code parent} (taken out of its previous parent first). */
    public void attachTo(ViewGroup parent) {
        if (chatList == null || parent == null) {
            return;
        }
        View root = chatList.getRootView();
        ViewParent old = root.getParent();
        if (old == parent) {
            return;
        }
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(root);
        }
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chatModel.attachContainer(parent);
    }

    /**
     * Opens the text input over {@code parent}; while chat is closed the status toast shows
     * instead.
     */
    public void updateParent(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (!isChatEnabled() || !chatModel.isChatOpen()) {
            showUnavailable();
            return;
        }
        chatInputView.show(parent);
    }

    /** The hot-word and input buttons may be used: chat is allowed and open. */
    public boolean isHotWordButtonEnabled() {
        return isChatEnabled() && chatModel.isChatOpen();
    }

    public void setChatPaused(boolean paused) {
        chatPaused = paused;
        if (chatList == null) {
            return;
        }
        if (paused) {
            chatList.refreshAdapter();
        } else {
            chatList.resetAdapter();
        }
    }

    /** Only-teacher mode: filters the list and shows the floating only-teacher control. */
    public void setOnlySeeTeacher(boolean onlyTeacher) {
        setChatPaused(onlyTeacher);
        config.updateOnlySeeTeacherCtlStatus(onlyTeacher);
    }

    /** Replaces the list with {@code messages} (playback: the messages up to the play time). */
    public void onMessagesAdded(List<? extends ChatMsgInfo> messages) {
        if (chatList == null || messages == null) {
            return;
        }
        List<ChatMsgInfo> list = new ArrayList<>(messages);
        for (ChatMsgInfo info : list) {
            if (info != null && TextUtils.isEmpty(info.labelUrl) && info.labelId > 0) {
                info.labelUrl = config.queryLabelUrl(info.labelId);
            }
        }
        chatList.updateMessages(list);
    }

    public void scrollToBottom() {
        if (chatList != null) {
            chatList.scrollToLatestAndHide();
        }
    }

    /** Sends a prepared message, e.g. a chosen quick reply. */
    public void setMessageView(ChatMessageModel model) {
        if (model == null || TextUtils.isEmpty(model.message)) {
            return;
        }
        if (model.uid <= 0) {
            model.uid = LiveContext.getInstance().getUid();
        }
        if (model.uType < 0) {
            model.uType = ChatMessageModel.TYPE_TEXT;
        }
        onSend(model);
    }

    @Override
    public void onChatSubmit(ChatResponse chatResponse, ChatMessageModel model) {
        super.onChatSubmit(chatResponse, model);
        addSelfMessage(model);
        setChatVisible(8);
    }

    @Override
    public void setChatVisible(int visibility) {
        if (editView != null && hotWordView != null) {
            super.setChatVisible(visibility);
        }
    }

    private void addSelfMessage(ChatMessageModel model) {
        if (chatList == null) {
            return;
        }
        ChatMsgInfo info = new ChatMsgInfo();
        info.setUid(LiveContext.getInstance().getUid());
        info.setName("我");
        info.setUname("");
        info.setPhone("");
        info.setContent(model.message);
        info.setAttrType(0);
        info.setSelf(true);
        info.labelId = config.getOwnerLabelId();
        info.labelUrl = config.queryLabelUrl(info.labelId);
        info.personalTitleUrl = inputData.getPersonalTitleUrl();
        if (model.uType == ChatMessageModel.TYPE_EMOJI || model.uType == ChatMessageModel.TYPE_STICKER) {
            info.iconId = model.iconId;
            info.packId = model.packId;
            if (model.emojiUrls != null) {
                info.emojiUrls = model.emojiUrls;
            }
        }
        chatList.addMessage(info);
        chatList.scrollToLatestAndHide();
    }

    /** A chat message from the room. */
    @Override
    public void onAction(JSONObject data) {
        chatModel.onAction(data);
        Pullmessage.ListItem item = ChatPresenter.parseMessage(data, true);
        // Own messages are listed when they are sent.
        if (item == null || TextUtils.isEmpty(item.content) || item.uid == LiveContext.getInstance().getUid() || chatList == null) {
            return;
        }
        if (TextUtils.isEmpty(item.realName) && config.getAssistantInfo() != null && item.utype == 2) {
            item.realName = config.getAssistantInfo().assistantShortName;
        }
        if (TextUtils.isEmpty(item.labelUrl)) {
            item.labelUrl = config.queryLabelUrl(item.labelId);
        }
        ChatMsgInfo info = ChatMsgInfo.transfer(item);
        if (chatList.isMessageVisible(info)) {
            chatList.addMessage(info);
        }
    }

    /** Chat closed (mute). */
    @Override
    public void onEnter(JSONObject data) {
        super.onEnter(data);
        if (chatList != null) {
            chatList.disableDanmaku();
        }
        hideChatPopup();
        if (chatInputView != null && chatInputView.isShowing()) {
            chatInputView.dismiss();
        }
        config.onCloseChat();
    }

    /** Chat reopened. */
    @Override
    public void onExit(JSONObject data) {
        super.onExit(data);
        if (chatList != null) {
            chatList.refreshDanmakuState();
        }
        config.onOpenChat();
    }

    @Override
    public void show() {
        showInput(container);
    }
}
