/*
 * Dispatches a fake chat signal straight away, built from a fixed JSON template with a fixed text
 * in sendContent. It uses the same signal number as RotatingChatClickListener but sets
 * communicationType to 2 instead of 1 and sender uid to 1 instead of 0.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 * 发送私聊消息
 */
public class PrivateChatClickListener implements View.OnClickListener {

    final DebugMenuCallback callback;

    PrivateChatClickListener(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

        String originalMessage = "测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息";

        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.isFake = true;
        mediaMessage.sig_no = 33001;
        callback.activity.roomDelegate.getStatusManager().getOtherUserInfo();
        // The text is concatenated into the JSON unescaped, so it must contain no quotes or
        // backslashes to keep the payload valid.
        mediaMessage.msg = ("{\"chatId\":3,\"communicationType\":2,\"createTime\":1612267215,\"extData\":{\"className\":\"\",\"goodsName\":\"\",\"hasChatColorPrivilege\":0,\"isFocusStudent\":\"0\",\"isL2R\":\"-1\",\"isNewStudent\":\"0\",\"labelId\":0,\"multiCorrectUrl\":\"\",\"newUserType\":\"\",\"nickPendantUrl\":\"\",\"ornament\":\"\",\"privilegeSubtype\":2,\"privilegeType\":2,\"rtfContent\":\"\"},\"replyChatId\":0,\"replyContent\":\"\",\"replyer\":{\"realName\":\"\",\"role\":0,\"uid\":0,\"uname\":\"\"},\"sendContent\":\"" +
                originalMessage +
                "\",\"sender\":{\"avatar\":\"\",\"realName\":\"100****0001\",\"role\":1,\"uid\":"+1L+",\"uname\":\"100****0001\"}}");

        // Unlike the rotating chat button, this dispatch is immediate, not delayed.
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);

    }
}
