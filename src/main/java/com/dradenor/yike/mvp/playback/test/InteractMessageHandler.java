/*
 * Handler that holds one prepared media message and dispatches it as a video message when it
 * receives any message. RotatingChatClickListener uses it to deliver its chat message after a
 * delay.
 */
package com.dradenor.yike.mvp.playback.test;

import android.os.Handler;
import android.os.Message;

import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 * 延迟分发聊天消息
 */
public class InteractMessageHandler extends Handler {

    final RotatingChatClickListener listener;
    final MediaMessage message;

    InteractMessageHandler(RotatingChatClickListener listener, MediaMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The stored message is dispatched each time a message arrives, so each posted message
        // dispatches it once.
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(message);
    }
}
