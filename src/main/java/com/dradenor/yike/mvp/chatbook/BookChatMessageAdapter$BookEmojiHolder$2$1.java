/*
 * Animation listener that, when its animation ends, resets the animation field of emojiUrls on the
 * enclosing holder to 0.
 */
package com.dradenor.yike.mvp.chatbook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BookChatMessageAdapter$BookEmojiHolder$2$1 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gives access to the holder whose emojiUrls state is reset.
     */
    final BookChatMessageAdapter$BookEmojiHolder$2 outer;

    BookChatMessageAdapter$BookEmojiHolder$2$1(BookChatMessageAdapter$BookEmojiHolder$2 o) {
        outer = o;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 38092, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the base end handling before the state reset.
        super.onAnimationEnd(animation);
        outer.holder.emojiUrls.animation = 0;
    }
}
