/*
 * Runs once the bubble's fade-out ends: it calls the base-class execute on the bubble and then
 * hides the text, image and Lottie views. ChatBubbleView.execute hands it to fadeOutView, and
 * FadeOutEndListener invokes it.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatBubbleView$HideBubbleAction extends Lambda<Unit> implements Function0<Unit> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatBubbleView val$bubble;

    ChatBubbleView$HideBubbleAction(ChatBubbleView chatBubbleView) {
        super(0);
        this.val$bubble = chatBubbleView;
    }

    @Override
    public Unit invoke() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46455, new Class[0], Object.class);
        if (proxy.isSupported) {
            return (Unit) proxy.result;
        }
        hide();
        return Unit.INSTANCE;
    }

    public final void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base execute runs first; only after it are all three content views set to GONE
        // through a null visibility target.
        ChatBubbleView.callSuperExecute(this.val$bubble);
        ChatBubbleView.setContentVisibilityOf(this.val$bubble, null);
    }
}
