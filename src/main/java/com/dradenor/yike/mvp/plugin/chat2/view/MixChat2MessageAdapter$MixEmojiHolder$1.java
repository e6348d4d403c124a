package com.dradenor.yike.mvp.plugin.chat2.view;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;

/**
 * Receives an emoji row's loaded animation and plays it; {@link EmojiAnimationEndListener} then
 * clears the message's animation flag.
 */
final class MixChat2MessageAdapter$MixEmojiHolder$1 implements LottieListener<LottieComposition> {
    final MixChat2MessageAdapter.MixEmojiHolder holder;
    final ChatMsgInfo val$item;

    MixChat2MessageAdapter$MixEmojiHolder$1(MixChat2MessageAdapter.MixEmojiHolder holder, ChatMsgInfo item) {
        this.holder = holder;
        this.val$item = item;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // The row may have been rebound to another message while loading.
        if (composition == null || holder.current != val$item) {
            return;
        }
        holder.play(composition, new EmojiAnimationEndListener(this));
    }
}
