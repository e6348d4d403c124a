package com.syronix.airclass.live.plugin.questioncard.basecard;

import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData;
import com.syronix.airclass.live.plugin.questioncard.data.bean.PlayBackCardInput;

/**
 * The question card of a recorded lesson: answered like a live card, without telling a room.
 */
public class PlayBackCardView extends LiveLessonCardView {

    private final PlayBackCardInput player;

    public PlayBackCardView(CardInputData data, PlayBackCardInput player) {
        super(data, null);
        this.player = player;
    }

    @Override
    public void onSubmitExercise(Submitexercise result) {
        super.onSubmitExercise(result);
        if (player != null) {
            player.closeLowestLevel();
        }
    }
}
