/*
 * Fragment that hosts the lesson chat. It reads ChatRoomInputData from its arguments and builds a
 * chat view presenter for the lesson type. It starts a MessageHandler attached to that presenter
 * and routes incoming live signals by number. Arrival notices, mutes and unmutes go straight to
 * the chat presenter, while single and batched chat messages go through the handler. In playback
 * lessons, mute changes are also reported to the ChatRoomPresenter. Set it through setPresenter,
 * setChatRoomHost or setCallback before the view is created, because createBodyView passes it into
 * the chat presenter.
 */
package com.syronix.airclass.live.plugin.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.chatroom.chat.ChatPresenter;
import com.syronix.airclass.live.plugin.chatroom.message.MessageHandler;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomInputData;
import com.syronix.airclass.live.plugin.chatroom.room.core.ChatRoomPresenter;
import com.syronix.airclass.live.plugin.chatroom.view.IChatView;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomFragment extends LiveBaseFragment implements SignalConsumer {

    /**
     * These are the five numbers onSignal switches on. getSignNos hands out this one shared static
     * array, so writing into it changes it for every instance.
     */
    private static final int[] SIGN_NOS = {33002, 33003, 33001, 33999, 31041};
    private IChatView chatPresenter;
    private ChatRoomInputData inputData;
    private ChatRoomPresenter presenter;
    private MessageHandler messageHandler;//消息处理类

    public static ChatRoomFragment newInstance(ChatRoomInputData inputData) {
        ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        // Stores the input data in the arguments Bundle under "input_data", which readArguments
        // reads back in createBodyView.
        bundle.putSerializable("input_data", inputData);
        chatRoomFragment.setArguments(bundle);
        return chatRoomFragment;
    }

    public void setPresenter(ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public View createBodyView() {
        //获取数据
        readArguments();
        //创建chatPresenter
        if (chatPresenter != null) {
            chatPresenter.onDestroy();
        }
        if (messageHandler != null) {
            messageHandler.destroy();
        }
        // This is null for MATH_PLAY_BACK. The handler is then attached to null, and a blank
        // RelativeLayout is returned.
        chatPresenter = createChatPresenter(inputData, presenter);
        // Each createBodyView call starts one handler, attached to the chatPresenter built here.
        messageHandler = new MessageHandler();//消息处理者
        messageHandler.attach(chatPresenter, inputData);
        messageHandler.start();

        if (chatPresenter != null) {
            return chatPresenter.getView();
        }
        return new RelativeLayout(getActivity());

    }

    private void readArguments() {
        // Needs the fragment to have been made through newInstance. Without arguments,
        // getArguments() is null and this line throws.
        inputData = (ChatRoomInputData) getArguments().get("input_data");
    }

    public ChatPresenter getChatPresenter() {
        // createChatPresenter only ever builds a ChatPresenter, so this returns null only when
        // there is no presenter: a MATH_PLAY_BACK lesson, or after onDestroy.
        if (chatPresenter instanceof ChatPresenter) {
            return (ChatPresenter) chatPresenter;
        }
        return null;

    }

    private IChatView createChatPresenter(ChatRoomInputData inputData, ChatRoomPresenter chatRoomPresenter) {
        // LIVE_LESSON, MATH_LIVE and PLAY_BACK all map to a ChatPresenter, and MATH_PLAY_BACK
        // falls to default. A null mType would throw here, because switching on a null enum throws
        // NullPointerException.
        switch (inputData.mType) {
            case LIVE_LESSON://直播课
            case MATH_LIVE://数学课
                return new ChatPresenter(inputData, chatRoomPresenter);
            case PLAY_BACK://普通回放课
                return new ChatPresenter(inputData, chatRoomPresenter);
            default:
                return null;
        }
    }

    public void refreshChat() {
        if (chatPresenter != null) {
            chatPresenter.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatPresenter != null) {
            chatPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatPresenter != null) {
            chatPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatPresenter != null) {
            chatPresenter.onDestroy();
            // Nulled so that getChatPresenter, refreshChat and the signal cases that check it see
            // no presenter afterwards.
            chatPresenter = null;
        }
        if (messageHandler != null) {
            messageHandler.stop();
            messageHandler.destroy();
        }
        // With inputData cleared, notifyShutStatus returns at its first check.
        inputData = null;
        presenter = null;
    }

    /** The live room's side of the chat; it also hears ban changes. */
    public void setChatRoomHost(com.syronix.airclass.live.plugin.chatroom.common.model.ChatRoomHost host) {
        setPresenter(host);
    }

    /** The recorded lesson's side of the chat; it also hears ban changes. */
    public void setCallback(com.syronix.airclass.live.plugin.chatroom.model.config.ChatRoomCallback callback) {
        setPresenter(callback);
    }

    /**
     * These four setters all funnel into the two updateMuteStatus overloads: one takes an int
     * code, the other the Chat part of a restore model.
     */
    public void setShutupStatus(int status) {
        updateMuteStatus(status);
    }

    public void setShutUp(Signalrestore.FeatureStatus.Chat chat) {
        updateMuteStatus(chat);
    }

    public void updateShutupStatus(int status) {
        updateMuteStatus(status);
    }

    public void updateChatStatus(Signalrestore.FeatureStatus.Chat chat) {
        updateMuteStatus(chat);
    }

    /** The signal numbers the page registers this chat for (see getSignNos). */
    public int[] getContentView() {
        // Returns the same SIGN_NOS array as getChatView and getSignNos.
        return getSignNos();
    }

    public int[] getChatView() {
        return getSignNos();
    }

    /** onlyTeacher shows only the teachers' messages; refreshes the list. */
    public void setMode(boolean onlyTeacher, int maxCount) {
        // Calls refreshChat, which does nothing while no chat presenter exists.
        refreshChat();
    }

    /** Takes the chat off the page. */
    public void closeChatRoom() {
        // Removal runs only while the fragment is attached and has a manager.
        // commitAllowingStateLoss lets it go through even after the activity has saved its state,
        // where commit would throw.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public int[] getSignNos() {
        return SIGN_NOS;
    }


    private void notifyShutStatus() {
        if (inputData == null) {
            return;
        }
        // Only PLAY_BACK lessons report here. This relies on presenter having been set and on
        // getChatPresenter being non-null; a PLAY_BACK lesson gets a ChatPresenter until onDestroy
        // nulls it.
        if (inputData.mType == PluginType.PLAY_BACK) {
            presenter.onShutStatusChange(inputData.liveRoomId, getChatPresenter().getShutStatus());
        }
    }

    @Override
    public void onSignal(LiveSignal liveSignal, int bind) {
        // A JSONException from a malformed payload is caught and printed, so only that signal is
        // lost. For a mute or unmute it is thrown before notifyShutStatus, so no report goes out
        // either.
        try {
            LegacyLogger.logError("test  聊天: " + liveSignal + " data " + null);
            switch (liveSignal.sign_no) {

                case 31041://小班到课提醒
                    JSONObject jsonObject = new JSONObject(liveSignal.data);
                    LegacyLogger.logError("小班到课提醒..." + jsonObject);
                    if (chatPresenter != null) {
                        chatPresenter.onArrivalNotice(jsonObject);
                    }
                    break;
                // Example: sign_no 33002 parses the data, calls onMuted on the chat presenter,
                // then notifyShutStatus passes the new shut status to the ChatRoomPresenter in a
                // playback lesson.
                case 33002://禁言
                    jsonObject = new JSONObject(liveSignal.data);
                    LegacyLogger.logError("被禁言... " + jsonObject);
                    if (chatPresenter != null) {
                        chatPresenter.onMuted(jsonObject);
                    }
                    notifyShutStatus();
                    break;
                case 33003://解禁
                    jsonObject = new JSONObject(liveSignal.data);
                    LegacyLogger.logError("解禁..." + jsonObject);
                    if (chatPresenter != null) {
                        chatPresenter.onUnmuted(jsonObject);
                    }
                    notifyShutStatus();
                    break;
                // Both message kinds are passed to the handler unparsed, so any JSON parsing for
                // them happens there and not in this try block.
                case 33001://单条聊天消息
                    LegacyLogger.logError("来了一条message..." + liveSignal);
                    if (messageHandler != null) {
                        messageHandler.handleSignal(liveSignal);
                    }
                    break;
                case 33999://多条聊天消息
                    LegacyLogger.logError("来了多条message..." + liveSignal);
                    if (messageHandler != null) {
                        messageHandler.handleSignal(liveSignal);
                    }
                    break;
                default:
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only logged and dropped while no chat presenter exists, for example before createBodyView or
     * after onDestroy.
     */
    public void updateMuteStatus(int muteStatus) {
        LegacyLogger.logError("ChatRoom 更新禁言状态: " + muteStatus);
        if (chatPresenter != null) {
            chatPresenter.updateMuteStatus(muteStatus);
        }
    }

    public void updateMuteStatus(Signalrestore.FeatureStatus.Chat chat) {
        LegacyLogger.logError("ChatRoom 更新禁言状态: " + chat);
        if (chatPresenter != null) {
            chatPresenter.updateMuteStatus(chat);
        }
    }

}
