/*
 * Unmute-all debug button that dispatches a fake video signal through MvpMessageDispatcher. The
 * fixed JSON payload carries an empty forbiddenUids list.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class UnmuteAllClickListener implements View.OnClickListener {

    final InteractControlCallback callback;
    UnmuteAllClickListener(InteractControlCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View view) {

        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.isFake = true;
        mediaMessage.sig_no = 33003;

        // The payload is a constant literal, so every click sends identical content regardless of
        // the current room.
        String msgData = "{\"scene\":1,\"forbiddenUids\":[],\"liveRoomIds\":null,\"freeType\":1,\"classTalkStatus\":0,\"lessonIds\":[628050],\"ts\":1602845559355,\"mode\":1,\"type\":1}";
        mediaMessage.msg = msgData;

        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);


    }
}
