/*
 * Self-mic debug button that raises the local user's mic through the shared MicLinkHelper, so a
 * later lower-mic click acts on this user.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.dradenor.yike.mvp.data.UserStatusManager;

public class SelfMicClickListener implements View.OnClickListener {

    final InteractControlCallback callback;
    final MicLinkHelper micLinkHelper;

    SelfMicClickListener(InteractControlCallback callback, MicLinkHelper micLinkHelper) {
        this.callback = callback;
        this.micLinkHelper = micLinkHelper;
    }


    @Override
    public void onClick(View view) {

        UserStatusManager.UserItem currentUser = callback.activity.getRoomContext().getUserStatusManager().getOwnUserInfo();
        micLinkHelper.raiseMic(currentUser);

    }
}
