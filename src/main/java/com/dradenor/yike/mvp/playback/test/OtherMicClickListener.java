/*
 * Other-mic debug button that raises the mic for another streaming user through the shared
 * MicLinkHelper.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.livecommon.LiveContext;
import com.dradenor.yike.mvp.data.UserStatusManager;

import java.util.List;

public class OtherMicClickListener implements View.OnClickListener {


    final InteractControlCallback callback;
    final MicLinkHelper micLinkHelper;

    OtherMicClickListener(InteractControlCallback callback, MicLinkHelper micLinkHelper) {
        this.callback = callback;
        this.micLinkHelper = micLinkHelper;
    }


    @Override
    public void onClick(View view) {


        List<UserStatusManager.UserItem> userList = callback.activity.getRoomContext().getUserStatusManager().getUserList();

        // The scan stops at the first user who is online and streaming (both statuses equal 1) and
        // is not the logged-in uid; if there is none, nothing happens.
        for (UserStatusManager.UserItem oneUser : userList) {
            if (oneUser.onlineStatus !=1 || oneUser.streamStatus != 1 ){
                continue;
            }

            if (oneUser.uid == LiveContext.getInstance().getUid()){
                continue;
            }
            // Going through the shared helper lets the lower-mic button later act on this user.
            micLinkHelper.raiseMic(oneUser);
            break;
        }



    }
}
