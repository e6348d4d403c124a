/*
 * Ends a bubble fade-out: when the root view's fade-out finishes, it runs the given action and
 * then clears every listener from the bubble's current fade-out set. ChatBubbleView.fadeOutView
 * adds a new instance per call to a set it reuses, so the clearing keeps an old action from
 * running again on a later fade-out.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatBubbleView$FadeOutEndListener extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Function0<Unit> val$onEnd;
    final ChatBubbleView val$bubble;

    ChatBubbleView$FadeOutEndListener(Function0<Unit> function0, ChatBubbleView chatBubbleView) {
        this.val$onEnd = function0;
        this.val$bubble = chatBubbleView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 46453, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Android also calls this after a cancel, so the action runs for a cancelled fade-out too.
        this.val$onEnd.invoke();
        AnimatorSet fadeOutSet = ChatBubbleView.getFadeOutSet(this.val$bubble);
        if (fadeOutSet != null) {
            fadeOutSet.removeAllListeners();
        }
    }
}
