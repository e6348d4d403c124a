/*
 * Turns incoming chat actions into text bubbles for the other students in the group. Each action
 * first goes to the inherited chat model, then a text message is built from the action's uid and
 * content. It is submitted only when it comes from another user and the page is not blocked.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.bubble;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatPlugin;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatDataSource;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatViewCache;

import org.json.JSONObject;

/**
 * 聊天气泡插件
 */
public class BubblePlugin extends InteractChatPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BubblePlugin(LiveBaseActivity context, ChatDataSource sourceModel, ChatViewCache viewCache) {
        super(context, sourceModel, viewCache);
    }

    @Override
    public void onAction(JSONObject action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 44865, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        chatModel.handleAction(action);
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        // optLong and optString give 0 and an empty string when the key is missing, so a malformed
        // action still reaches the filter below.
        listItem.uid = action.optLong("uid");
        listItem.content = action.optString("content");
        // Drops the current user's own messages and anything while PageJsonStatus reports blocked;
        // for example, an action whose uid equals the logged-in user id shows no bubble.
        if (listItem.uid != LiveContext.getInstance().getUserId() && !PageJsonStatus.isBlocked()) {
            // colorText is never set on this fresh ListItem, so the message carries whatever
            // default the list item class holds.
            ChatMessageModel model = new ChatMessageModel(listItem.uid, ChatMessageModel.TYPE_TEXT, listItem.content, listItem.colorText);
            submitChat(model);
        }
    }
}
