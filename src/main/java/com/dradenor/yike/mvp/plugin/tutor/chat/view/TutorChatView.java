/*
 * View contract the tutor chat plugin drives to show incoming messages, attach a tip listener and
 * hide the chat area. The nested defaults class emulates a default argument for hide, turning bit
 * 0 of a mask into isHideAmin = true.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat.view;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface TutorChatView {

    /**
     * 显示消息
     */
    void showMessage(ChatMsgInfo msg);

    void setListener(ChatTipView.Listener listener);

    /**
     * 隐藏控件
     */
    void hide(boolean isHideAmin);

    final class TutorChatViewDefaults {

        public static ChangeQuickRedirect changeQuickRedirect;

        // 带默认参数的hide调用，mask第1位表示使用默认值true
        public static void hide(TutorChatView view, boolean isHideAmin, int mask, Object handler) {
            if (PatchProxy.proxy(new Object[]{view, new Byte(isHideAmin ? (byte) 1 : (byte) 0), new Integer(mask), handler}, null, changeQuickRedirect, true, 48372, new Class[]{TutorChatView.class, Boolean.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only a null handler proceeds; a non-null one marks a super call with defaults, which
            // is rejected.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hide");
            } else {
                // Bit 0 overrides the passed flag: mask 1 with false still calls hide(true), while
                // mask 0 keeps the caller's value.
                if ((mask & 1) != 0) {
                    isHideAmin = true;
                }

                view.hide(isHideAmin);

            }
        }
    }
}
