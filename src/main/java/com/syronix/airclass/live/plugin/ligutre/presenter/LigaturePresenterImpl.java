/*
 * Builds a matching-question overlay from the signal's JSON and reports one LigatureResult per
 * shown question to the room. showQuestion resets the state, asks the room to close its lowest
 * level, and adds a full-screen vertical layout to the activity's content view. The layout has one
 * row per "left" item, with a button for each "right" item. Taps record picks in answers, and
 * commit compares the joined picks with the "answer" field. close reports "not answered" if no
 * commit happened, while release and onDestroy only remove the view.
 */
package com.syronix.airclass.live.plugin.ligutre.presenter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.base.PluginState;
import com.syronix.airclass.live.plugin.base.QuestionPresenter;
import com.syronix.airclass.live.plugin.ligutre.model.LigatureResult;
import com.syronix.airclass.live.plugin.ligutre.model.data.LigatureContext;
import com.syronix.airclass.live.plugin.ligutre.model.data.LigatureData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A matching question over the room: the left items in order, the student picks a right item for
 * each and commits. The result (or "not answered" when the teacher closes first) goes to the room.
 */
public class LigaturePresenterImpl extends QuestionPresenter<LigatureContext, PluginState> {

    private final LigatureData room;
    private LinearLayout view;
    private long exerciseId;
    private long shownAt;
    private boolean answered;
    private int closeType;
    private final java.util.List<String> answers = new java.util.ArrayList<>();
    private String rightAnswer = "";

    public LigaturePresenterImpl(LigatureContext host, LigatureData room) {
        super(host, null);
        this.room = room;
    }

    @Override
    public void showQuestion(JSONObject data) {
        if (mData == null || mData.mActivity == null || data == null) {
            return;
        }
        // Any earlier overlay is removed first, so a repeated signal does not stack a second view.
        removeView();
        // Reads "exerciseId", falls back to "id", and becomes 0 when neither is present.
        exerciseId = data.optLong("exerciseId", data.optLong("id"));
        // optString gives "" when "answer" is missing, and commit never counts an empty right
        // answer as correct.
        rightAnswer = data.optString("answer");
        // Reset so that the new question accepts exactly one commit.
        answered = false;
        closeType = 0;
        answers.clear();
        shownAt = System.currentTimeMillis();
        room.closeLowestLevel();
        view = new LinearLayout(mData.mActivity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xE6000000);
        TextView title = new TextView(mData.mActivity);
        title.setTextColor(Color.WHITE);
        title.setText(data.optString("title", "连线题"));
        view.addView(title);
        JSONArray left = data.optJSONArray("left");
        JSONArray right = data.optJSONArray("right");
        // A missing "left" array means zero rows: only the title and commit button show, and
        // getAnswer returns "".
        int rows = left == null ? 0 : left.length();
        for (int i = 0; i < rows; i++) {
            final int row = i;
            // Each row starts empty, so answers has one slot per left item in order. An unpicked
            // row joins as an empty entry: three rows with only the second picked as "B" give
            // ",B,".
            answers.add("");
            LinearLayout line = new LinearLayout(mData.mActivity);
            TextView item = new TextView(mData.mActivity);
            item.setTextColor(Color.WHITE);
            item.setText(left.optString(i));
            line.addView(item);
            for (int j = 0; right != null && j < right.length(); j++) {
                final String choice = right.optString(j);
                Button b = new Button(mData.mActivity);
                b.setText(choice);
                // Captures row and choice; a later tap in the same row overwrites the earlier
                // pick.
                b.setOnClickListener(v -> answers.set(row, choice));
                line.addView(b);
            }
            view.addView(line);
        }
        Button commit = new Button(mData.mActivity);
        commit.setText("提交");
        commit.setOnClickListener(v -> commit());
        view.addView(commit);
        // Added straight to android.R.id.content, above the room's own views, filling it in both
        // directions.
        ViewGroup content = mData.mActivity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LiveCardLogger.log(mData, signalType, msgId, "matching question shown");
    }

    /** The student's answer, one right item per left item, joined with ",". */
    public String getAnswer() {
        return android.text.TextUtils.join(",", answers);
    }

    /**
     * Out-of-range rows are ignored; rows exist only after showQuestion has filled answers.
     */
    public void choose(int row, String choice) {
        if (row >= 0 && row < answers.size()) {
            answers.set(row, choice);
        }
    }

    public void commit() {
        // The view check drops commits after close or release, and answered stops a double tap
        // from sending a second result.
        if (view == null || answered) {
            return;
        }
        answered = true;
        // Correct only on an exact string match. For example, answer "A,B" with picks A then B
        // joins to "A,B", which is right.
        report(true, !rightAnswer.isEmpty() && rightAnswer.equals(getAnswer()));
        removeView();
    }

    private void report(boolean isAnswer, boolean isRight) {
        LigatureResult result = new LigatureResult();
        result.exerciseId = exerciseId;
        result.isAnswer = isAnswer;
        result.isRight = isRight;
        // Milliseconds from showQuestion to this report, for both commits and unanswered closes.
        result.time = System.currentTimeMillis() - shownAt;
        room.onCommitFinish(result);
    }

    @Override
    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public boolean isShowing() {
        return view != null;
    }

    @Override
    public void close() {
        // A close before any commit reports isAnswer and isRight as false; after a commit,
        // answered is true, so no second result goes out.
        if (view != null && !answered) {
            report(false, false);
        }
        removeView();
    }

    private void removeView() {
        // The parent check lets this run when the view is null or was never attached; view is
        // nulled either way, which makes isShowing false.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    @Override
    public void release() {
        // Unlike close, release and onDestroy send no result to the room.
        removeView();
    }

    @Override
    public void onDestroy() {
        removeView();
    }
}
