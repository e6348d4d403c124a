/*
 * Base presenter for in-room chat. Subclasses supply the chat model, the label id and view setup;
 * this class routes UI callbacks to the matching popup or input and submits messages to the
 * server. init must run first, because it stores the ids and creates the chat model that
 * showInput, showView, hide and the send path dereference. A send goes from onSend to submitChat,
 * which builds JSON parts from the cached teaching-init and init-room data and sends a
 * SubmitmessageV2 request. The response listener forwards to sendIfSafe and the error listener
 * forwards to onSendFailed, and both also track events.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.SubmitmessageV2;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractChatViewListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsInteractChatPlugin extends PluginPresenterV2 implements InteractChatViewListener, SendChatView.OnSendListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("RoomBaseChat", true);

    /**
     * Assigned in init, after createChatModel runs. pluginContext, by contrast, is set in the
     * constructor.
     */
    protected Activity activity;
    protected SendChatView chatInputView;
    protected ChatPresenter chatModel;
    /**
     * Passed to both buttons' showLoading when a send starts.
     */
    private long classId;
    /**
     * Created in attachView; setChatVisible dereferences it without a null check.
     */
    protected HotChatButton editView;
    protected InteractEmojiChatView emojiChatView;
    protected InteractHotChatView hotChatView;
    protected HotChatButton hotWordView;
    private long liveId;
    private long roomId;
    protected IntelligentConcernToastView toastView;

    /**
     * Called once per init, before this.activity is assigned, so on a first init an implementation
     * must use pluginContext rather than activity.
     */
    public abstract ChatPresenter createChatModel();

    /**
     * Written as "labelId" into the student-ext JSON of every submitted message.
     */
    public abstract int getLabelId();

    /**
     * Runs at the end of init, after the ids, chat model, activity and chat handler are set up.
     */
    public abstract void initViews();

    /**
     * Hook run by sendIfSafe when the response status is 0; by default it does nothing.
     */
    public void onChatSubmit(ChatResponse chatResponse, ChatMessageModel chatMessageModel) {
    }

    /**
     * Hook run last in onSendFailed, except when the HTTP status is 596; by default it does
     * nothing.
     */
    public void onSendError(ChatMessageModel chatMessageModel, NetError netError) {
    }

    @Override
    public void onUpdate(JSONObject jSONObject) {
    }

    /** The activity the plugin runs in, set at construction (before init). */
    protected Activity pluginContext;

    public AbsInteractChatPlugin(Activity activity) {
        super(activity);
        this.pluginContext = activity;
    }

    /**
     * The order matters: the ids are stored before createChatModel so the model and later switch
     * lookups see them, and initViews runs last.
     */
    public void init(Activity activity, long liveId, long roomId, long classId) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(liveId), new Long(roomId), new Long(classId)}, this, changeQuickRedirect, false, 46358, new Class[]{Activity.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.liveId = liveId;
        this.roomId = roomId;
        this.classId = classId;
        this.chatModel = createChatModel();
        this.activity = activity;
        createChatView();
        initViews();
    }

    public void showInput(ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 46359, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // This only delegates, so init must have created chatModel.
        this.chatModel.attachContainer(viewGroup);
    }

    /** Lets the handler's chat signals reach this plugin. */
    public void setSignalHandler(ChatSignalHandler handler) {
        registerSignalConsumer(handler);
    }

    public void unregisterSignalHandler(ChatSignalHandler handler) {
        unregisterSignalConsumer(handler);
    }

    /**
     * Each call builds a new handler bound to this plugin; registering it is left to
     * setSignalHandler.
     */
    public ChatSignalHandler createChatView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46360, new Class[0], ChatSignalHandler.class);
        return proxy.isSupported ? (ChatSignalHandler) proxy.result : new ChatSignalHandler(this);
    }

    @Override
    public void showView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46361, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // If chat is closed, the status toast is shown. Otherwise the emoji switch chooses the
        // emoji popup or the hot-chat popup, anchored to the given view; a missing popup is
        // skipped.
        if (!this.chatModel.isChatOpen()) {
            showUnavailable();
        } else if (isEmojiChatEnabled()) {
            InteractEmojiChatView interactEmojiChatView = this.emojiChatView;
            if (interactEmojiChatView != null) {
                interactEmojiChatView.showPopWindow(view);
            }
        } else {
            InteractHotChatView interactHotChatView = this.hotChatView;
            if (interactHotChatView != null) {
                interactHotChatView.showPopWindow(view);
            }
        }
    }

    public void hideChatPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The switch is read again on each call, so if it changes between show and hide, the other
        // popup type is the one hidden.
        if (isEmojiChatEnabled()) {
            InteractEmojiChatView interactEmojiChatView = this.emojiChatView;
            if (interactEmojiChatView != null) {
                interactEmojiChatView.hidePopWindow();
                return;
            }
            return;
        }
        InteractHotChatView interactHotChatView = this.hotChatView;
        if (interactHotChatView != null) {
            interactHotChatView.hidePopWindow();
        }
    }

    public boolean isEmojiChatEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46363, new Class[0], Boolean.TYPE);
        // Only a switch value of 1 selects emoji chat; any other value falls back to hot chat.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ClassSwitchHelper.getSwitch(this.liveId, this.roomId, SwitchKey.SHOW_EMOJI_HOT_CHAT) == 1;
    }

    @Override
    public void attachView(ViewGroup viewGroup, View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 46364, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call replaces editView with a new edit button built with a fixed resource id and
        // attached to the given parent.
        HotChatButton hotChatButton = new HotChatButton(this.activity, HotChatButton.ButtonType.editButton, 2131234153);
        this.editView = hotChatButton;
        hotChatButton.attach(viewGroup, view);
    }

    @Override
    public void detachView(ViewGroup viewGroup, View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 46365, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // hotWordView is assigned only here, so setChatVisible depends on this callback having
        // run.
        HotChatButton hotChatButton = new HotChatButton(this.activity, HotChatButton.ButtonType.hotWordButton, 2131234157);
        this.hotWordView = hotChatButton;
        hotChatButton.attach(viewGroup, view);
    }

    @Override
    public void hide(ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 46366, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // When chat is open, the input view opens in the given container; otherwise the chat
        // status toast is shown.
        if (!this.chatModel.isChatOpen()) {
            showUnavailable();
        } else {
            this.chatInputView.show(viewGroup);
        }
    }

    public void setChatVisible(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 46367, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Callers pass 0 to start loading on both buttons and 8 to stop; any non-zero value stops
        // it. Both buttons must already exist.
        if (i == 0) {
            this.editView.showLoading(0, this.classId);
            this.hotWordView.showLoading(0, this.classId);
        } else {
            this.editView.hideLoading();
            this.hotWordView.hideLoading();
        }
    }

    public void showUnavailable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.chatModel.showChatStatusToast();
    }

    public void sendNoticeMessage(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46369, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A notice is sent as a text message from the current user's uid in "#ff0000" and goes
        // through the same onSend path as typed input.
        onSend(new ChatMessageModel(LiveContext.getUserInfo().getUid(), ChatMessageModel.TYPE_TEXT, str, "#ff0000", 0));
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.view.SendChatView.OnSendListener
    public void onSend(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46370, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A message whose sendState is 1 skips the loading indicator; any other state shows it.
        // The state is also sent to the server.
        if (chatMessageModel.sendState != 1) {
            setChatVisible(0);
        }
        submitChat(chatMessageModel);
    }

    private void submitChat(final ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46371, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.d("InteractChatPlugin", "准备提交聊天内容, " + chatMessageModel);
        TeachingInit teachingInit = InitCache.getInstance().getValue_2(this.liveId, this.roomId);
        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue_2(this.liveId, this.roomId);
        // An empty message or missing cached room data fails locally. onSendFailed then receives a
        // fresh empty model and a null error, so the default "send failed" toast appears and
        // onSendError gets that empty model, not the original.
        if (TextUtils.isEmpty(chatMessageModel.message) || teachingInit == null || teachingInitroom == null || teachingInitroom.studentInfo == null || teachingInitroom.studentInfo.stuExtData == null) {
            onSendFailed(new ChatMessageModel(), null);
            return;
        }
        JSONObject senderJson = new JSONObject();
        JSONObject liveJson = new JSONObject();
        JSONObject extraJson = new JSONObject();
        try {
            senderJson.put("role", "0");
            // When RoomData.isNm is true, policyId is 0. The broad catch also absorbs a null
            // policy or roomInfo, which leaves liveJson without the fields that were not yet put.
            liveJson.put("policyId", RoomData.isNm(this.liveId, this.roomId) ? 0L : teachingInit.policy.policyId);
            liveJson.put("liveStage", teachingInit.roomInfo.liveStage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject styleJson = new JSONObject();
        try {
            styleJson.put("contentColor", chatMessageModel.color);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String stuExtStr = teachingInitroom.studentInfo.stuExtStr;
        // An empty student-ext string falls back to "{}". For example, "" becomes {"labelId":N}
        // once the label id is added.
        String stuExt = "{}";
        if (!TextUtils.isEmpty(stuExtStr)) {
            stuExt = stuExtStr;
        }
        try {
            // If the stored string is not valid JSON, the catch leaves stuExt as the raw string
            // without a labelId.
            JSONObject stuExtJson = new JSONObject(stuExt);
            stuExtJson.put("labelId", getLabelId());
            stuExt = stuExtJson.toString();
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        JSONObject emojiJson = null;
        try {
            // The emoji payload is built only when the emoji switch is on; otherwise an empty
            // string is sent in its place.
            if (isEmojiChatEnabled()) {
                emojiJson = new JSONObject();
                emojiJson.put("name", chatMessageModel.message);
                emojiJson.put("iconId", chatMessageModel.iconId);
                emojiJson.put("packId", chatMessageModel.packId);
                emojiJson.put("url", chatMessageModel.emojiUrls);
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        // extraJson is sent as "{}" because nothing is put into it.
        SubmitmessageV2.Input buildInput = SubmitmessageV2.Input.buildInput(this.liveId, this.roomId, teachingInit.roomInfo.liveRoomId, senderJson.toString(), chatMessageModel.message, styleJson.toString(), 0L, "", "", stuExt, liveJson.toString(), "", -1L, extraJson.toString(), 0, emojiJson != null ? emojiJson.toString() : "", chatMessageModel.sendState);
        // Both listeners keep the same message model, so success and failure handling refer to
        // what was sent.
        LiveRequestSender.send(LiveContext.getContext(), buildInput, new SubmitResponseListener(chatMessageModel), new SubmitErrorListener(chatMessageModel));
    }

    /**
     * This is an inner class, so it can call sendIfSafe on the enclosing plugin.
     */
    class SubmitResponseListener extends NetRequest.ResponseListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final ChatMessageModel chatContent;

        @Override // com.baidu.homework.common.net.NetRequest.ResponseListener
        public void onResponse(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 46379, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The response is cast to SubmitmessageV2; any other type would throw
            // ClassCastException.
            onSubmitSuccess((SubmitmessageV2) obj);
        }

        SubmitResponseListener(final ChatMessageModel chatMessageModel) {
            this.chatContent = chatMessageModel;
        }

        public void onSubmitSuccess(SubmitmessageV2 submitmessageV2) {
            if (PatchProxy.proxy(new Object[]{submitmessageV2}, this, changeQuickRedirect, false, 46378, new Class[]{SubmitmessageV2.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                AbsInteractChatPlugin.logger.d("InteractChatPlugin", "聊天提交成功, ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ChatResponse passed on is newly constructed; nothing from submitmessageV2 is
            // copied into it.
            AbsInteractChatPlugin.this.sendIfSafe(new ChatResponse(), this.chatContent);
            // A "from" value of 1 tracks an input send, 2 tracks a hot-word send, and 3 tracks a
            // hot-word send with the icon and pack ids. Other values skip this event.
            if (this.chatContent.from == 1) {
                EventTracker2.track(LiveStatEvents.chatInputSend);
            } else if (this.chatContent.from == 2) {
                EventTracker2.track(LiveStatEvents.hotWordSend);
            } else if (this.chatContent.from == 3) {
                EventTracker2.track(LiveStatEvents.hotWordSend, new String[]{"icon_Id", String.valueOf(this.chatContent.iconId), "pack_Id", String.valueOf(this.chatContent.packId)});
            }
            // Tracked on every successful submit, whatever the "from" value.
            EventTracker2.track(LiveStatEvents.danmakuSendSuccessToast);
        }
    }

    class SubmitErrorListener extends NetRequest.ErrorListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final ChatMessageModel chatContent;

        SubmitErrorListener(final ChatMessageModel chatMessageModel) {
            this.chatContent = chatMessageModel;
        }

        @Override // com.baidu.homework.common.net.NetRequest.ErrorListener
        public void onErrorResponse(NetError netError) {
            if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 46380, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                // The try block keeps a null netError from throwing here; onSendFailed and the
                // branch below both handle null.
                AbsInteractChatPlugin.logger.d("InteractChatPlugin", "聊天提交失败, " + netError.getCause());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AbsInteractChatPlugin.this.onSendFailed(this.chatContent, netError);
            // Without an error code, the failure event is tracked with no errNo or errMsg
            // parameters.
            if (netError == null || netError.getErrorCode() == null) {
                EventTracker2.track(LiveStatEvents.danmakuSendFailToast);
            } else {
                EventTracker2.track(LiveStatEvents.danmakuSendFailToast, new String[]{"errNo", "" + netError.getErrorCode().getCode(), "errMsg", netError.getErrorCode().getMessage()});
            }
        }
    }

    public void sendIfSafe(ChatResponse chatResponse, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatResponse, chatMessageModel}, this, changeQuickRedirect, false, 46372, new Class[]{ChatResponse.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-zero status shows a toast saying the content is sensitive and must be re-entered,
        // and skips onChatSubmit. chatResponse.data must be non-null.
        if (chatResponse.data.status != 0) {
            this.chatModel.showToast("含有敏感内容，请重新输入。");
        } else {
            onChatSubmit(chatResponse, chatMessageModel);
        }
    }

    public void onSendFailed(ChatMessageModel chatMessageModel, NetError netError) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel, netError}, this, changeQuickRedirect, false, 46373, new Class[]{ChatMessageModel.class, NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading is hidden first, so it also stops for the silent 596 case below.
        setChatVisible(8);
        // An HTTP status of 596 ends handling here: no toast and no onSendError.
        if (hasNetworkErrorCode(netError, 596)) {
            return;
        }
        String str = "发送失败，稍后重试";
        // Error code 80109 shows the server's own message instead of the default text;
        // concatenating with "" turns a null message into the text "null".
        if (netError != null && netError.getErrorCode() != null && netError.getErrorCode().getCode() == 80109) {
            str = netError.getErrorCode().getMessage() + "";
        }
        this.chatModel.showToast(str);
        onSendError(chatMessageModel, netError);
    }

    @Override
    public void onEnter(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 46374, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Room enter and exit signals are passed straight to the chat model.
        this.chatModel.onEnter(jSONObject);
    }

    @Override
    public void onExit(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 46375, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        this.chatModel.onExit(jSONObject);
    }

    @Override // com.baidu.homework.livecommon.base.PluginPresenterV2
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 46376, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent is destroyed first; then the toast view is released, if setToastView ever
        // supplied one.
        super.onDestroy(lifecycleOwner);
        IntelligentConcernToastView intelligentConcernToastView = this.toastView;
        if (intelligentConcernToastView != null) {
            intelligentConcernToastView.release();
        }
    }

    /**
     * Returns true only when the cause is a VolleyError carrying a network response with this
     * exact HTTP status. For example, a status of 596 with i = 596 gives true, while a null error,
     * a non-Volley cause or a missing response gives false.
     */
    public boolean hasNetworkErrorCode(NetError netError, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{netError, new Integer(i)}, this, changeQuickRedirect, false, 46377, new Class[]{NetError.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (netError == null) {
            return false;
        }
        if (!(netError.getCause() instanceof VolleyError)) {
            return false;
        }
        NetworkResponse networkResponse = ((VolleyError) netError.getCause()).networkResponse;
        if (networkResponse == null) {
            return false;
        }
        return networkResponse.statusCode == i;
    }

    /**
     * The stored view is released in onDestroy.
     */
    public void setToastView(IntelligentConcernToastView intelligentConcernToastView) {
        this.toastView = intelligentConcernToastView;
    }
}
