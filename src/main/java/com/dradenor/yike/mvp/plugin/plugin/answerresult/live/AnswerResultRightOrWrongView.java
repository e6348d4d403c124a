package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import android.text.TextUtils;

import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;

/**
 * The result of a question with one right answer (choice, judgement, fill-in): the standard result
 * view, whose tip says whether the student's answer was right, or what the right one is.
 */
public class AnswerResultRightOrWrongView extends AnswerResultView {

    public AnswerResultRightOrWrongView(InteractResultInfo info) {
        super(withVerdict(info));
    }

    private static InteractResultInfo withVerdict(InteractResultInfo info) {
        if (info != null && TextUtils.isEmpty(info.tipsContent) && !TextUtils.isEmpty(info.rightAnswer)) {
            info.tipsContent = TextUtils.equals(info.rightAnswer, info.selfAnswer)
                    ? "回答正确" : "正确答案：" + info.rightAnswer;
        }
        return info;
    }
}
