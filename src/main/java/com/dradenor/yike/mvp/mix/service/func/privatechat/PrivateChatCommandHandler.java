/*
 * Consumes room signals and turns private chat signals into calls on a PrivateChatListener. For
 * each signal it reads the current message's raw data and logs it. It then parses the data as
 * JSON, decodes HTML entities in sendContent and passes the text on with the localPrivate flag.
 * The caller starts delivery by calling register().
 */
package com.dradenor.yike.mvp.mix.service.func.privatechat;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.util.HtmlEntityDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:私聊信息，分发各个命令的分支 混合直播间定制插件
 */
public class PrivateChatCommandHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PrivateChatListener listener;
    /**
     * 当前私聊处理关心的信令集合
     */
    private int[] commandIds = {83210};

    public PrivateChatCommandHandler(PrivateChatListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleData(int id, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), jsonObject}, this, changeQuickRedirect, false, 41425,
                new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Data and id come from the base class's current message, not from the jsonObject
        // argument. Empty or null data ends processing before any parsing.
        String data = getCurrentMessage().data;
        long msgId = getCurrentMessage().msg_id;
        logger.e("privateChat", "私聊信令号：" + id + "，消息Id：" + msgId, data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (id == commandIds[0]) {
            try {
                JSONObject jsonData = new JSONObject(data);
                // optString gives an empty string when the key is missing, so such a message is
                // dropped by the emptiness check below.
                String sendContent = jsonData.optString("sendContent");
                String content = HtmlEntityDecoder.INSTANCE.decode(sendContent);
                //是否为本地假私聊标识
                boolean localPrivate = jsonData.optBoolean("localPrivate");
                if (!TextUtils.isEmpty(content)) {
                    listener.onPrivateMessage(content, localPrivate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return commandIds;
    }

    /**
     * you can override it for filter some message you don't need
     *
     * @param i  current message type
     * @return true is ok
     */
    @Override
    public boolean filter(int i) {
        return true;
    }
}
