/*
 * Runs a tutor private-chat panel in a live classroom. It wraps a chat list in a bottom sliding
 * panel, shows incoming tutor messages in that list and also in a floating tip bubble when the
 * panel is collapsed or the room is full screen, and submits the student's own messages to the
 * server. Incoming messages enter through onAction, are parsed by ChatPresenter, given the
 * assistant's name and a label URL, and are then routed by the expanded flag. Outgoing text goes
 * from onSend to submitChat, which reads the init caches, builds JSON blocks and sends a
 * SubmitMessageRecord request; the request's listeners report back through the static accessors
 * into the inherited success and failure handlers. Most methods first ask PatchProxy whether a
 * replacement is supported and, if so, return early or return its result instead.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.net.model.v1.SubmitMessageRecord;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.hx.chat.ChatListManager;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatPresenter;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatResponse;
import com.dradenor.yike.mvp.plugin.tutor.TutorInteractLogger;
import com.dradenor.yike.mvp.plugin.tutor.TutorStatusListener;
import com.dradenor.yike.mvp.plugin.tutor.chat.view.BottomSlidePanel;
import com.dradenor.yike.mvp.plugin.tutor.chat.view.ChatTipView;
import com.dradenor.yike.mvp.plugin.tutor.chat.view.TutorChatView;
import com.dradenor.yike.mvp.tracking.DotEvents;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared interactive-chat plugin and swaps its bubble and input views for a
 * tutor-specific sliding panel; it also receives clicks from that panel, since BottomSlidePanel is
 * built with this as its listener.
 */
public final class TutorChatPlugin extends AbsInteractChatPlugin implements View.OnClickListener {

    /**
     * Static slot passed to every PatchProxy.proxy call in this class and its listeners; when it
     * is unset, the calls fall through to the normal bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    /**
     * Floating tip view built on the constructor's first ViewGroup; it only gets tutor messages
     * that arrive while the panel is collapsed or the room is full screen.
     */
    private final TutorChatView bubbleView;
    /**
     * Nullable and non-final because onDestroy clears it, so every use goes through a null check.
     */
    private BottomSlidePanel chatView;
    /**
     * Owns the scrolling message list whose root view becomes the panel's content; both incoming
     * tutor messages and locally echoed own messages end up here.
     */
    private final ChatListManager chatWindow;
    private final ViewGroup container;
    /**
     * True while the sliding panel is shown; only setExpanded writes it, and onAction reads it to
     * decide whether the bubble also gets a message.
     */
    private boolean expanded;
    private final TutorChatInputer inputer;
    /**
     * Source of room-level chat data used throughout: full-screen state, the owner label id and
     * label URLs, the word limit and the assistant info.
     */
    private final TutorChatComponentService.ChatDataHolder request;

    /**
     * Gives the anonymous listeners access to the inherited chatModel presenter.
     */
    public static final ChatPresenter access$getInteractPanel(TutorChatPlugin tutorChatPlugin) {
        return tutorChatPlugin.chatModel;
    }

