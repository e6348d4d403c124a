/*
 * Dispatches fake chat signal 36122 with chat_only_see_teacher set to 1 and a sender of role 1.
 * CloseTeacherOnlyClick sends the same structure with the flag at 0.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class SeeTeacherOnlyClick implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DebugMenuCallback callback;

    SeeTeacherOnlyClick(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Robust patch check: a handling patch makes isSupported true, and the method returns
        // without building a message.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43155, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage customMessage = new MediaMessage();
        customMessage.isFake = true;
        // The flag and the sendContent text are the only differences from the close payload. The
        // ids (chatId, courseId, lessonId, liveRoomId) are fixed literals and are not read from
        // the current room.
        customMessage.sig_no = 36122;
        this.callback.activity.roomDelegate.getUserInfoService().getOtherUserInfo();
        customMessage.msg = "{\"chat_only_see_teacher\":1,\"chat_message\":{\"chatId\":1727344107,\"chatMode\":0,\"communicationType\":2,\"courseId\":537100,\"createTime\":1727344107,\"customExtData\":{},\"extData\":{\"isFocusStudent\":0,\"isL2R\":0,\"isVip\":0,\"labelId\":0,\"newUserType\":\"\",\"pendantUrl\":\"\"},\"isHotWords\":0,\"isQuickReply\":0,\"lessonId\":505600,\"liveRoomId\":10004228,\"liveRoomIds\":[10004228],\"replyer\":{\"avatar\":\"\",\"name\":\"\",\"role\":0,\"uid\":0,\"uname\":\"\"},\"sendContent\":\"同学，专注时刻到了，其他同学的消息帮你隐藏啦\",\"sendContentAttri\":{\"contentColor\":\"\"},\"sender\":{\"avatar\":\"\",\"name\":\"\",\"role\":1,\"uid\":2589156161,\"uname\":\"demo_tester_01\"}}}";
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
    }
}
