/*
 * Dispatches a fake chat message as signal 33001 after calling the room's user-info service. The
 * message body is a hand-built JSON string with the sender uid spliced in.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class TutorSendMessageClick implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DebugMenuCallback callback;

    TutorSendMessageClick(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Robust patch check: a handling patch replaces this whole method, including the user-info
        // call.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43158, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage customMessage = new MediaMessage();
        customMessage.isFake = true;
        // Unlike the 83210 payload, this one has no chatMode field and a replyer uid of 0.
        customMessage.sig_no = 33001;
        this.callback.activity.roomDelegate.getUserInfoService().getOtherUserInfo();
        // The escaped Chinese in sendContent uses Java unicode escapes, which become characters in
        // the source itself, so msg holds the text and not JSON escapes. The + 2L concatenation
        // writes 2 as the sender uid. isFocusStudent, isL2R and isNewStudent are strings here
        // ("0", "-1"), where the other payloads use numbers.
        customMessage.msg = "{\"chatId\":3,\"communicationType\":3,\"createTime\":1612267215,\"extData\":{\"className\":\"\",\"goodsName\":\"\",\"hasChatColorPrivilege\":0,\"isFocusStudent\":\"0\",\"isL2R\":\"-1\",\"isNewStudent\":\"0\",\"labelId\":0,\"multiCorrectUrl\":\"\",\"newUserType\":\"\",\"nickPendantUrl\":\"\",\"ornament\":\"\",\"privilegeSubtype\":2,\"privilegeType\":2,\"rtfContent\":\"\"},\"replyChatId\":0,\"replyContent\":\"\",\"replyer\":{\"realName\":\"\",\"role\":0,\"uid\":0,\"uname\":\"\"},\"sendContent\":\"\u6d4b\u8bd5\u6570\u636e\u53d1100\u4e2a\u5b50\u7684\u6d88\u606f\u6d4b\u8bd5\u6570\u636e\u53d1100\u4e2a\u5b50\u7684\u6d88\u606f\u6d4b\u8bd5\u6570\u636e\u53d1100\u4e2a\u5b50\u7684\u6d88\u606f\u6d4b\u8bd5\u6570\u636e\u53d1100\u4e2a\u5b50\u7684\u6d88\u606f\",\"sender\":{\"avatar\":\"\",\"realName\":\"100****0001\",\"role\":2,\"uid\":" + 2L + ",\"uname\":\"100****0001\"}}";
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
    }
}
