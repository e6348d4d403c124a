package com.syronix.airclass.live.plugin.questioncard.animation;

import android.view.ViewGroup;

import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.questioncard.controller.model.CardInputData;

/**
 * The answer animations of a card: a score animation for a right answer and a tip for a wrong one.
 */
public final class CardAnimatorFactory {

    private CardAnimatorFactory() {
    }

    public static BaseCardAnimation createSlideAnimator(CardInputData input, ViewGroup container) {
        boolean playback = input.mType == PluginType.PLAY_BACK || input.mType == PluginType.MATH_PLAY_BACK;
        CardRightAnimation animation = new CardRightAnimation(input.mActivity, container, playback, null);
        animation.enabled = true;
        return animation;
    }

    public static BaseCardOverlay createTipView(CardInputData input, ViewGroup container) {
        return new CardWrongAnimation(input.mActivity, container);
    }
}
