package com.syronix.airclass.live.plugin.questioncard.controller.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

import java.util.ArrayList;
import java.util.List;

/**
 * One question card: its exercise, the options offered, the right answer, and what to show after
 * answering.
 */
public class CardInputData extends LivePluginData {

    public long classId;
    public int source;
    public long exerciseId;
    public String title = "";
    public List<String> options = new ArrayList<>();
    public String rightAnswer = "";
    public int score;
    private final ResultConfig resultConfig = new ResultConfig();

    public CardInputData(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }

    /** A card without options has nothing to answer. */
    public boolean isEmpty() {
        return options == null || options.isEmpty();
    }

    public ResultConfig getResultConfig() {
        return resultConfig;
    }

    /** What the right-answer animation and the wrong-answer tip show. */
    public class ResultConfig {
        public int getRightContent() {
            return score;
        }

        public String getWrongContent() {
            return rightAnswer == null || rightAnswer.isEmpty() ? "答错了，再接再厉" : "正确答案：" + rightAnswer;
        }
    }
}
