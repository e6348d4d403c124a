/*
 * Runs interactive chat for a live room: the constructor takes room, lesson, start time and lists
 * from a ChatDataSource and display flags from a ChatViewCache, and initViews builds one phrase
 * picker plus a text input, all reporting back to this plugin. Incoming chat JSON reaches
 * onAction, goes to the presenter, is parsed into a pulled message, filtered, and turned into a
 * ChatMessageModel that submitChat routes to ChatMessageManager. The user's own sends take the
 * same route through onChatSubmit, and through onSendError for one error code. Most methods first
 * ask PatchProxy whether a patch handles the call and, if so, return its result instead of running
 * the body.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble.ChatMessageManager;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatDataSource;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatResponse;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatViewCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 互动聊天
 */
public class InteractChatPlugin extends AbsInteractChatPlugin {
    /**
     * Static hook passed to each PatchProxy.proxy check in this class, together with a fixed
     * per-method number; a supported result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only in onAction, to log the content of each parsed incoming message under the tag
     * RoomBaseChat.
     */
    public static Logger logger5 = new Logger("RoomBaseChat", true);
    /**
     * Source of ids, phrase lists and limits; most methods dereference it without a null check,
     * getLabelId being the exception.
     */
    protected ChatDataSource chatData;
    /**
     * Display flags read when deciding whether to show a received message; only
     * dispatchPulledMessage checks it for null.
     */
    protected ChatViewCache chatConfig;
    /**
     * @deprecated 请使用 {@link InteractChatPlugin#InteractChatPlugin(LiveBaseActivity, ChatDataSource, ChatViewCache)}
     * viewCache字段已移动到 chatConfig中
     */
    @Deprecated
    protected Map<String, ViewGroup> viewGroups;

    public InteractChatPlugin(LiveBaseActivity activity, ChatDataSource data, ChatViewCache config) {
        super(activity);
        this.chatData = data;
        // chatData is stored before init runs, but chatConfig and viewGroups are assigned only
        // after init returns, so anything init reaches sees them unset.
        init(activity, data.getRoomId(), data.getLessonId(), data.getStartTime());
        this.chatConfig = config;
        // {@link ChatViewCache} 中已包含 viewCache
        this.viewGroups = config.getViewCache();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only one picker is built: emoji when the feature is on and the emoji list has entries.
        // With emoji enabled but an empty list, the hot-phrase view is built instead.
        if (isEmojiChatEnabled() && !chatData.getEmojiList().isEmpty()) {
            emojiChatView = new InteractEmojiChatView(activity,chatData.getEmojiChatInfo());
            emojiChatView.setEmojiChatData(chatData.getEmojiList());
            emojiChatView.setISendHotChatMessageListener(this);
        } else {
            hotChatView = new InteractHotChatView(activity,chatData.getHotChatInfo());
            hotChatView.setHotChatData(chatData.getTextList());
            hotChatView.setISendHotChatMessageListener(this);
        }
        chatInputView = new SendChatView(activity, this);
        // The input's length limit comes from getMaxCount, so the data source sets how long a
        // typed message may be.
        chatInputView.setMaxLength(chatData.getMaxCount());
    }

