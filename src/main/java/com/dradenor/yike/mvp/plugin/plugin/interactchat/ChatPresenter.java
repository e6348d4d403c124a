/*
 * Keeps the learner's chat state for a live class and reacts to mute and unmute signals delivered
 * as JSON. attachContainer seeds a ChatStateManager from the class chat switch, the cached
 * restored signal and the provider's state. After that, onEnter and onExit update the manager, and
 * each update ends in refreshChatState, which hands control to the ChatStateProvider. With the
 * switch on, a mode and scene are tracked for the room, individual and single-class levels; with
 * it off, only a single newType state is stored. parseMessage separately turns a chat message
 * body, in a flat or a nested shape, into a Pullmessage.ListItem.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.baseroom.util.chat.ChatModeEntry;
import com.baidu.homework.livecommon.baseroom.util.chat.ChatStateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractChatEventListener;
import com.dradenor.yike.mvp.util.HtmlEntityDecoder;
import com.syronix.design.toast.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter implements InteractChatEventListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; each method returns at once with the
     * proxy's result when that result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup container;
    private Context context;
    private ChatStateProvider stateProvider;
    private long roomId;
    private long classId;
    /**
     * Built with the switch flag false so isChatOpen and isMuted have a manager to read before
     * attachContainer runs; attachContainer replaces it.
     */
    private ChatStateManager chatStateManager = new ChatStateManager(false);

    public ChatPresenter(Context context, long roomId, long classId, ChatStateProvider provider) {
        this.context = context;
        this.roomId = roomId;
        this.classId = classId;
        this.stateProvider = provider;
    }

    /**
     * Must run before signals arrive: it rebuilds the manager, so any mode set on the old instance
     * is dropped.
     */
    public void attachContainer(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 46381, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        this.container = container;
        this.chatStateManager = new ChatStateManager(isChatSwitchOn());
        // The cached restore snapshot for this room and class; when none is cached only the
        // provider's newType below is applied.
        Signalrestore model = SignalCache.getInstance().getValue(roomId, classId);
        if (model != null) {
            Signalrestore.FeatureStatus.Chat status = model.featureStatus.chatStatus;
            ComponentLogger.debug("ChatHandler", "禁言状态 [ " + status + " ]");
            if (status != null) {
                // Modes: 1 = live room, 3 = single class, 2 = individual
                if (status.liveRoom != null && status.liveRoom.status == 1) {
                    this.chatStateManager.setChatMode(1, (int) status.liveRoom.scene);
                }
                if (status.singleClass != null && status.singleClass.status == 1) {
                    this.chatStateManager.setChatMode(3, (int) status.singleClass.scene);
                }
                if (status.individual != null && status.individual.status == 1) {
                    this.chatStateManager.setChatMode(2, (int) status.individual.scene);
                }
            }
        }
        // Applied after the modes; if the provider overrides none of its defaults, the chain ends
        // at getStatus and sets state 0.
        this.chatStateManager.setNewType(stateProvider.getChatState());
        refreshChatState();
    }

    /**
     * Ends every state change; the provider's default refresh chain stops at the empty
     * refreshChatButtons.
     */
    private void refreshChatState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isChatOpen();
        stateProvider.refresh();
    }

    /**
     * Only a switch value of exactly 1 counts as on; any other value selects the newType-only
     * paths in applyChatMode and onExit.
     */
    public boolean isChatSwitchOn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46383, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return ClassSwitchHelper.getSwitchValue(roomId, classId, SwitchKey.CHATSWITCH) == 1;
    }

    /**
     * Open means manager state 0; a null manager reads as not open.
     */
    public boolean isChatOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46384, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return chatStateManager != null && chatStateManager.getChatState() == 0;
    }

    /** Same as {@link #isChatOpen()}. */
    public boolean isChatEnabled() {
        return isChatOpen();
    }

    /** Every chat message passes the presenter (see {@link #onAction(JSONObject)}). */
    public void handleMessage(JSONObject object) {
        onAction(object);
    }

    public void handleAction(JSONObject object) {
        onAction(object);
    }

    /**
     * Muted means manager state 2; any other non-zero state is neither open nor muted and gets the
     * second toast in showChatStatusToast.
     */
    private boolean isMuted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46385, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return chatStateManager != null && chatStateManager.getChatState() == 2;
    }

    /**
     * Missing mode, scene or newType read as -1. Any exception is printed and skips
     * refreshChatState, since the refresh sits inside the try.
     */
    private void applyChatMode(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46386, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (isChatSwitchOn()) {
                int newMode = data.optInt("mode", -1);
                int newScene = data.optInt("scene", -1);
                int newType = data.optInt("newType", -1);

                chatStateManager.setChatMode(newMode, newScene);

                // An individual mode with a non-zero newType (a missing one, -1, also passes)
                // falls back to the stored room entry when the room level is inactive, otherwise
                // to the single entry when that level is inactive. Example:
                // {"mode":2,"scene":5,"newType":2} calls setChatMode(2, 5), then
                // switchMode(room.mode, room.scene) if the room is inactive and its entry exists.
                if (newMode == 2 && newType != 0) {
                    if (!chatStateManager.isRoomActive()) {
                        ChatModeEntry roomModeEntry = chatStateManager.getRoomEntry();
                        if (roomModeEntry != null) {
                            chatStateManager.switchMode(roomModeEntry.mode, roomModeEntry.scene);
                        }
                    } else if (!chatStateManager.isSingleActive()) {
                        ChatModeEntry singleModeEntry = chatStateManager.getSingleEntry();
                        if (singleModeEntry != null) {
                            chatStateManager.switchMode(singleModeEntry.mode, singleModeEntry.scene);
                        }
                    }
                }
            } else {
                int newType = data.optInt("newType", -1);
                // With the switch off, mode and scene are ignored and only the state type changes.
                chatStateManager.setNewType(newType);
            }
            refreshChatState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it works without a presenter. With isExtended true the freshly made item is
     * replaced by parseExtendedMessage's result; otherwise flat keys are read, and a missing key
     * gives 0 or the empty string.
     */
    public static Pullmessage.ListItem parseMessage(JSONObject bodyObj, boolean isExtended) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bodyObj, Byte.valueOf(isExtended ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46387, new Class[]{JSONObject.class, Boolean.TYPE}, Pullmessage.ListItem.class);
        if (result.isSupported) {
            return (Pullmessage.ListItem) result.result;
        }
        Pullmessage.ListItem item = new Pullmessage.ListItem();
        if (isExtended) {
            item = parseExtendedMessage(bodyObj);
        } else {
            item.id = bodyObj.optLong("id");
            item.createTime = bodyObj.optLong("createTime");
            item.content = bodyObj.optString("content");
            item.realName = bodyObj.optString("realName");
            item.uname = bodyObj.optString("uname");
            item.colorText = bodyObj.optString("contentColor");
            item.uid = bodyObj.optLong("uid");
            item.type = bodyObj.optInt("type");
            item.utype = bodyObj.optInt("utype");
            item.privilegeType = bodyObj.optInt("privilegeType");
            item.privilegeSubtype = bodyObj.optInt("privilegeSubtype");
            item.hasChatColorPrivilege = bodyObj.optLong("hasChatColorPrivilege");
            item.nickPendantUrl = bodyObj.optString("nickPendantUrl");
            item.labelId = bodyObj.optLong("labelId");
            item.isVip = bodyObj.optInt("isVip");
            // Entities are decoded after the raw content is read, so the item holds display text.
            item.content = HtmlEntityDecoder.INSTANCE.decode(item.content);
        }
        return item;
    }

    /**
     * The nested shape spreads fields over sender, replyer, extData, sendContentAttri and
     * emoticon; a missing block leaves its fields at their defaults. Any exception is swallowed
     * and the item is returned as filled so far.
     */
    private static Pullmessage.ListItem parseExtendedMessage(JSONObject bodyObj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bodyObj}, null, changeQuickRedirect, true, 46388, new Class[]{JSONObject.class}, Pullmessage.ListItem.class);
        if (result.isSupported) {
            return (Pullmessage.ListItem) result.result;
        }
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        try {
            JSONObject sender = bodyObj.optJSONObject("sender");
            JSONObject replyer = bodyObj.optJSONObject("replyer");
            JSONObject extData = bodyObj.optJSONObject("extData");
            JSONObject sendContentAttri = bodyObj.optJSONObject("sendContentAttri");
            JSONObject emoj = bodyObj.optJSONObject("emoticon");
            if (sendContentAttri != null) {
                listItem.colorText = sendContentAttri.optString("contentColor");
            }
            listItem.id = bodyObj.optLong("chatId");
            listItem.createTime = bodyObj.optLong("createTime");
            listItem.content = bodyObj.optString("sendContent");
            // The raw sendContent is decoded at once; an emoticon name below may still replace it.
            listItem.content = HtmlEntityDecoder.INSTANCE.decode(listItem.content);
            listItem.showSeconds = bodyObj.optInt("showSeconds");
            listItem.type = bodyObj.optInt("communicationType");
            if (sender != null) {
                listItem.uname = sender.optString("uname");
                listItem.uid = sender.optLong("uid");
                // The role is shifted up by one, so role 0 becomes utype 1.
                listItem.utype = sender.optInt("role") + 1;
                listItem.realName = sender.optString("realName");
            }
            if (extData != null) {
                listItem.privilegeType = extData.optInt("privilegeType");
                listItem.privilegeSubtype = extData.optInt("privilegeSubtype");
                listItem.hasChatColorPrivilege = extData.optInt("hasChatColorPrivilege");
                listItem.className = extData.optString("className");
                listItem.nickPendantUrl = extData.optString("nickPendantUrl");
                // An explicit empty-string default, unlike the other optString calls here.
                listItem.multiCorrectUrl = extData.optString("multiCorrectUrl", "");
                listItem.labelId = extData.optInt("labelId");
                listItem.personalTitleUrl = extData.optString("personalTitleUrl");
                listItem.isVip = extData.optInt("isVip");
            }
            listItem.replyContent = bodyObj.optString("replyContent");
            listItem.replyChatId = bodyObj.optInt("replyChatId");
            if (replyer != null) {
                listItem.replyuname = replyer.optString("uname");
                listItem.replyuid = replyer.optLong("uid");
            }
            // Must stay after the replyer block: for communicationType 5 the shown name is taken
            // from the replyer and the reply text is cleared.
            if (listItem.type == 5) {
                listItem.uname = listItem.replyuname;
                listItem.replyContent = "";
            }
            // A non-empty emoticon name replaces the text content; icon, pack, animation and urls
            // are set only when the emoticon has a content object.
            if (emoj != null) {
                if (!TextUtils.isEmpty(emoj.optString("name"))) {
                    listItem.content = emoj.optString("name");
                }
                JSONObject content = emoj.optJSONObject("content");
                if (content != null) {
                    listItem.iconId = emoj.optInt("iconId");
                    listItem.packId = emoj.optInt("packId");
                    listItem.emojiUrls.animation = content.optInt("animation");
                    JSONObject urls = content.optJSONObject("urls");
                    if (urls != null) {
                        listItem.emojiUrls.urls.png = urls.optString("png");
                        listItem.emojiUrls.urls.json = urls.optString("json");
                    }
                }
            }
        } catch (Exception e) {
        }
        return listItem;
    }

    /**
     * Handles the mute signal. It also runs from onExit with mode 3, where no toast is shown
     * because the toast needs mode 2.
     */
    @Override
    public void onEnter(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 46389, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        applyChatMode(object);
        if (object.optInt("mode") == 2) {
            showToast("你已被老师禁言，请专心听讲哦～");
        }
    }

    /**
     * Handles the unmute signal: freeType picks the switch-off rule, forbiddenUids lists users who
     * stay muted, and classTalkStatus is this user's resulting state.
     */
    @Override
    public void onExit(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 46390, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        int type = object.optInt("freeType");
        JSONArray array = object.optJSONArray("forbiddenUids");
        ArrayList<Long> uids = new ArrayList<>();
        // The null check in the loop condition turns a missing array into an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            uids.add(array.optLong(i));
        }
        int currentUserState = object.optInt("classTalkStatus");
        long currentUid = LiveContext.getInstance().getUserId();
        int mode = object.optInt("mode");
        int scene = object.optInt("scene");
        if (isChatSwitchOn()) {
            // contains boxes the long to a Long, and Long.equals compares by value, so the match
            // is by number.
            boolean isForbiddenUid = uids.contains(currentUid);
            // Modes: 1 = live room, 2 = individual, 3 = single class
            switch (mode) {
                // After the room mode, fall back to the room entry if the room level is inactive,
                // else to the individual entry if that level is inactive; a listed user then has
                // pending state cleared.
                case 1:
                    chatStateManager.switchMode(mode, scene);
                    if (!chatStateManager.isRoomActive()) {
                        ChatModeEntry getRoomEntry = chatStateManager.getRoomEntry();
                        if (getRoomEntry != null) {
                            chatStateManager.switchMode(getRoomEntry.mode, getRoomEntry.scene);
                        }
                    } else if (!chatStateManager.isIndividualActive()) {
                        ChatModeEntry entry = chatStateManager.getIndividualEntry();
                        if (entry != null) {
                            chatStateManager.switchMode(entry.mode, entry.scene);
                        }
                    }
                    if (isForbiddenUid) {
                        chatStateManager.clearPending();
                    }
                    break;
                // After lifting the individual mode, a classTalkStatus of 0 shows the opened
                // toast. Any other value re-mutes at single-class level through onEnter. Example:
                // status 2, scene 6 gives onEnter({"newType":2,"mode":3,"scene":6}), which calls
                // setChatMode(3, 6) and refreshes before the refresh below.
                case 2:
                    chatStateManager.switchMode(mode, scene);
                    if (!chatStateManager.isRoomActive()) {
                        ChatModeEntry getRoomEntry = chatStateManager.getRoomEntry();
                        if (getRoomEntry != null) {
                            chatStateManager.switchMode(getRoomEntry.mode, getRoomEntry.scene);
                        }
                    } else if (!chatStateManager.isSingleActive()) {
                        ChatModeEntry entry = chatStateManager.getSingleEntry();
                        if (entry != null) {
                            chatStateManager.switchMode(entry.mode, entry.scene);
                        }
                    }
                    if (currentUserState == 0) {
                        showToast("老师给你开启聊天了，快去互动吧！");
                    } else {
                        JSONObject updateObj = new JSONObject();
                        try {
                            updateObj.put("newType", currentUserState);
                            updateObj.put("mode", 3);
                            updateObj.put("scene", scene);
                            onEnter(updateObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Mirrors case 1 for the single-class level, falling back to the single entry,
                // then the individual entry.
                case 3:
                    chatStateManager.switchMode(mode, scene);
                    if (!chatStateManager.isSingleActive()) {
                        ChatModeEntry getSingleEntry = chatStateManager.getSingleEntry();
                        if (getSingleEntry != null) {
                            chatStateManager.switchMode(getSingleEntry.mode, getSingleEntry.scene);
                        }
                    } else if (!chatStateManager.isIndividualActive()) {
                        ChatModeEntry getIndividualEntry = chatStateManager.getIndividualEntry();
                        if (getIndividualEntry != null) {
                            chatStateManager.switchMode(getIndividualEntry.mode, getIndividualEntry.scene);
                        }
                    }
                    if (isForbiddenUid) {
                        chatStateManager.clearPending();
                    }
                    break;
                // An unknown mode leaves the manager unchanged, but refreshChatState below still
                // runs.
                default:
                    break;
            }
            refreshChatState();
        } else {
            // With the switch off, freeType 1 opens chat unless this user is listed. Example:
            // forbiddenUids [11, 12] and user 12 give setNewType(2).
            if (type == 1) {
                if (!uids.contains(currentUid)) {
                    chatStateManager.setNewType(0);
                    refreshChatState();
                } else {
                    chatStateManager.setNewType(2);
                    refreshChatState();
                }
            } else {
                // Otherwise classTalkStatus decides: 0 opens chat with a toast, and any other
                // value is passed on as newType through applyChatMode, which stores it while the
                // switch is off.
                if (currentUserState == 0) {
                    chatStateManager.setNewType(0);
                    refreshChatState();
                    showToast("老师给你开启聊天了，快去互动吧！");
                } else {
                    JSONObject updateObj = new JSONObject();
                    try {
                        updateObj.put("newType", currentUserState);
                        applyChatMode(updateObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onUpdate(JSONObject object) {
    }

    @Override
    public void onAction(JSONObject object) {
    }

    /**
     * Picks the toast text by isMuted: the muted message for state 2, the other message for every
     * other state.
     */
    public void showChatStatusToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isMuted()) {
            showToast("你已被老师禁言，请专心听讲哦～");
        } else {
            showToast("老师关闭聊天啦，专心上课吧");
        }
    }

    /**
     * Nothing is shown while the provider's isChatOn returns true; with no override that chain
     * ends at isHotShowing and returns false, so the toast shows.
     */
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 46392, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!stateProvider.isChatOn()) {
            // Inflates a toast layout, puts the message in its TextView and hands the view to
            // ToastHelper.
            View toast = LayoutInflater.from(context).inflate(2131558901, null);
            TextView textView = toast.findViewById(2131363679);
            textView.setText(msg);
            ToastHelper.show(toast);
        }
    }

    /**
     * Every method has a default that forwards to another name, so an implementation may override
     * whichever name it answers to. refresh runs on to the empty refreshChatButtons, isChatOn ends
     * at isHotShowing (false), and getChatState ends at getStatus (0).
     */
    public interface ChatStateProvider {
        default void refresh() { refreshChatState(); }

        default boolean isChatOn() { return isFullScreen(); }

        default int getChatState() { return getChatLabelId(); }

        /* The names the rooms' providers answer under. */
        default void refreshChatState() { onUpdateStatus(); }

        default void onUpdateStatus() { onChatStateChanged(); }

        default void onChatStateChanged() { refreshChatButtons(); }

        default void refreshChatButtons() { }

        default boolean isFullScreen() { return isHotShowing(); }

        default boolean isHotShowing() { return false; }

        default int getChatLabelId() { return getCanTalk(); }

        default int getCanTalk() { return getRoomId(); }

        default int getRoomId() { return getStatus(); }

        /** 0: chat open (see ChatStateManager). */
        default int getStatus() { return 0; }
    }
}
