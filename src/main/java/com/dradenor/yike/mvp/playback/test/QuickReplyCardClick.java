/*
 * Builds a quick-reply card payload as an object, serialises it with the shared Gson instance and
 * dispatches it as fake signal 36121.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.mix.quickreply.bean.QuickReplyData;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class QuickReplyCardClick implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DebugMenuCallback callback;

    QuickReplyCardClick(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43160, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage customMessage = new MediaMessage();
        customMessage.isFake = true;
        customMessage.sig_no = 36121;
        QuickReplyData quickReplyData = new QuickReplyData();
        quickReplyData.showSeconds = 10;
        // Adds three items with ids 0, 1 and 2 and identical text. quickReply is appended to
        // directly, so QuickReplyData must create that list itself.
        for (int i = 0; i < 3; i++) {
            QuickReplyData.QuickCardItem quickCardItem = new QuickReplyData.QuickCardItem();
            quickCardItem.id = i;
            quickCardItem.text = "内容";
            quickReplyData.quickReply.add(quickCardItem);
        }
        // Serialising the bean keeps the JSON field names in step with QuickReplyData, unlike the
        // hand-written strings in the other listeners.
        customMessage.msg = JsonUtil.getGson().toJson(quickReplyData);
        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
    }
}
