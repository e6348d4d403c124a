package com.dradenor.yike.mvp.chatbook;

import android.animation.ObjectAnimator;
import android.view.View;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;

/**
 * Plays the animated emoji of one book-chat message once; when it ends the message shows as a
 * still emoji from then on ({@code BookChatMessageAdapter$BookEmojiHolder$2$1}).
 */
public class BookChatMessageAdapter$BookEmojiHolder$2 {
    final ChatMsgInfo holder;
    private final View emojiView;

    public BookChatMessageAdapter$BookEmojiHolder$2(ChatMsgInfo holder, View emojiView) {
        this.holder = holder;
        this.emojiView = emojiView;
    }

    /** Plays the emoji's animation if the message still has one to play. */
    public void play() {
        if (holder == null || emojiView == null || holder.emojiUrls == null || !holder.emojiUrls.isAnimation()) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(emojiView, View.SCALE_X, 0.6f, 1f);
        animator.setDuration(600);
        animator.addListener(new BookChatMessageAdapter$BookEmojiHolder$2$1(this));
        animator.start();
    }
}
