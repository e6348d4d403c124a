/*
 * Applies audio mute changes from user status events to the video presenter. Each event is routed
 * by uid. When the item's uid equals the logged-in uid from LiveContext, the local audio is muted
 * or unmuted; otherwise the remote stream named by the item's streamId is. The presenter is
 * supplied at construction and is used for every event that carries a user item.
 */
package com.dradenor.yike.mvp.common.videolistener;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class StreamMuteListener extends UserStatusManager.DefaultUserStatusChangeListenerImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MvpVideoPlayerPresenter presenter;

    public StreamMuteListener(MvpVideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUnMuteAudio(UserStatusManager.UserItem userItem) {
        if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 38130,
                new Class[]{UserStatusManager.UserItem.class}, void.class).isSupported) {
            return;
        }
        super.onUnMuteAudio(userItem);
        if (userItem != null) {
            // For example, uid 42 arriving while LiveContext reports uid 42 takes the local
            // branch; any other uid is treated as remote.
            boolean unmuteLocal = userItem.uid == LiveContext.getInstance().getUid();
            boolean unmuteRemote = !unmuteLocal;

            LogUtil.logError("Stream_Mute_Remote",
                    "onUnMuteAudio unmuteLocal "
                            + unmuteLocal + " unmuteRemote " + unmuteRemote);

            if (unmuteLocal) {
                presenter.muteLocalAudio(false);
                LogUtil.logError("Stream_Mute_Remote",
                        "解除屏蔽 [ " + userItem.uid + " ] 的本地音频");
            } else {
                presenter.muteRemoteAudio(false, userItem.streamId, 1);
                LogUtil.logError("Stream_Mute_Remote",
                        "解除屏蔽 [ " + userItem.uid + " ] 的远端音频");
            }
        }
    }

    @Override
    public void onMuteAudioByLcs(UserStatusManager.UserItem userItem) {
        if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 38131,
                new Class[]{UserStatusManager.UserItem.class}, void.class).isSupported) {
            return;
        }
        super.onMuteAudioByLcs(userItem);
        if (userItem != null) {
            boolean muteLocal = userItem.uid == LiveContext.getInstance().getUid();
            boolean muteRemote = !muteLocal;

            LogUtil.logError("Stream_Mute_Remote",
                    "onMuteAudioByLcs muteLocal "
                            + muteLocal + " muteRemote " + muteRemote);

            if (muteLocal) {
                // Audio status 0 means mute and any other value unmutes, so status 2 calls
                // muteLocalAudio(false).
                presenter.muteLocalAudio(userItem.audioStatus == 0);
                LogUtil.logError("Stream_Mute_Remote",
                        "自己：" + (userItem.audioStatus != 0 ? "解除屏蔽 " : "屏蔽 ") + "[ " + userItem.uid + " ] 的 本地音频" );
            } else {
                presenter.muteRemoteAudio(userItem.audioStatus == 0, userItem.streamId, 1);
                LogUtil.logError("Stream_Mute_Remote",
                        (userItem.audioStatus != 0 ? "解除屏蔽 " : "屏蔽 ") + "[ " + userItem.uid + " ] 的 远端音频" );
            }

            // Set from the same event whether it is local or remote: status 1 makes the static
            // flag true, while status 0 or 2 both make it false, even though 2 unmutes.
            MvpController.isLessonActive = userItem.audioStatus == 1;
        }

    }

}
