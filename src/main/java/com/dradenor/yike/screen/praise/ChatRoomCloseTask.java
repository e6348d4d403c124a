/*
 * Closes a chat room fragment's chat room when the registry runs it. Its SOFT level means
 * TaskRegistry.releaseByLevel runs it only when isIncludeSoft is true; runAll runs it regardless.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;

import java.lang.ref.WeakReference;

public class ChatRoomCloseTask extends ReleaseTask<ChatRoomFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatRoomCloseTask(WeakReference<ChatRoomFragment> weakReference) {
        super(Level.SOFT,weakReference);
    }

    @Override
    public void release() {
        // When a loaded Robust patch handles this method, the patch runs in its place and the body
        // is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final ChatRoomFragment chatRoomFragment = getTarget();
        if (chatRoomFragment != null) {
            chatRoomFragment.closeChatRoom();
        }
    }

    @Override
    public String getTaskName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52085, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The simple class name is the registry key, so a second registered instance replaces the
        // first.
        return ChatRoomCloseTask.class.getSimpleName();
    }
}
