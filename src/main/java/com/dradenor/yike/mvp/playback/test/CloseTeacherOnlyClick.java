/*
 * Builds a fake chat signal with chat_only_see_teacher set to 0 and hands it to the shared
 * MvpMessageDispatcher when its debug button is clicked. SeeTeacherOnlyClick sends the same signal
 * number with the flag at 1. The DebugMenuCallback passed in supplies the live-room activity,
 * whose user-info service is called before the message goes out.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class CloseTeacherOnlyClick implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DebugMenuCallback callback;

    CloseTeacherOnlyClick(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Robust hot-patch hook: if a patch installed in changeQuickRedirect handles this method,
        // isSupported is true and the built-in body below is skipped.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43156, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage customMessage = new MediaMessage();
        customMessage.isFake = true;
        // Signal 36122 is shared with SeeTeacherOnlyClick. Only the chat_only_see_teacher value (0
        // here, 1 there) and the sendContent text differ, so a change to one payload should be
        // mirrored in the other.
        customMessage.sig_no = 36122;
        this.callback.activity.roomDelegate.getUserInfoService().getOtherUserInfo();
        customMessage.msg = "{\"chat_only_see_teacher\":0,\"chat_message\":{\"chatId\":1727344107,\"chatMode\":0,\"communicationType\":2,\"courseId\":537100,\"createTime\":1727344107,\"customExtData\":{},\"extData\":{\"isFocusStudent\":0,\"isL2R\":0,\"isVip\":0,\"labelId\":0,\"newUserType\":\"\",\"pendantUrl\":\"\"},\"isHotWords\":0,\"isQuickReply\":0,\"lessonId\":505600,\"liveRoomId\":10004228,\"liveRoomIds\":[10004228],\"replyer\":{\"avatar\":\"\",\"name\":\"\",\"role\":0,\"uid\":0,\"uname\":\"\"},\"sendContent\":\"聊天区已开放，可以和同学们互动了哦\",\"sendContentAttri\":{\"contentColor\":\"\"},\"sender\":{\"avatar\":\"\",\"name\":\"\",\"role\":1,\"uid\":2589156161,\"uname\":\"demo_tester_01\"}}}";
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
    }
}
