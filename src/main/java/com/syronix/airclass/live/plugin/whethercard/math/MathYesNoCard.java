/*
 * Builds a yes/no answer card in code over the activity's content view, sends the student's choice
 * through the presenter at most once per showing, and prints the two rates it is given. initCard,
 * answer and hideCard share the answered flag and rateView: initCard clears the flag, answer sets
 * it, and hideCard clears it again along with rateView and the question fields.
 */
package com.syronix.airclass.live.plugin.whethercard.math;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.whethercard.BaseYesNoCard;
import com.syronix.airclass.live.plugin.whethercard.YesNoCardPresenter;

/**
 * The yes/no card of a maths room: two buttons; after answering, the class's rates are shown.
 */
public class MathYesNoCard extends BaseYesNoCard {

    private TextView rateView;
    private boolean answered;

    public MathYesNoCard(LiveBaseActivity activity, YesNoCardPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void initCard() {
        // A non-null rootView means a card was already built, so a repeated call adds nothing to
        // the container a second time.
        if (rootView != null) {
            return;
        }
        container = activity.findViewById(android.R.id.content);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        // The alpha byte 0xCC makes the black background about 80% opaque.
        card.setBackgroundColor(0xCC000000);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(answerButton("是", "yes"));
        buttons.addView(answerButton("否", "no"));
        card.addView(buttons);
        rateView = new TextView(activity);
        rateView.setTextColor(Color.WHITE);
        card.addView(rateView);
        rootView = card;
        // A newly built card must accept one answer again.
        answered = false;
        container.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private Button answerButton(String text, final String answer) {
        Button button = new Button(activity);
        button.setText(text);
        // Each button carries its fixed answer string, "yes" or "no", and both go through answer
        // so the once-only rule covers either button.
        button.setOnClickListener(v -> answer(answer));
        return button;
    }

    /** Sends "yes" or "no" once. */
    public void answer(String answer) {
        // A second tap, or a card without a presenter, sends nothing; the flag is set before
        // submitting, so later taps are dropped.
        if (answered || presenter == null) {
            return;
        }
        answered = true;
        presenter.submitAnswer(courseId, lessonId, answer);
    }

    @Override
    public void updateRates(int yes, int no) {
        // rateView is null before initCard and after hideCard, so rates arriving then are dropped;
        // yes=60 and no=40 print the labels with "60%" and "40%", unclamped.
        if (rateView != null) {
            rateView.setText("是 " + yes + "%   否 " + no + "%");
        }
    }

    @Override
    public void hideCard() {
        removeCard();
        rateView = null;
        answered = false;
        questionType = 0;
        questionId = 0;
    }

    @Override
    public void releaseCard() {
        hideCard();
    }
}
