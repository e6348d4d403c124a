/*
 * The question card of a recorded maths lesson. It answers and closes the player's lowest level
 * just as PlayBackCardView does.
 */
package com.syronix.airclass.live.plugin.questioncard.basecard;

import com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData;
import com.syronix.airclass.live.plugin.questioncard.data.bean.PlayBackCardInput;

/**
 * The question card of a recorded maths lesson.
 */
public class MathPlayBackCardView extends PlayBackCardView {

    public MathPlayBackCardView(CardInputData data, PlayBackCardInput player) {
        super(data, player);
    }
}
