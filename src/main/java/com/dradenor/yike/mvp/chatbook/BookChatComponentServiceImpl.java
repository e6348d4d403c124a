/*
 * Runs the chat room of a reading lesson. The constructor wires a ChatPresenter, a send view, a
 * BookChatContainer that lists messages, and two signal handlers; incoming JSON from either
 * handler is parsed into ChatMsgInfo and appended through addChatMessage. Text typed in the send
 * view goes to setInteractDelegate, which builds a SubmitmessageV2 request from cached init data
 * and, only when the response listener fires, echoes the message locally via addSelfMessage. The
 * flags enabled, chatEnabled, isP0Showing and controlBarEnabled together decide whether the
 * message list is visible; showLoading and the P0 observer both read them. The activity passed in
 * is cast to FragmentActivity for view-model lookups, so it must be one.
 */
package com.dradenor.yike.mvp.chatbook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.net.model.v1.SubmitmessageV2;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.provider.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.syronix.common.logger.Logger;
import com.syronix.model.ChatControllerBarModel;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.BookChatContainer;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatSignalHandler;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractChatEventListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:大阅读聊天室
 */
@ComponentAlias(name = "大阅读聊天")
public class BookChatComponentServiceImpl extends AbsComponentService implements ChatBookView {


    /**
     * Written only by setFullscreen; when false, showLoading and the P0 observer do not reveal the
     * message list.
     */
    private boolean enabled;
    private final long roomId;
    private final long lessonId;
    private ChatPresenter interactChatController;
    /**
     * Refreshed from ChatPresenter.isChatOpen on every onUpdateStatus callback; starts true until
     * the first update.
     */
    private boolean chatEnabled;

    private final UserStatusManager userStatusManager;

    private final Logger logger;

    /**
     * Computed once in the constructor; when false the P0 observer ignores every change.
     */
    private boolean controlBarEnabled;

    private Activity activity;

    private SendChatView bookChatView;

    private BookChatContainer chatContainer;
    private ChatSignalHandler chatCommandHandler;
    /**
     * Mirrors the latest P0Showing value; while true, showLoading keeps the list hidden even when
     * enabled.
     */
    private boolean isP0Showing;
    private BookMessageHandler privateMessageHandler;
    /**
     * Records which adapter filter was last applied: true after hideLoading, false after
     * showPeopleBar.
     */
    private boolean isOnlyTeacherMode;