    /**
     * Routes a failed submit from the error listener into the inherited onSendFailed; as a static
     * method it passes null as the PatchProxy target and true for the static flag.
     */
    public static final void access$handleSendError(TutorChatPlugin tutorChatPlugin, ChatMessageModel chatMessageModel, NetError netError) {
        if (PatchProxy.proxy(new Object[]{tutorChatPlugin, chatMessageModel, netError}, null, changeQuickRedirect, true, 48352, new Class[]{TutorChatPlugin.class, ChatMessageModel.class, NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        tutorChatPlugin.onSendFailed(chatMessageModel, netError);
    }

    /**
     * Routes a successful submit into the inherited sendIfSafe, with the response first and the
     * message model second.
     */
    public static final void access$handleSendSuccess(TutorChatPlugin tutorChatPlugin, ChatResponse chatResponse, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{tutorChatPlugin, chatResponse, chatMessageModel}, null, changeQuickRedirect, true, 48351, new Class[]{TutorChatPlugin.class, ChatResponse.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        tutorChatPlugin.sendIfSafe(chatResponse, chatMessageModel);
    }

    public static final HotChatButton access$getInteractView(TutorChatPlugin tutorChatPlugin) {
        return tutorChatPlugin.editView;
    }

    public static final ChatListManager access$getChatWindow(TutorChatPlugin tutorChatPlugin) {
        return tutorChatPlugin.chatWindow;
    }

    public static final HotChatButton access$getInteractBubbleView(TutorChatPlugin tutorChatPlugin) {
        return tutorChatPlugin.hotWordView;
    }

    public static final TutorChatComponentService.ChatDataHolder access$getRequest$p(TutorChatPlugin tutorChatPlugin) {
        return tutorChatPlugin.request;
    }

    public static final TutorChatInputer access$getInputer$p(TutorChatPlugin tutorChatPlugin) {
        return tutorChatPlugin.inputer;
    }

    /**
     * The order matters here: initTutorView runs after chatWindow is assigned because it takes
     * chatWindow's root view as the panel content, and with the order swapped the panel would get
     * a null content view. The first ViewGroup has no parameter check, but checkNotNull throws on
     * it just before the tip view is built.
     */
    public TutorChatPlugin(ViewGroup viewGroup, ViewGroup viewGroup2, TutorChatInputer tutorChatInputer, TutorChatComponentService.ChatDataHolder chatDataHolder, ChatListManager.ChatListHost chatListHost) {
        super((Activity) tutorChatInputer.activity);
        Intrinsics.checkNotNullParameter(viewGroup2, "container");
        Intrinsics.checkNotNullParameter(tutorChatInputer, "inputer");
        Intrinsics.checkNotNullParameter(chatDataHolder, "request");
        this.container = viewGroup2;
        this.inputer = tutorChatInputer;
        this.request = chatDataHolder;
        // Hands the activity, room id, class id and the request's interaction value to the
        // inherited init before any view is built here.
        init((Activity) tutorChatInputer.activity, tutorChatInputer.roomId, tutorChatInputer.classId, chatDataHolder.getChatInterCval());
        this.chatWindow = new ChatListManager((Context) this.mActivity, chatListHost);
        this.chatWindow.setBottomBackground(2131234734, DensityUtil.dip2px(this.pluginContext, 16.0f));
        initTutorView();
        Activity activity = this.mActivity;
        Intrinsics.checkNotNullExpressionValue(activity, "mActivity");
        Intrinsics.checkNotNull(viewGroup);
        ChatTipView chatTipView = new ChatTipView((Context) activity, viewGroup);
        this.bubbleView = chatTipView;
        // Reply leaves full screen first and then expands the panel, so the panel is never opened
        // on top of a full-screen room; close only records a tracking event.
        chatTipView.setListener(new ChatTipView.ChatTipListener() {
                          public static ChangeQuickRedirect changeQuickRedirect;

                          @Override
              public void onReplyClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48353, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventTracker2.track(DotEvents.INSTANCE.getClickReplyButton());
                if (TutorChatPlugin.access$getRequest$p(TutorChatPlugin.this).isFullScreen()) {
                    TutorChatPlugin.access$getRequest$p(TutorChatPlugin.this).switchFullScreen();
                }
                TutorChatPlugin.this.setExpanded(true);
            }

                                  @Override 
            public void onCloseClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48354, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventTracker2.track(DotEvents.INSTANCE.getClickCloseTutorBubble());
            }
        });
    }

    /**
     * Delegates to the inherited hide with the panel's container; onClick reaches it only when the
     * tutor status service reports that the student may talk.
     */
    private final void openTutorPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hide(this.container);
    }

    /**
     * Builds the presenter together with a state provider that the presenter calls back.
     * refreshChatState mirrors the presenter's chat switch onto both hot-word buttons and then
     * refreshes the list's danmaku state, isFullScreen reads the request, and the label id comes
     * from the inputer's canTalk value.
     */
    @Override
    public ChatPresenter createChatModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48333, new Class[0], ChatPresenter.class);
        return proxy.isSupported ? (ChatPresenter) proxy.result : new ChatPresenter((Context) this.pluginContext, this.inputer.roomId, this.inputer.classId, new ChatPresenter.ChatStateProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refreshChatState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48355, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean isChatSwitchOn = TutorChatPlugin.access$getInteractPanel(TutorChatPlugin.this).isChatSwitchOn();
                TutorChatPlugin.access$getInteractView(TutorChatPlugin.this).setButtonEnabled(isChatSwitchOn);
                TutorChatPlugin.access$getInteractBubbleView(TutorChatPlugin.this).setButtonEnabled(isChatSwitchOn);
                ChatListManager access$getChatWindow = TutorChatPlugin.access$getChatWindow(TutorChatPlugin.this);
                Intrinsics.checkNotNull(access$getChatWindow);
                access$getChatWindow.refreshDanmakuState();
            }

