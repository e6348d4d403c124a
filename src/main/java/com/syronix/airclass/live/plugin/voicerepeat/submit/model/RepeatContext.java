/*
 * Holds the lesson data plus the exercise of the current read-along, which the presenter replaces
 * on each signal. The exercise is null until the first setExerciseInfo call.
 */
package com.syronix.airclass.live.plugin.voicerepeat.submit.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson of a read-along exercise and the exercise being read.
 */
public class RepeatContext extends LivePluginData {

    /** The exercise of the current read-along signal. */
    public static class ExerciseInfo {
        private final long exerciseId;
        private final String text;

        public ExerciseInfo(long exerciseId, String text) {
            this.exerciseId = exerciseId;
            // Null text becomes empty, so getText never returns null.
            this.text = text == null ? "" : text;
        }

        public long getExerciseId() {
            return exerciseId;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Overwritten on each new read-along signal, so it always reflects the latest exercise rather
     * than the one being scored.
     */
    private ExerciseInfo exerciseInfo;

    public RepeatContext(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }

    public ExerciseInfo getExerciseInfo() {
        return exerciseInfo;
    }

    public void setExerciseInfo(ExerciseInfo exerciseInfo) {
        this.exerciseInfo = exerciseInfo;
    }
}
