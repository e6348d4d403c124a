/*
 * Click handler that looks up the ChatView from the service locator and schedules one fixed test
 * chat message on it.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.dradenor.yike.mvp.chat.ChatView;

public class ChatSendClickListener implements View.OnClickListener {

    final DebugMenuCallback callback;

    ChatSendClickListener(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

        ChatView chatView = ServiceLocator.getInstance().getService(ChatView.class);
        // If no ChatView is registered, the click does nothing.
        if (chatView != null) {
            // Each click makes a new handler on the clicking thread's looper and posts one empty
            // message after 100 ms, so one click sends one message.
            ChatMessageHandler chatMessageHandler = new ChatMessageHandler(this, chatView);
            chatMessageHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
