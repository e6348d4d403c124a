/*
 * Shows one text card centred in the container its host supplies, and removes it when tapped, when
 * a new card is shown or on release. The card field is the only view state: show replaces any held
 * card through hide, isShowing reports whether one is held, and release clears the card before
 * dropping the host so later show calls return early.
 */
package com.syronix.airclass.live.plugin.duxueweixin;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

/**
 * The study supervisor's WeChat card: the class's supervisor asks the student to add them; the
 * card shows the given text until it is tapped away.
 */
public class DuxueweixinPlugin extends BasePluginPresenter {

    private DuxueHost host;
    private final long courseId;
    private final long teacherUid;
    private final long lessonId;
    private TextView card;

    public DuxueweixinPlugin(LiveBaseActivity activity, DuxueHost host, long courseId, long teacherUid, long lessonId) {
        super(activity);
        this.host = host;
        this.courseId = courseId;
        this.teacherUid = teacherUid;
        this.lessonId = lessonId;
    }

    public void show(String text) {
        // Nothing is drawn when the host is gone (as after release), when it returns no container,
        // or when the activity is missing.
        ViewGroup container = host == null ? null : host.getContainer();
        if (container == null || getActivity() == null) {
            return;
        }
        // Removing the previous card first keeps at most one card in the container when show is
        // called twice.
        hide();
        card = new TextView(getActivity());
        card.setTextColor(Color.WHITE);
        card.setBackgroundColor(0xCC000000);
        card.setText(text);
        card.setOnClickListener(v -> hide());
        container.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean isShowing() {
        return card != null;
    }

    public void hide() {
        // The parent check lets hide run on a card that was never attached or is already removed;
        // card is cleared either way, so repeated hide calls do nothing.
        if (card != null && card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        card = null;
    }

    @Override
    public void release() {
        hide();
        host = null;
    }
}
