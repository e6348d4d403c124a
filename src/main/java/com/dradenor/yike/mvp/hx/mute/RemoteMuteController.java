/*
 * Replays user audio state held by a UserStatusManager to that manager's status listeners.
 * restoreAudio sends an unmute event for each user with audioStatus 0 other than the current user,
 * and restoreMuteState sends a mute event for each user with audioStatus 0, the current user
 * included. Both loop over listeners outside and users inside, fetching the user list again for
 * each listener, so every listener sees the matching users in list order. Start and end log lines
 * bracket each pass.
 */
package com.dradenor.yike.mvp.hx.mute;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.user.UserStatusContract;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoteMuteController implements MuteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uid read once when the object is built; restoreAudio compares against a fresh LiveContext
     * read instead.
     */
    private long localUid = LiveContext.getInstance().getUid();
    private UserStatusManager userStatusManager;

    public RemoteMuteController(UserStatusManager userStatusManager) {
        this.userStatusManager = userStatusManager;
    }

    private ArrayList<UserStatusManager.UserItem> getUserItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40668, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        return this.userStatusManager.getUserList();
    }

    private ArrayList<UserStatusContract.UserStatusListener> getListeners() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40669, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        return this.userStatusManager.getUserStatusListeners();
    }

    @Override // com.dradenor.yike.mvp.hx.mute.MuteListener
    public void restoreAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("Stream_Mute_Remote", "before 恢复音频 ========= start");
        Iterator<UserStatusContract.UserStatusListener> it2 = getListeners().iterator();
        while (it2.hasNext()) {
            UserStatusContract.UserStatusListener next = it2.next();
            // Fetched again per listener; with 3 listeners and 4 users that is 12 checks.
            Iterator<UserStatusManager.UserItem> it3 = getUserItems().iterator();
            while (it3.hasNext()) {
                UserStatusManager.UserItem next2 = it3.next();
                // Users with another audioStatus and the local user are skipped; with A(0), B(1)
                // and self(0), each listener gets only onUnMuteAudio(A).
                if (next2.audioStatus == 0 && next2.uid != LiveContext.getInstance().getUid()) {
                    next.onUnMuteAudio(next2);
                }
            }
        }
        LogUtil.logError("Stream_Mute_Remote", "before 恢复音频 ========= end");
    }

    @Override // com.dradenor.yike.mvp.hx.mute.MuteListener
    public void restoreMuteState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("Stream_Mute_Remote", "after 恢复状态 ========= start");
        Iterator<UserStatusContract.UserStatusListener> it2 = getListeners().iterator();
        while (it2.hasNext()) {
            UserStatusContract.UserStatusListener next = it2.next();
            Iterator<UserStatusManager.UserItem> it3 = getUserItems().iterator();
            while (it3.hasNext()) {
                UserStatusManager.UserItem next2 = it3.next();
                // No uid check here, so with A(0), B(1) and self(0) each listener gets
                // onMuteAudioByLcs for A and for self.
                if (next2.audioStatus == 0) {
                    next.onMuteAudioByLcs(next2);
                }
            }
        }
        LogUtil.logError("Stream_Mute_Remote", "after 恢复状态 ========= end");
    }
}