    @Override
    public ChatPresenter createChatModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46395, new Class[0], ChatPresenter.class);
        // The provider's callbacks read plugin state each time they are called, not when the
        // presenter is created, so later changes to chatModel, chatConfig or chatData are picked
        // up.
        return proxy.isSupported ? (ChatPresenter) proxy.result : new ChatPresenter(activity,chatData.getRoomId(), chatData.getLessonId(), new ChatPresenter.ChatStateProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter.ChatStateProvider
            public void refreshChatButtons() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46408, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // One chat-open state enables or disables both buttons together.
                boolean isChatOpen = chatModel.isChatOpen();
                editView.setButtonEnabled(isChatOpen);
                hotWordView.setButtonEnabled(isChatOpen);
            }

            @Override
            public boolean isHotShowing() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46409, new Class[0], Boolean.TYPE);
                return proxy2.isSupported ? ((Boolean) proxy2.result).booleanValue() : chatConfig.isHotShowing();
            }

            @Override
            public int getStatus() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46410, new Class[0], Integer.TYPE);
                return proxy2.isSupported ? ((Integer) proxy2.result).intValue() : chatData.getStatus();
            }
        });
    }

    /**
     * 用户配置view已可通过{@link ChatViewCache} 配置
     */
    @Deprecated
    public void setViewGroups(Map<String, ViewGroup> map) {
        // A null or empty map is ignored, so the containers set earlier stay in place.
        if (map == null || map.isEmpty()) {
            return;
        }
        viewGroups = map;
    }

    /** Data handed to the plugin from outside the chat signals takes the same way as a chat action. */
    public void sendData(JSONObject data) {
        // Goes through onAction, so it gets the same patch check, presenter update and filtering
        // as chat traffic.
        onAction(data);
    }

    /** The owner's containers are ready: the chat views go into them. */
    public void showInContainers(HashMap<String, ViewGroup> map) {
        // Only stores the map through setViewGroups; a null or empty map changes nothing.
        setViewGroups(map);
    }

    public void submitChat(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46396, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sticker and emoji messages are shown through the toast view; every other type uses the
        // activity-based overload, which also receives the emoji-mode flag.
        if (chatMessageModel.uType == ChatMessageModel.TYPE_STICKER || chatMessageModel.uType == ChatMessageModel.TYPE_EMOJI) {
            ChatMessageManager.INSTANCE.addMessage(chatMessageModel, this.toastView, chatData.getRoomId(), chatData.getLessonId());
        } else {
            ChatMessageManager.INSTANCE.addMessage(activity, chatMessageModel, isEmojiChatEnabled(), chatData.getRoomId(), chatData.getLessonId());
        }
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin
    public void hideChatPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In emoji mode the method returns after the emoji view even when that view is null, so
        // the hot-phrase view is never hidden in that mode.
        if (isEmojiChatEnabled()) {
            if (this.emojiChatView != null) {
                this.emojiChatView.hidePopWindow();
                return;
            }
            return;
        }
        InteractHotChatView interactHotChatView = this.hotChatView;
        if (interactHotChatView != null) {
            interactHotChatView.hidePopWindow();
        }
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin
    public void onChatSubmit(ChatResponse chatResponse, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatResponse, chatMessageModel}, this, changeQuickRedirect, false, 46398, new Class[]{ChatResponse.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first; then the sent message is shown locally through submitChat.
        super.onChatSubmit(chatResponse, chatMessageModel);
        submitChat(chatMessageModel);
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin
    public void onSendError(ChatMessageModel chatMessageModel, NetError netError) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel, netError}, this, changeQuickRedirect, false, 46399, new Class[]{ChatMessageModel.class, NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSendError(chatMessageModel, netError);
        // Only error code 596 still shows the message locally; for any other error only the base
        // class handling runs.
        if (hasNetworkErrorCode(netError, 596)) {
            submitChat(chatMessageModel);
        }
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin, com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter.ChatDataReceiver
    public void onEnter(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 46400, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onEnter(jSONObject);
        // Entering the room clears pending bubble work and closes any open chat input or picker.
        dismissChatViews();
    }

    public void dismissChatViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pending bubble handlers are flushed first; each view is then closed only if it exists
        // and is currently showing.
        ChatMessageManager.INSTANCE.flushHandlers();
        SendChatView sendChatView = this.chatInputView;
        if (sendChatView != null && sendChatView.isShowing()) {
            this.chatInputView.dismiss();
        }
        InteractHotChatView interactHotChatView = this.hotChatView;
        if (interactHotChatView != null && interactHotChatView.isShowing()) {
            this.hotChatView.hidePopWindow();
        }
        InteractEmojiChatView interactEmojiChatView = this.emojiChatView;
        if (interactEmojiChatView == null || !interactEmojiChatView.isShowing()) {
            return;
        }
        this.emojiChatView.hidePopWindow();
    }

    @Override
    public void show() {
    }

    private void dispatchPulledMessage(Pullmessage.ListItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 46402, new Class[]{Pullmessage.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatViewCache chatViewCache = this.chatConfig;
        // && binds tighter than ||, so a message is dropped if there is no config, if the emoji
        // panel is showing, or if the config is hidden and utype is 1. Example: hidden config with
        // utype 2 is not dropped.
        if (chatViewCache == null || chatViewCache.isEmojiShowing() || this.chatConfig.isHidden() && item.utype == 1) {
            return;
        }
        if (item.utype != 1 && item.uid == chatData.getDuration()) {
            item.utype = 2;
        }
        // The pulled item's fields are copied into a ChatMessageModel and shown like any local
        // message.
        submitChat(new ChatMessageModel(item.uid, item.utype, item.content, item.colorText, item.emojiUrls, item.iconId, item.packId));
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin, com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter.ChatDataReceiver
    public void onAction(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 46403, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter sees every action before any filtering, so its state updates even when the
        // message itself is dropped.
        this.chatModel.onAction(jSONObject);
        // Parsing takes the presenter's current chat-switch state, which was just updated by the
        // onAction call above.
        Pullmessage.ListItem parseMessage = ChatPresenter.parseMessage(jSONObject, this.chatModel.isChatSwitchOn());
        logger5.d("InteractChatPlugin", "onReceiveChatMessage:" + parseMessage.content);
        // 忽略自己发出的消息
        if (parseMessage.uid == LiveContext.getInstance().getUserId() || this.chatConfig.isHotShowing()) {
            return;
        }
        dispatchPulledMessage(parseMessage);
    }

    @Override
    public void attachView(ViewGroup parent, View anchor) {
        if (PatchProxy.proxy(new Object[]{parent, anchor}, this, changeQuickRedirect, false, 46405, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A zero interval leaves attaching to the base class; any other value builds an edit
        // button constructed with that interval and attaches it at the anchor.
        if (chatData.getInterval() == 0) {
            super.attachView(parent, anchor);
            return;
        }
        this.editView = new HotChatButton(this.activity, HotChatButton.ButtonType.editButton, chatData.getInterval());
        this.editView.attachView(parent, anchor);
    }

    @Override
    public void detachView(ViewGroup parent, View anchor) {
        if (PatchProxy.proxy(new Object[]{parent, anchor}, this, changeQuickRedirect, false, 46406, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (chatData.getRetryCount() == 0) {
            super.detachView(parent, anchor);
            return;
        }
        this.hotWordView = new HotChatButton(this.activity, HotChatButton.ButtonType.hotWordButton, chatData.getRetryCount());
        this.hotWordView.attachView(parent, anchor);
    }

    @Override
    public int getLabelId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46407, new Class[0], Integer.TYPE);
        // Returns the data source's user type, or 0 when chatData is null.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.chatData != null ? chatData.getUserType() : 0;
    }
}
