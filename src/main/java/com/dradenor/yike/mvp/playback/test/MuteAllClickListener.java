/*
 * Mute-all debug button that dispatches a fake video signal with a fixed JSON payload through
 * MvpMessageDispatcher.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class MuteAllClickListener implements View.OnClickListener {

    final InteractControlCallback callback;
    MuteAllClickListener(InteractControlCallback callback) {
        this.callback = callback;
    }



    @Override
    public void onClick(View view) {

        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.isFake = true;
        mediaMessage.sig_no = 33002;

        // The payload is a constant literal with nothing taken from the current room, so every
        // click dispatches the same content.
        String msgData = "{\"type\":1,\"mode\":1,\"scene\":1,\"lessonIds\":[628050],\"liveRoomIds\":null,\"ts\":1602845559990,\"newType\":1}";
        mediaMessage.msg = msgData;

        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);

    }
}
