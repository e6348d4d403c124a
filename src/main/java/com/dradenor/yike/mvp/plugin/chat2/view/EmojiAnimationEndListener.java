/*
 * Animator listener bound at construction to one owner; when an animation ends it clears a field
 * on the owner's val$item. That item and its emojiUrls must be non-null by then.
 */
package com.dradenor.yike.mvp.plugin.chat2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmojiAnimationEndListener extends AnimatorListenerAdapter {
    final MixChat2MessageAdapter$MixEmojiHolder$1 owner;
    public static ChangeQuickRedirect changeQuickRedirect;

    EmojiAnimationEndListener(MixChat2MessageAdapter$MixEmojiHolder$1 owner) {
        this.owner = owner;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // A supported proxy result replaces the whole body, so the field is left unchanged.
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 44317, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter's own onAnimationEnd is empty, so only the next line has an effect.
        super.onAnimationEnd(animator);
        // 动画结束后重置表情的动画标记
        this.owner.val$item.emojiUrls.animation = 0;
    }
}
