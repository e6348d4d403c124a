/*
 * Applies audio mute states, through the video player presenter, to the streams of the users kept
 * by UserStatusManager. muteAllExcept and syncAudioStatus both walk the current user list. An
 * entry whose uid equals both the given uid and this device's uid is treated as local audio via
 * setAudioMuted, and every other entry as a remote stream via setMute. The two MuteListener
 * callbacks have empty bodies here.
 */
package com.dradenor.yike.mvp.ssr.control;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.mute.MuteListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.ArrayList;
import java.util.Iterator;

public class SsrUserAudioController implements MuteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long myUid = LiveContext.getInstance().getUid();
    private MvpVideoPlayerPresenter presenter;
    private UserStatusManager userStatusManager;

    public SsrUserAudioController(MvpVideoPlayerPresenter presenter, UserStatusManager um) {
        this.presenter = presenter;
        this.userStatusManager = um;
    }

    private ArrayList<UserStatusManager.UserItem> fetchUsers() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 50152, new Class[0], ArrayList.class);
            if (proxy.isSupported) {
                return (ArrayList) proxy.result;
            }
        }
        // Returns the manager's list directly, so the loops walk it as it is at call time.
        return this.userStatusManager.getUserList();
    }

    public void muteAllExcept(long enableUid) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{new Long(enableUid)}, this, patchRedirect, false, 50153, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // The uid is read again on each call rather than taken from the field.
            long myUid = LiveContext.getInstance().getUid();
            ArrayList<UserStatusManager.UserItem> userList = fetchUsers();
            Iterator<UserStatusManager.UserItem> it = userList.iterator();
            while (it.hasNext()) {
                UserStatusManager.UserItem user = it.next();
                // Local audio is unmuted only when enableUid is this device's user. Every other
                // entry is muted by stream id, including the enableUid entry when it belongs to
                // someone else. With myUid 5 and enableUid 5, user 5 is unmuted locally and users
                // 7 and 9 are muted; with enableUid 7, all three get setMute(true).
                if (enableUid == user.uid && myUid == enableUid) {
                    this.presenter.setAudioMuted(false);
                } else {
                    this.presenter.setMute(true, user.streamId, 1);
                }
            }
        }
    }

    @Override // com.dradenor.yike.mvp.hx.mute.MuteListener
    public void restoreMuteState(){}

    @Override
    public void restoreAudio() {

    }

    public void syncAudioStatus(long enableUid) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{new Long(enableUid)}, this, patchRedirect, false, 50154, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            long myUid = LiveContext.getInstance().getUid();
            ArrayList<UserStatusManager.UserItem> userList = fetchUsers();
            Iterator<UserStatusManager.UserItem> it = userList.iterator();
            while (it.hasNext()) {
                UserStatusManager.UserItem user = it.next();
                if (enableUid == user.uid && myUid == enableUid) {
                    // An audioStatus of 0 leads to muted and any other value to unmuted, for both
                    // local and remote entries.
                    this.presenter.setAudioMuted(user.audioStatus == 0);
                } else {
                    this.presenter.setMute(user.audioStatus == 0, user.streamId, 1);
                }
                if (myUid == enableUid) {
                    // This runs for every user in the list whenever enableUid is this device's
                    // uid. After the loop, the flag therefore reflects the last entry's
                    // audioStatus == 1, not necessarily this user's.
                    MvpController.isLessonActive = user.audioStatus == 1;
                }
            }
        }
    }
}
