/*
 * Shows the teacher's praise of this student as large centred text over the activity's content and
 * removes it after SHOW_MILLIS. init() must supply the activity before show() can draw anything.
 * The static PraiseState flag is set while the praise is up, and it blocks any show() until a
 * hide() clears it. release() hides the praise and drops the activity.
 */
package com.syronix.airclass.live.plugin.praise.single;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.singlepraise.state.PraiseState;

/**
 * Shows the teacher's praise of this student (its kind given by the type) for three seconds.
 */
public class SinglePraiseHelper {

    static final long SHOW_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LiveBaseActivity activity;
    private long lessonId;
    /**
     * Never null. setType() turns null into empty, which gives the plain praise text.
     */
    private String type = "";
    private TextView view;

    public void init(LiveBaseActivity activity, long lessonId) {
        this.activity = activity;
        this.lessonId = lessonId;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getType() {
        return type;
    }

    public void show() {
        // PraiseState is static, so a praise already marked as showing blocks this one.
        if (activity == null || activity.isFinishing() || PraiseState.isShowing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        view = new TextView(activity);
        view.setTextColor(Color.parseColor("#FFB400"));
        view.setTextSize(24);
        view.setText(TextUtils.isEmpty(type) ? "老师表扬了你" : "老师表扬了你：" + type);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Marks the praise as showing until hide() clears the flag, whether the timer or a caller
        // runs it.
        PraiseState.setShowing(true);
        handler.postDelayed(this::hide, SHOW_MILLIS);
    }

    public void hide() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The flag is cleared only when this helper has a view, so calling hide() with no praise
        // of its own leaves the flag alone.
        if (view != null) {
            PraiseState.setShowing(false);
        }
        view = null;
    }

    /**
     * After release, show() returns early until init() supplies an activity again.
     */
    public void release() {
        hide();
        activity = null;
    }
}