    public BookChatComponentServiceImpl(ComponentHost controllerProvider, Activity activity, ViewGroup container, long roomId, long lessonId, UserStatusManager userStatusManager) {
        super(controllerProvider);
        this.enabled = true;
        this.chatEnabled = true;
        this.logger = new Logger("BookChatComponentServiceImpl", true);
        // canTalk defaults to 1 when there is no cached Signalrestore or it has no featureStatus;
        // otherwise the cached canTalk is used.
        Signalrestore value = SignalCache.getInstance().getValue(roomId, lessonId);
        int i = 1;
        if (value != null) {
            Signalrestore.FeatureStatus featureStatus = value.featureStatus;
            if (featureStatus != null) {
                i = featureStatus.canTalk;
            }
        }
        // Copied into a final local so the anonymous provider can return it; getCanTalk therefore
        // reports the constructor-time value, not later cache changes.
        final int canTalkSnapshot = i;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.userStatusManager = userStatusManager;
        Context context = activity;
        interactChatController = new ChatPresenter(context, roomId, lessonId, new ChatPresenter.ChatStateProvider() {
            @Override
            public void onUpdateStatus() {
                // 状态更新，当前方法为回调接口
                ChatPresenter chatPresenter = getInteractChatController();
                // A null presenter counts as closed chat.
                setChatEnabled(chatPresenter != null && chatPresenter.isChatOpen());

                logger.d("tag5", "onUpdateStatus222 mIsEnable= "+isChatEnabled());
                // Posts 1 to the unreadCount LiveData when chat is open and 2 when it is closed;
                // observers read it as a status code rather than a count.
                if(isChatEnabled()){
                    ChatShutViewModel.Companion.getInstance((FragmentActivity) activity).getUnreadCount().setValue(1);
                }else {
                    ChatShutViewModel.Companion.getInstance((FragmentActivity) activity).getUnreadCount().setValue(2);
                }
            }

            @Override
            public boolean isFullScreen() {
                logger.d("", "requestIsFullScreen");
                return false;
            }

            @Override
            public int getCanTalk() {
                logger.d("", "requestCanTalk");
                // Returns the snapshot taken above, independent of any later signal.
                return canTalkSnapshot;
            }

        });
        if (interactChatController != null) {
            // The presenter gets no container of its own; messages are shown through chatContainer
            // instead.
            interactChatController.attachContainer(null);
        }

        controlBarEnabled = BigReaderStateUtil.INSTANCE.isBigReadBook(roomId, lessonId);
        this.activity = activity;

        // Every message sent from the input view is forwarded to setInteractDelegate for
        // submission.
        bookChatView = new SendChatView(activity, new SendChatView.OnSendListener() {
            @Override
            public void onSend(ChatMessageModel messageModel) {
                logger.d("", "bookChat messageModel message= " + messageModel.message);
                setInteractDelegate(messageModel);
            }
        });

        ClassRoomData.ClassInfoProvider classInfoProvider = ClassRoomData.ClassInfoProvider.getClassInfo(roomId, lessonId);
        if (classInfoProvider != null && classInfoProvider.roomData != null) {
            if (classInfoProvider.roomData.chat != null) {
                int wordCount = classInfoProvider.roomData.chat.chatWordCount;
                // The input limit changes only when a positive chatWordCount is configured; with 0
                // or no chat data the view keeps its own default length.
                if (wordCount > 0) {
                    if (bookChatView != null) {
                        bookChatView.setMaxLength(wordCount);
                    }
                }
            }
        }
        chatContainer = new BookChatContainer(context, container, userStatusManager, null, 0);
        // Mute on/off signals go to the presenter, chat actions are parsed and appended like
        // server messages, and update signals are ignored.
        chatCommandHandler = new ChatSignalHandler(new InteractChatEventListener() {
                @Override
                public void onEnter(JSONObject jsonObject) {
                    logger.d("tag5", "开启禁言");
                    ChatPresenter chatPresenter = getInteractChatController();
                    if (chatPresenter != null) {
                        chatPresenter.onEnter(jsonObject);
                    }
                }

                @Override
                public void onExit(JSONObject jsonObject) {
                    logger.d("tag5", "解除禁言");
                    ChatPresenter chatPresenter = getInteractChatController();
                    if (chatPresenter != null) {
                        chatPresenter.onExit(jsonObject);
                    }
                }

                @Override
                public void onAction(JSONObject jsonObject) {
                    // Parsed with the same flag as private messages; the label icon URL is
                    // resolved locally from labelId before conversion.
                    Pullmessage.ListItem parseMessage = ChatPresenter.parseMessage(jsonObject, true);
                    parseMessage.labelUrl = getLabelUrl(parseMessage.labelId);
                    ChatMsgInfo chatMsgInfo = ChatMsgInfo.transfer(parseMessage);
                    addChatMessage(chatMsgInfo);
                }

                @Override
                public void onUpdate(JSONObject jsonObject) {
                }
            });
        if (chatCommandHandler != null) {
            chatCommandHandler.register();
        }
        // Same parse path as onAction, but the resulting message is marked private before it is
        // appended.
        privateMessageHandler = new BookMessageHandler(new BookListener() {
            @Override
            public void onBookData(JSONObject jsonObject) {
                Pullmessage.ListItem parseMessage = ChatPresenter.parseMessage(jsonObject, true);
                parseMessage.labelUrl = getLabelUrl(parseMessage.labelId);
                ChatMsgInfo chatMsgInfo = ChatMsgInfo.transfer(parseMessage);
                chatMsgInfo.isPrivateMsg = true;
                addChatMessage(chatMsgInfo);
            }
        });
        if (privateMessageHandler != null) {
            privateMessageHandler.register();
        }

        // Bound to the activity's lifecycle. A true value hides the list if the container reports
        // it showing; a false value re-shows it only when the container holds data and both
        // enabled and chatEnabled are true.
        ChatControllerBarModel.Companion.getInstance((FragmentActivity) activity).getP0Showing().observe((FragmentActivity)activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean p) {

                logger.d("tag5", "cocos是否展示p0= " + p+" mIsXinControllBar= "+isControlBarEnabled());
                if(!isControlBarEnabled()){
                    return;
                }
                // cocos展示时隐藏聊天室
                if (p) {
                    setP0Showing(true);
                    if (getChatContainer().bookChatViewShowing()) {
                        getChatContainer().hideRecyclerView();
                    }
                } else {
                    setP0Showing(false);
                    if (getChatContainer().getDataSizeBook() > 0 && isEnabled() && isChatEnabled()) {
                        getChatContainer().showRecyclerView();
                    }
                }
            }
        });
    }

    /**
     * 获取标签ICON URL
     */
    public final String getLabelUrl(long labelId) {
        // labelId is narrowed to int, so a value beyond the int range would be truncated before
        // lookup.
        return userStatusManager.getLabelUrl((int) labelId);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isControlBarEnabled() {
        return controlBarEnabled;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public final boolean isChatEnabled() {
        return chatEnabled;
    }

    public final ChatPresenter getInteractChatController() {
        return interactChatController;
    }

    public final BookChatContainer getChatContainer() {
        return chatContainer;
    }

    public final void setP0Showing(boolean p0Showing) {
        isP0Showing = p0Showing;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // The fullscreen flag becomes the enabled flag directly, so fullscreen true allows the
        // list to be shown.
        enabled = fullscreen;
    }

    @Override
    public void showLoading() {
        // Shows the list only when enabled and no P0 is on screen; this is also called after every
        // added message.
        if (enabled && !isP0Showing) {
            chatContainer.showRecyclerView();
        }
    }

    @Override
    public void showEndPage() {
        // Hides the list regardless of the enabled or P0 flags.
        chatContainer.hideRecyclerView();
    }


    /**
     * Appends first, then decides scrolling: it jumps to the bottom when the user was already at
     * the bottom or the message has the current user's uid; otherwise it may show a new-message
     * tip.
     */
    public void addChatMessage(ChatMsgInfo chatMsgInfo) {
        chatContainer.addData(chatMsgInfo);
        int lastVisibleItem;
        if (chatContainer.isBookBottom() || chatMsgInfo.getUid() == LiveContext.getInstance().getUid()) {
            chatContainer.scrollRecyclerViewBottom();
        } else if(!chatContainer.isTipViewShowIng()){
            lastVisibleItem = chatContainer.getLastVisibleItemPosition();
            // The tip appears only when the last visible row is at least one above the newest row.
            // Example: after adding, size is 10; last visible 8 gives 8 <= 8 and shows the tip,
            // last visible 9 means the new row is visible and no tip is shown, and -1 means
            // nothing is visible and no tip is shown.
            if(lastVisibleItem != -1 && lastVisibleItem <= chatContainer.getDataSizeBook() - 2){
                chatContainer.showTipView();
            }
        }
        // Every incoming message may reveal the list, subject to enabled and isP0Showing.
        showLoading();
    }

    @Override
    public void hideLoading() {
        // 只展示老师消息
        isOnlyTeacherMode = true;
        // Switches the container to an adapter that shows teacher messages only.
        chatContainer.showOnlyTeacherAdapter();
    }

    /**
     * 展示所有消息
     */
    @Override
    public void showPeopleBar() {
        isOnlyTeacherMode = false;
        chatContainer.closeOnlyTeacherAdapter();
    }

    @Override
    public void hideBar() {
        if (bookChatView != null) {
            // Opens the send view over chatContainer; despite the name, nothing is hidden here.
            bookChatView.show(chatContainer);
        }
    }

    public final boolean isEmojiHotEnabled() {
        boolean enabled = false;
        // Only a switch value of exactly 1 turns the emoji fields on.
        if (ClassSwitchHelper.getSwitchValue(roomId, lessonId, SwitchKey.SHOW_EMOJI_HOT_CHAT) == 1) {
            enabled = true;
        }
        return enabled;
    }

    public String getOwnLabelUrl() {
        return this.userStatusManager.getLabelUrl(userStatusManager.getOwnUserInfo().labelId);
    }

    /**
     * Builds the submit request from InitCache and InitRoomCache. Both must hold values for this
     * room and lesson, because roomInfo and studentInfo are read outside any try block below.
     */
    @Override
    public void setInteractDelegate(ChatMessageModel messageModel) {
        TeachingInit init = InitCache.getInstance().getValue_2(roomId, lessonId);
        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue_2(roomId, lessonId);

        JSONObject basicJsonObj = new JSONObject();
        JSONObject policyJsonObj = new JSONObject();
        JSONObject extJsonObj = new JSONObject();
        JSONObject emojiJsonObj = null;
        String extStr;
        try {
            basicJsonObj.put("role", "0");
            // policyId is forced to 0 for rooms where RoomData.isNm is true; otherwise it comes
            // from init.policy. A failure here is only printed, leaving the policy JSON partly
            // filled.
            policyJsonObj.put("policyId", RoomData.isNm(roomId, lessonId) ? 0L : init.policy.policyId);
            policyJsonObj.put("liveStage", init.roomInfo.liveStage);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentColor", messageModel.color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extStr = teachingInitroom.studentInfo.stuExtStr;
        // An empty student ext string becomes "{}", so the labelId below is always added to a JSON
        // object. Example: "" becomes {"labelId":N}.
        if (TextUtils.isEmpty(extStr)) {
            extStr = "{}";
        }
        try {
            JSONObject stuExtJson = new JSONObject(extStr);
            stuExtJson.put("labelId", userStatusManager.getOwnUserInfo().labelId);
            extStr = stuExtJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // With the emoji switch off, emojiJsonObj stays null and the request carries an empty
            // emoji string.
            if (isEmojiHotEnabled()) {
                JSONObject sender = new JSONObject();
                sender.put("name", messageModel.message);
                sender.put("iconId", messageModel.iconId);
                sender.put("packId", messageModel.packId);
                sender.put("url", messageModel.emojiUrls);
                emojiJsonObj = sender;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long courseRoomId = roomId;
        long courseLessonId = lessonId;
        long liveRoomId = init.roomInfo.liveRoomId;
        String basicStr = basicJsonObj.toString();
        String content = messageModel.message;
        String colorStr = jsonObject.toString();
        String policyStr = policyJsonObj.toString();
        // extJsonObj is never filled, so this is always "{}".
        String extraStr = extJsonObj.toString();
        String emojiStr;
        if (emojiJsonObj == null || (emojiStr = emojiJsonObj.toString()) == null) {
            emojiStr = "";
        }
        // Arguments are positional; the unused slots are passed as 0L, empty strings or -1L in the
        // order buildInput expects.
        SubmitmessageV2.Input input = SubmitmessageV2.Input.buildInput(courseRoomId, courseLessonId, liveRoomId, basicStr, content, colorStr, 0L, "", "", extStr, policyStr, "", -1L, extraStr, 0, emojiStr, messageModel.sendState);

        // The local echo happens only on a successful response; on error the message is just
        // logged and never appears in the list.
        LiveRequestSender.send((Context) LiveContext.getContext(), input, new NetRequest.ResponseListener<SubmitmessageV2>() {
            @Override
            public void onResponse(SubmitmessageV2 submitmessageV2) {
                onSubmitSuccess(submitmessageV2);
            }

            public void onSubmitSuccess(SubmitmessageV2 response) {
                logger.d("", "onResponse SubmitmessageV2 success");
                addSelfMessage(messageModel);
                // Marks the chat as visible through the shared view model after a successful send.
                ChatShutViewModel.Companion.getInstance((FragmentActivity) getActivity()).getChatVisible().setValue(true);
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                logger.d("", "onResponse ErrorListener Error");
            }
        });
    }

    /**
     * Creates the local copy shown to the sender. The name is "我" (me), the uid is the current
     * user's, and isQuickReply is copied from sendState. Because the uid matches, addChatMessage
     * scrolls to the bottom.
     */
    private final void addSelfMessage(ChatMessageModel messageModel) {
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        chatMsgInfo.isQuickReply = messageModel.sendState;
        chatMsgInfo.setContent(messageModel.message);
        chatMsgInfo.setAttrType(0);
        chatMsgInfo.setPhone("");
        chatMsgInfo.setName("我");
        chatMsgInfo.setUid(LiveContext.getInstance().getUid());
        chatMsgInfo.labelId = userStatusManager.getOwnUserInfo().labelId;
        chatMsgInfo.labelUrl = getOwnLabelUrl();
        chatMsgInfo.setUname("");
        chatMsgInfo.setSelf(true);
        // Copies emoji fields one by one, so messageModel.emojiUrls and its nested urls object
        // must be non-null even for plain text.
        chatMsgInfo.emojiUrls.animation = messageModel.emojiUrls.animation;
        chatMsgInfo.emojiUrls.urls.png = messageModel.emojiUrls.urls.png;
        chatMsgInfo.emojiUrls.urls.json = messageModel.emojiUrls.urls.json;
        chatMsgInfo.iconId = messageModel.iconId;
        chatMsgInfo.packId = messageModel.packId;
        addChatMessage(chatMsgInfo);
    }

}
