/*
 * Runs one read-along at a time. handleSignal stores the exercise in the shared context, mutes the
 * teacher through the session, and lays the sentence panel at the bottom of the activity's content
 * view. onScore shows the score and star level and submits the score once, and a failed submit
 * clears the guard so a later score can be sent. close unmutes only if a panel is up and then
 * removes it, and release does the same.
 */
package com.syronix.airclass.live.plugin.voicerepeat.presenter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Exercise_submitenglishexercise;
import com.syronix.airclass.live.plugin.base.PluginState;
import com.syronix.airclass.live.plugin.base.QuestionPresenter;
import com.syronix.airclass.live.plugin.voicerepeat.submit.EnglishExerciseSubmitter;
import com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatContext;
import com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatSession;

import org.json.JSONObject;

/**
 * A read-along: the sentence is shown and the teacher muted while the student reads; the
 * evaluation's score (onScore) is submitted, and closing brings the teacher's sound back.
 */
public class VoiceRepeatSubmitter extends QuestionPresenter<RepeatContext, PluginState> {

    private final RepeatSession session;
    private final EnglishExerciseSubmitter submitter;
    private LinearLayout view;
    private TextView resultView;
    private boolean submitted;

    public VoiceRepeatSubmitter(RepeatContext context, RepeatSession session) {
        super(context, null);
        this.session = session;
        this.submitter = new EnglishExerciseSubmitter(context, new EnglishExerciseSubmitter.ResultCallback() {
            @Override
            public void onSuccess(Exercise_submitenglishexercise exercise) {
                if (resultView != null) {
                    resultView.setText("已提交");
                }
            }

            @Override
            public void onError(NetError e) {
                // Reopens onScore for this panel, so the next score retries the submit.
                submitted = false;
            }
        });
    }

    @Override
    public void handleSignal(JSONObject data) {
        if (mData == null || mData.mActivity == null || data == null) {
            return;
        }
        // A new signal replaces any panel still showing without unmuting, because it mutes again
        // straight after.
        removeView();
        submitted = false;
        // Falls back from exerciseId to tid and from content to text. With neither present, the id
        // is 0 and the text is empty.
        mData.setExerciseInfo(new RepeatContext.ExerciseInfo(data.optLong("exerciseId", data.optLong("tid")),
                data.optString("content", data.optString("text"))));
        session.controlMute(true);
        view = new LinearLayout(mData.mActivity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xCC000000);
        TextView text = new TextView(mData.mActivity);
        text.setTextColor(Color.WHITE);
        text.setText(mData.getExerciseInfo().getText());
        view.addView(text);
        resultView = new TextView(mData.mActivity);
        resultView.setTextColor(Color.YELLOW);
        view.addView(resultView);
        Button done = new Button(mData.mActivity);
        done.setText("关闭");
        done.setOnClickListener(v -> close());
        view.addView(done);
        // The panel goes over the whole activity content, anchored at the bottom, full width and
        // as tall as its contents.
        ViewGroup content = mData.mActivity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return view != null;
    }

    /** The speech evaluation's score (0-100) and its detail; submitted once per read-along. */
    public void onScore(int score, String detail) {
        // Scores that arrive with no panel up, or after one has already been submitted, are
        // ignored.
        if (view == null || submitted) {
            return;
        }
        submitted = true;
        if (resultView != null) {
            // A score of 85 shows as 得分：85 followed by the submitter's star level in brackets.
            resultView.setText("得分：" + score + "（" + submitter.toLevel(score) + "星）");
        }
        submitter.submit(score, detail);
    }

    @Override
    public void close() {
        if (view != null) {
            session.controlMute(false);
        }
        removeView();
    }

    private void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        resultView = null;
    }

    @Override
    public void release() {
        close();
    }
}
