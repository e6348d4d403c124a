package com.syronix.airclass.live.plugin.questioncard.basecard;

import com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData;
import com.syronix.airclass.live.plugin.questioncard.data.bean.LiveCardInput;

/**
 * The question card of a live maths lesson; it answers like the live lesson card.
 */
public class MathLiveCardView extends LiveLessonCardView {

    public MathLiveCardView(CardInputData data, LiveCardInput room) {
        super(data, room);
    }
}
