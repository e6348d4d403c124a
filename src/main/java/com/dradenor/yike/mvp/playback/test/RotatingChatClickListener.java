/*
 * Debug button that cycles through three fixed chat texts, wraps the chosen one in a fake chat
 * JSON signal, and hands it to an InteractMessageHandler, which dispatches it after 100 ms.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.dradenor.yike.mvp.video.message.MediaMessage;

public class RotatingChatClickListener implements View.OnClickListener {

    final DebugMenuCallback callback;
    /**
     * Click counter that picks the next text; it is only ever incremented.
     */
    int messageIndex;

    RotatingChatClickListener(DebugMenuCallback callback) {
        this.callback = callback;
        messageIndex  =0;
    }

    @Override
    public void onClick(View view) {

        String[] messageArr = new String[]{"测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息测试数据发100个子的消息", "我准备好了", "666",};

        // The modulus is written as 3, so it must match the array length; clicks one to four use
        // texts 0, 1, 2 and then 0 again.
        String originalMessage = messageArr[messageIndex++%3];

        MediaMessage message = new MediaMessage();
        message.isFake = true;
        message.sig_no = 33001;
        callback.activity.roomDelegate.getStatusManager().getOtherUserInfo();
        // The chosen text goes into sendContent unescaped, so none of the texts may contain quotes
        // or backslashes.
        message.msg = "{\"chatId\":3,\"communicationType\":1,\"createTime\":1612267215,\"extData\":{\"className\":\"\",\"goodsName\":\"\",\"hasChatColorPrivilege\":0,\"isFocusStudent\":\"0\",\"isL2R\":\"-1\",\"isNewStudent\":\"0\",\"labelId\":3,\"multiCorrectUrl\":\"\",\"newUserType\":\"\",\"nickPendantUrl\":\"\",\"ornament\":\"\",\"privilegeSubtype\":2,\"privilegeType\":2,\"rtfContent\":\"\"},\"replyChatId\":0,\"replyContent\":\"\",\"replyer\":{\"realName\":\"\",\"role\":0,\"uid\":0,\"uname\":\"\"},\"sendContent\":\"" + originalMessage + "\",\"sender\":{\"avatar\":\"\",\"realName\":\"100****0001\",\"role\":0,\"uid\":0,\"uname\":\"100****0001\"}}";


        // A new handler is made on each click, so each click dispatches exactly one message after
        // 100 ms.
        InteractMessageHandler interactMessageHandler = new InteractMessageHandler(this, message);
        interactMessageHandler.sendEmptyMessageDelayed(0, 100);
    }
}
