/*
 * Contract InteractPlugin relies on to find the stage container and avatars by uid, move avatars
 * off stage, and adjust local audio.
 */
package com.dradenor.yike.mvp.hx.interact1vn;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;

public interface InteractView extends BasePluginView {
    ViewGroup getStageOnContainer();

    HxLiveUserAvatarView getAvatar(long uid);

    void resetSelfAudioState();

    void stageOff(ArrayList<HxLiveUserAvatarView> avatars);

    void unmuteLocalAudio();
}
