/*
 * Holds one selectable emoji: its icon and pack ids, label text, and an EmojiUrls instance created
 * with the item rather than left null.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import com.baidu.homework.common.net.model.v1.EmojiUrls;

public class ChatEmojiItem {
    public int iconId;
    public String text;
    public EmojiUrls emojiUrls = new EmojiUrls();
    public int packId;
}