            @Override
            public boolean isFullScreen() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48356, new Class[0], Boolean.TYPE);
                return proxy2.isSupported ? ((Boolean) proxy2.result).booleanValue() : TutorChatPlugin.access$getRequest$p(TutorChatPlugin.this).isFullScreen();
            }

            @Override
            public int getChatLabelId() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48357, new Class[0], Integer.TYPE);
                return proxy2.isSupported ? ((Integer) proxy2.result).intValue() : TutorChatPlugin.access$getInputer$p(TutorChatPlugin.this).getCanTalk();
            }
        });
    }

    /**
     * Replaces the input view with a SendChatView that reports back to this plugin, capped at the
     * request's chat word count.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.chatInputView = new SendChatView(this.mActivity, this);
        this.chatInputView.setMaxLength(this.request.getChatWordCount());
    }

    /**
     * Assembles the panel in a fixed order of title bar, chat list, then bottom bar; rootView is
     * null when chatWindow is missing, and the content slot then gets null.
     */
    private final void initTutorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48335, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.chatView = new BottomSlidePanel(this.container, this);
        ChatListManager chatListManager = this.chatWindow;
        View rootView = chatListManager != null ? chatListManager.getRootView() : null;
        BottomSlidePanel bottomSlidePanel = this.chatView;
        if (bottomSlidePanel != null) {
            bottomSlidePanel.addTitleBar();
        }
        BottomSlidePanel bottomSlidePanel2 = this.chatView;
        if (bottomSlidePanel2 != null) {
            bottomSlidePanel2.addContentView(rootView);
        }
        BottomSlidePanel bottomSlidePanel3 = this.chatView;
        if (bottomSlidePanel3 != null) {
            bottomSlidePanel3.addBottomBar();
        }
    }

    /**
     * Lets the superclass handle the response first, then echoes the sent text into the list only
     * when the response status is 0; any other status adds nothing here.
     */
    @Override
    public void onChatSubmit(ChatResponse chatResponse, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatResponse, chatMessageModel}, this, changeQuickRedirect, false, 48336, new Class[]{ChatResponse.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(chatResponse, "response");
        Intrinsics.checkNotNullParameter(chatMessageModel, "messageModel");
        super.onChatSubmit(chatResponse, chatMessageModel);
        if (chatResponse.data.status == 0) {
            String str = chatMessageModel.message;
            Intrinsics.checkNotNullExpressionValue(str, "messageModel.message");
            addSelfMessage(str);
        }
    }

    /**
     * Builds a local list entry for the student's own message: it is flagged as self, uses the
     * current uid and a fixed display name, and gets the owner label id plus the label URL looked
     * up for that id. After adding it, the list scrolls to the newest entry.
     */
    private final void addSelfMessage(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 48337, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        chatMsgInfo.setContent(str);
        chatMsgInfo.setAttrType(0);
        chatMsgInfo.setPhone("");
        chatMsgInfo.setName("我");
        chatMsgInfo.setUid(LiveContext.getInstance().getUid());
        chatMsgInfo.setUname("");
        chatMsgInfo.setSelf(true);
        chatMsgInfo.labelId = this.request.getOwnerLabelId();
        chatMsgInfo.labelUrl = this.request.queryLabelUrl(chatMsgInfo.labelId);
        showMessageInList(chatMsgInfo);
        ChatListManager chatListManager = this.chatWindow;
        if (chatListManager != null) {
            chatListManager.scrollToLatestAndHide();
        }
    }

    /**
     * Only checks the argument and defers to the superclass.
     */
    @Override
    public void onEnter(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 48338, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
        super.onEnter(jSONObject);
    }

    /**
     * After the superclass handles the exit, refreshes the list's danmaku state so it matches the
     * state the exit leaves behind.
     */
    @Override
    public void onExit(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 48339, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jSONObject, "data");
        super.onExit(jSONObject);
        ChatListManager chatListManager = this.chatWindow;
        if (chatListManager != null) {
            chatListManager.refreshDanmakuState();
        }
    }

    /**
     * Left empty so the inherited show does nothing for this plugin; visibility is driven by
     * setExpanded instead.
     */
    @Override
    public void show() {
    }

    /**
     * Returns null when the request holds no assistant info; callers fall back to a null name or a
     * null uid.
     */
    public AssistantInfo getAssistantInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48340, new Class[0], AssistantInfo.class);
        TutorChatComponentService.ChatDataHolder chatDataHolder = this.request;
        return proxy.isSupported ? (AssistantInfo) proxy.result : (chatDataHolder != null ? chatDataHolder.getAssistantInfo() : null);
    }

    /**
     * Read by submitChat, which merges this id into the student extension JSON as labelId.
     */
    @Override
    public int getLabelId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48341, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.request.getOwnerLabelId();
    }

    /**
     * The presenter sees the raw JSON before parsing, so its own state is updated even for
     * messages dropped below.
     */
    @Override
    public void onAction(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 48342, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
        this.chatModel.onAction(jSONObject);
        Pullmessage.ListItem parseMessage = ChatPresenter.parseMessage(jSONObject, true);
        // An empty sender name falls back to the assistant's short name, which stays null when no
        // assistant info is available.
        if (TextUtils.isEmpty(parseMessage.realName)) {
            AssistantInfo assistantInfo = getAssistantInfo();
            parseMessage.realName = assistantInfo != null ? assistantInfo.assistantShortName : null;
        }
        parseMessage.labelUrl = this.request.queryLabelUrl(parseMessage.labelId);
        // Messages carrying the current user's uid are not shown here; the sender's own text
        // reaches the list through addSelfMessage instead.
        if (parseMessage.uid != LiveContext.getInstance().getUid()) {
            ChatMsgInfo transfer = ChatMsgInfo.transfer(parseMessage);
            // The bubble shows the message unless the panel is open in a normal layout. Examples:
            // expanded false gives bubble and list; expanded true with full screen gives bubble
            // and list; expanded true without full screen gives the list only.
            if (!this.expanded || this.request.isFullScreen()) {
                EventTracker2.track(DotEvents.INSTANCE.getTutorBubbleLoaded());
                TutorInteractLogger.shared.getLogger().e("assistant_bubble_newMessage", "气泡展示消息" + transfer);
                TutorChatView tutorChatView = this.bubbleView;
                Intrinsics.checkNotNullExpressionValue(transfer, "chatMsgInfo");
                tutorChatView.showMessage(transfer);
            }
            showMessageInList(transfer);
        }
    }

    /**
     * Logs every entry before adding it; nothing is added when chatWindow is null.
     */
    private final void showMessageInList(ChatMsgInfo chatMsgInfo) {
        if (PatchProxy.proxy(new Object[]{chatMsgInfo}, this, changeQuickRedirect, false, 48343, new Class[]{ChatMsgInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        TutorInteractLogger.shared.getLogger().e("assistant_list_newMessage", "展示消息:" + chatMsgInfo);
        ChatListManager chatListManager = this.chatWindow;
        if (chatListManager != null) {
            chatListManager.addMessage(chatMsgInfo);
        }
    }

    /**
     * Clicking the selected background collapses the panel. Clicking the plain background opens it
     * only when the status service exists and reports that talking is allowed; a missing service
     * leaves z false and shows the toast.
     */
    @Override
    public void onClick(View view) {
        boolean z = false;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 48346, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "v");
        if (view.getId() == R.id.blue_chat_background_select) {
            setExpanded(false);
        } else if (view.getId() == R.id.blue_chat_background) {
            TutorStatusListener tutorStatusListener = (TutorStatusListener) ComponentServices.ServiceLocator.getInstance().getService(TutorStatusListener.class);
            if (tutorStatusListener != null && tutorStatusListener.isCanTalk()) {
                z = true;
            }
            if (z) {
                openTutorPanel();
            } else {
                ToastUtil.show(this.mActivity.getString(2131821679));
            }
        }
    }

    /**
     * setChatVisible is a no-op in this class, so in practice this just forwards to submitChat.
     */
    @Override
    public void onSend(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 48347, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(chatMessageModel, "messageModel");
        setChatVisible(0);
        submitChat(chatMessageModel);
    }

    /**
     * Unlike onClick, a missing status service counts as permission to talk here; only a present
     * service that denies talking reaches the toast at the end.
     */
    private final void submitChat(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 48348, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        TutorInteractLogger.shared.getLogger().e("assistant_sendMessage", "准备提交聊天内容, " + chatMessageModel);
        TutorStatusListener tutorStatusListener = (TutorStatusListener) ComponentServices.ServiceLocator.getInstance().getService(TutorStatusListener.class);
        if (tutorStatusListener == null || tutorStatusListener.isCanTalk()) {
            TeachingInit teachingInit = InitCache.getInstance().getValue(this.inputer.getCourseId(), this.inputer.getLessonId());
            TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue(this.inputer.getCourseId(), this.inputer.getLessonId());
            // Any empty message or missing cache piece aborts the send; onSendFailed then gets a
            // new empty model and a null error, not the model that was being sent.
            if (TextUtils.isEmpty(chatMessageModel.message) || teachingInit == null || teachingInit.roomInfo == null || teachingInitroom == null || teachingInitroom.studentInfo == null || teachingInitroom.studentInfo.stuExtData == null) {
                onSendFailed(new ChatMessageModel(), null);
                return;
            }
            // jSONObject carries the sender role and uid, jSONObject2 the policy and live stage,
            // and jSONObject3 is never filled, so it is sent as "{}".
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            JSONObject jSONObject3 = new JSONObject();
            // Each JSON block catches its own exception, so one failure only leaves that object
            // partly filled and the send still goes ahead. A null policy here stops at the
            // policyId put, and the rest of this object is skipped.
            try {
                jSONObject.put("role", 0);
                jSONObject.put("uid", LiveContext.getInstance().getUid());
                jSONObject2.put("policyId", teachingInit.policy.policyId);
                jSONObject2.put("liveStage", teachingInit.roomInfo.liveStage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jSONObject4 = new JSONObject();
            try {
                jSONObject4.put("contentColor", chatMessageModel.color);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // An empty extension string becomes "{}" so that labelId can still be added. For
            // example, {"grade":3} with label id 5 becomes {"grade":3,"labelId":5}; if the string
            // is not valid JSON, the parse throws and str2 keeps the raw string unchanged.
            String str = teachingInitroom.studentInfo.stuExtStr;
            if (TextUtils.isEmpty(str)) {
                str = "{}";
            }
            String str2 = str;
            try {
                JSONObject jSONObject5 = new JSONObject(str2);
                jSONObject5.put("labelId", getLabelId());
                str2 = jSONObject5.toString();
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            // With no assistant info, org.json treats a put with a null value as removing the key,
            // so this block is sent as "{}".
            JSONObject jSONObject6 = new JSONObject();
            try {
                AssistantInfo assistantInfo = getAssistantInfo();
                jSONObject6.put("uid", assistantInfo != null ? Long.valueOf(assistantInfo.assistantId) : null);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            SubmitMessageRecord.Input buildInput = SubmitMessageRecord.Input.buildInput(this.inputer.getCourseId(), this.inputer.getLessonId(), teachingInit.roomInfo.liveRoomId, jSONObject.toString(), chatMessageModel.message, jSONObject4.toString(), 0L, "", jSONObject6.toString(), str2, jSONObject2.toString(), "", -1L, jSONObject3.toString(), 0);
            // The request's listeners run later, and both capture chatMessageModel, so success and
            // failure each report against the same model that was submitted.
            LiveRequestSender.send((Context) LiveContext.getContext(), buildInput, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Called from onResponse after a cast; sendIfSafe receives a new empty
                // ChatResponse, not data from the server record. The source-specific event is
                // tracked only for from values 1 (input box) and 2 (hot word), while the generic
                // success event is always tracked.
                public void onSubmitSuccess(SubmitMessageRecord submitMessageRecord) {
                    if (PatchProxy.proxy(new Object[]{submitMessageRecord}, this, changeQuickRedirect, false, 48358, new Class[]{SubmitMessageRecord.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(submitMessageRecord, "response");
                    try {
                        TutorInteractLogger.shared.getLogger().e("assistant_sendMessage", "聊天提交成功 ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TutorChatPlugin.access$handleSendSuccess(TutorChatPlugin.this, new ChatResponse(), chatMessageModel);
                    if (chatMessageModel.from == 1) {
                        EventTracker2.track(LiveStatEvents.chatInputSend);
                    } else if (chatMessageModel.from == 2) {
                        EventTracker2.track(LiveStatEvents.hotWordSend);
                    }
                    EventTracker2.track(LiveStatEvents.danmakuSendSuccessToast, new String[]{"isLBP", "1"});
                }

                @Override
                public void onResponse(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 48359, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onSubmitSuccess((SubmitMessageRecord) obj);
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onErrorResponse(NetError netError) {
                    if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 48360, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(netError, "e");
                    try {
                        TutorInteractLogger.shared.getLogger().e("assistant_sendMessage", "聊天提交失败, " + netError.getCause());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TutorChatPlugin.access$handleSendError(TutorChatPlugin.this, chatMessageModel, netError);
                    if (netError.getErrorCode() != null) {
                        EventTracker2.track(LiveStatEvents.danmakuSendFailToast, new String[]{"errNo", "" + netError.getErrorCode().getCode(), "errMsg", netError.getErrorCode().getMsg(), "isLBP", "1"});
                        return;
                    }
                    EventTracker2.track(LiveStatEvents.danmakuSendFailToast, new String[]{"isLBP", "1"});
                }
            });
            // Ends the allowed path so that the toast below fires only when a status service
            // exists and denies talking.
            return;
        }
        ToastUtil.show(this.pluginContext.getString(2131821679));
    }

    /**
     * Deliberately empty, so the inherited chat-visibility toggling does nothing for this plugin.
     */
    @Override
    public void setChatVisible(int i) {
    }

    /**
     * Only validates its arguments; the panel is attached through the container given to
     * BottomSlidePanel, not through this call.
     */
    @Override
    public void attachView(ViewGroup viewGroup, View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 48344, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(view, "mClickView");
    }

    /**
     * Mirrors attachView: validates its arguments and detaches nothing.
     */
    @Override
    public void detachView(ViewGroup viewGroup, View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 48345, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(view, "mClickView");
    }

    /**
     * Returns early when the value does not change, so tracking events fire only on real
     * transitions; for example, a collapse click while already collapsed does nothing. After
     * onDestroy the flag still updates, but no panel is touched.
     */
    public final void setExpanded(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48349, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.expanded == z) {
            return;
        }
        this.expanded = z;
        if (z) {
            EventTracker2.track(DotEvents.INSTANCE.getTutorPrivateChatLoaded());
        } else {
            EventTracker2.track(DotEvents.INSTANCE.getClickTutorPrivateChatCollapse());
        }
        BottomSlidePanel bottomSlidePanel = this.chatView;
        if (bottomSlidePanel != null) {
            bottomSlidePanel.setShown(this.expanded);
        }
    }

    /**
     * Runs the superclass teardown first, then resets the panel and drops the reference so that
     * later setExpanded calls skip it.
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 48350, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        BottomSlidePanel bottomSlidePanel2 = this.chatView;
        if (bottomSlidePanel2 != null) {
            bottomSlidePanel2.reset();
        }
        this.chatView = null;
    }

    /**
     * Holds no state; the constructor that takes a marker just delegates to the private one and
     * backs the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
