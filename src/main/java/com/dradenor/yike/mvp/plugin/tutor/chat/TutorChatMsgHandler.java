/*
 * Signal consumer that passes private-chat signals of its one registered type to the tutor chat
 * plugin, logging each payload with its message id first.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.plugin.tutor.TutorInteractLogger;

import org.json.JSONObject;

public class TutorChatMsgHandler extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TutorChatPlugin plugin;
    /**
     * The only signal type this consumer subscribes to, returned by getSignalTypes.
     */
    private int[] cmdIds = new int[] {83210};


    public TutorChatMsgHandler(TutorChatPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int signal, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(signal), json}, this, changeQuickRedirect, false, 48325, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        long logId = this.getCurrentMessage().msg_id;
        TutorInteractLogger.Companion.getLogger().e("assistant_receiveNewMessage", "私聊信令号：" + signal + "，消息Id：" + logId, json);
        try {
            // optString gives an empty string for a missing key, so payloads without sendContent
            // are logged but not forwarded; anything the plugin throws is printed and swallowed.
            if (!TextUtils.isEmpty(json.optString("sendContent"))) {
                plugin.onAction(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int[] getSignalTypes() {
        return cmdIds;
    }


    @Override
    public boolean filter(int is_urgent_signal) {
        // Accepts every signal whatever its urgent flag.
        return true;
    }
}
