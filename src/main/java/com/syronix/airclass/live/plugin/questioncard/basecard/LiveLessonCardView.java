/*
 * Draws the question card in the activity's content view. It has one button per option, and a tap
 * on an option marks it as chosen. Submit passes the choice and the time since the card was shown
 * to the card controller. The controller's result hides the card and plays the right or wrong
 * animation with the score. When a room is given, it then closes its lowest level and receives the
 * exercise id, the time taken and whether the answer was right. A failed send shows a retry tip.
 */
package com.syronix.airclass.live.plugin.questioncard.basecard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData;
import com.syronix.airclass.live.plugin.questioncard.data.bean.LiveCardInput;

/**
 * The question card of a live lesson: the options as buttons; a tap picks one, "submit" sends it.
 * The result plays the right or wrong animation and tells the room how the student did.
 */
public class LiveLessonCardView extends BaseCardView {

    protected final CardInputData data;
    private final LiveCardInput room;
    /**
     * Empty means no option has been picked, and submit then does nothing.
     */
    private String selected = "";

    public LiveLessonCardView(CardInputData data, LiveCardInput room) {
        super(data);
        this.data = data;
        this.room = room;
    }

    @Override
    public ViewGroup createContainer() {
        Activity activity = data.mActivity;
        // Without an activity there is no container to draw the card in.
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    public int getLayoutId() {
        return com.syronix.youxue.R.layout.live_question_card;
    }

    @Override
    public void initViews() {
        // The choice is cleared each time the views are built, so an earlier card's answer is not
        // carried over.
        selected = "";
        TextView title = rootView.findViewById(com.syronix.youxue.R.id.live_question_card_title);
        LinearLayout options = rootView.findViewById(com.syronix.youxue.R.id.live_question_card_options);
        Button submit = rootView.findViewById(com.syronix.youxue.R.id.live_question_card_submit);
        title.setText(data.title);
        // Old buttons are removed before the options are added again.
        options.removeAllViews();
        for (final String option : data.options) {
            Button button = new Button(rootView.getContext());
            button.setText(option);
            button.setOnClickListener(v -> {
                selected = option;
                for (int i = 0; i < options.getChildCount(); i++) {
                    View child = options.getChildAt(i);
                    // Only the tapped button is marked selected, and the others are cleared.
                    child.setSelected(child == v);
                }
            });
            // A width of 0 with weight 1 makes the buttons share the row equally. For example,
            // four options each take a quarter.
            options.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        submit.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                // The time taken is the time since the card appeared. For example, a card shown at
                // 10000 ms and submitted at 13500 ms sends 3500.
                cardController.submit(selected, System.currentTimeMillis() - showTimeMillis);
            }
        });
    }

    /** Picks an option as a tap on it would. */
    public void select(String option) {
        // Only the stored choice changes. No button is marked as selected.
        selected = option == null ? "" : option;
    }

    @Override
    public void onSubmitExercise(Submitexercise result) {
        // Only 1 counts as right. Any other value plays the wrong animation.
        final boolean right = result.isRight == 1;
        // Measured when the result arrives, so it includes the time of the request, unlike the
        // value that was sent.
        final long cost = System.currentTimeMillis() - showTimeMillis;
        hide();
        showAnimation(right, 0, result.score);
        // Recorded-lesson cards pass a null room, so they skip the room's close and answer report.
        if (room != null) {
            room.closeLowestLevel();
            room.onAnswerResult(new com.syronix.airclass.live.plugin.questioncard.model.live.CardInputData.Listener() {
                @Override
                public long getExerciseId() {
                    return data.exerciseId;
                }

                @Override
                public long getTime() {
                    return cost;
                }

                @Override
                public boolean isRight() {
                    return right;
                }
            });
        }
    }

    @Override
    public void onDataLoaded(NetError error) {
        // A null error means the data is in and shows nothing. Any error shows the retry tip.
        if (error != null) {
            showTip("提交失败，请重试");
        }
    }
}
