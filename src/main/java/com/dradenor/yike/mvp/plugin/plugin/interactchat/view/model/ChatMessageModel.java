/*
 * Carries one chat message, either text or emoji, for display. Its fields start at -1, empty
 * strings, false, 0 or a fresh EmojiUrls, so an unset field is never null unless a caller passes
 * null in.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import com.baidu.homework.common.net.model.v1.EmojiUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatMessageModel {
    public static int TYPE_TEXT = 1;
    public static int TYPE_EMOJI = 2;
    public static int TYPE_STICKER = 3;
    public static ChangeQuickRedirect changeQuickRedirect;

    public long uid = -1;
    public int uType = -1;
    public String message = "";
    public String color = "";
    public int iconId = -1;
    public int packId = -1;
    public EmojiUrls emojiUrls = new EmojiUrls();
    public int from = -1;
    public boolean isLocal = false;
    public int sendState = 0;
    public ChatMessageModel() {
    }

    /**
     * Text constructor; the emoji fields keep their -1 ids and the fresh EmojiUrls.
     */
    public ChatMessageModel(long uid, int uType, String message, String color, int from) {
        this.uid = uid;
        this.uType = uType;
        this.message = message;
        this.color = color;
        this.from = from;
    }

    /**
     * Like the constructor above, but from stays at -1.
     */
    public ChatMessageModel(long uid, int uType, String message, String color) {
        this.uid = uid;
        this.uType = uType;
        this.message = message;
        this.color = color;
    }

    /**
     * Copies animation and the json and png URLs field by field into this model's own EmojiUrls
     * instead of keeping the caller's object, so later changes to emoji do not reach this message.
     * emoji and emoji.urls must be non-null or this throws NullPointerException, and color stays
     * an empty string.
     */
    public ChatMessageModel(long uid, int uType, String message, EmojiUrls emoji, int icon, int packid, int from){
        this.uid = uid;
        this.uType = uType;
        this.message = message;
        this.emojiUrls.animation = emoji.animation;
        this.emojiUrls.urls.json = emoji.urls.json;
        this.emojiUrls.urls.png = emoji.urls.png;
        this.iconId = icon;
        this.packId = packid;
        this.from = from;
    }

    /**
     * Emoji constructor that also sets color but leaves from at -1; it copies the URLs the same
     * way as the one above.
     */
    public ChatMessageModel(long uid, int uType, String message, String color, EmojiUrls emoji, int icon, int packid){
        this.uid = uid;
        this.uType = uType;
        this.message = message;
        this.color = color;
        this.emojiUrls.animation = emoji.animation;
        this.emojiUrls.urls.json = emoji.urls.json;
        this.emojiUrls.urls.png = emoji.urls.png;
        this.iconId = icon;
        this.packId = packid;
    }

    @Override
    public String toString() {
        // When the patch proxy reports the call as supported, its result replaces the string built
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46546, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;

        return "MessageModel{" +
                "uid=" + uid +
                ", uType=" + uType +
                ", message='" + message + '\'' +
                ", color='" + color + '\'' +
                ", iconId=" + iconId +
                ", packId=" + packId +
                ", emojiUrl='" + emojiUrls + '\'' +
                ", from=" + from +
                '}';
    }
}
