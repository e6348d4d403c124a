/*
 * Dispatches a fixed fake chat message as signal 83210 when clicked. The message has a long
 * repeated sendContent and has both a sender and a replyer filled in.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class TutorPrivateMessageClick implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DebugMenuCallback callback;

    TutorPrivateMessageClick(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Robust patch check: when a patch handles the call, the built-in message is not sent.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43159, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage customMessage = new MediaMessage();
        customMessage.isFake = true;
        // 83210 differs from the 33001 used by TutorSendMessageClick. This payload also sets
        // chatMode 1 and a non-zero replyer uid, while both payloads use sender role 2.
        customMessage.sig_no = 83210;
        // msg is a constant, so every click sends the identical chatId 8 message, with no value
        // taken from the room or the activity.
        customMessage.msg = "{\"sendContent\":\"测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息\",\"replyChatId\":0,\"createTime\":1591270052,\"chatId\":8,\"sender\":{\"uid\":2000107030,\"uname\":\"\",\"realName\":\"\",\"avatar\":\"xxx\",\"role\":2},\"replyer\":{\"uid\":2000009081,\"uname\":\"tester\",\"realName\":\"xxx\",\"avatar\":\"xxx\",\"role\":0},\"extData\":{\"path\":\"\",\"pathMode\":\"\",\"isNewStudent\":0,\"isFocusStudent\":0,\"userType\":\"\",\"isL2R\":0,\"multiCorrectUrl\":\"\",\"hasChatColorPrivilege\":0,\"rtfContent\":\"\",\"ornament\":\"\",\"goodsName\":\"\",\"nickPendantUrl\":\"\",\"privilegeType\":0,\"privilegeSubtype\":0,\"className\":\"\"},\"communicationType\":3,\"chatMode\":1,\"sendContentAttri\":{\"contentColor\":\"\"},\"replyContent\":\"\"}";
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
    }
}
