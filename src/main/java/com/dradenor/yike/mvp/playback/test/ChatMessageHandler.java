/*
 * Handler that sends one fixed test chat text through the ChatView whenever it receives a message.
 * ChatSendClickListener creates it and posts a single delayed message to it.
 */
package com.dradenor.yike.mvp.playback.test;

import android.os.Handler;
import android.os.Message;

import com.dradenor.yike.mvp.chat.ChatView;

/**
 * 定时发送聊天消息
 */
public class ChatMessageHandler extends Handler {

    final ChatSendClickListener listener;
    final ChatView chatView;

    ChatMessageHandler(ChatSendClickListener listener, ChatView chatView ) {
        this.listener = listener;
        this.chatView = chatView;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message contents are ignored, so every delivered message sends the same text once.
        super.handleMessage(msg);

        String originalMessage  = "测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息";

        chatView.sendMessage(originalMessage);
    }
}
