package com.syronix.airclass.live.plugin.questioncard.model.live;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * A live room's question card.
 */
public class CardInputData extends com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData {

    /** How the student answered a card. */
    public interface Listener {
        long getExerciseId();

        /** Time taken in ms, or -1 when the student did not answer. */
        long getTime();

        boolean isRight();
    }

    public CardInputData(LiveBaseActivity activity, long lessonId, long courseId, PluginType type, int source, long classId) {
        super(activity, lessonId, courseId, type);
        this.source = source;
        this.classId = classId;
    }
}
