/*
 * Shows the homework-ready toast, and when a jump URL is present, shows one reused end-of-class
 * homework dialog fragment for this lesson and course.
 */
package com.syronix.airclass.live.plugin.homework;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;

/**
 * The homework reminders near the end of class: first a tip that homework is coming, then the
 * panel that counts down and opens the homework page.
 */
public class HomeworkStatusDialog {

    private final LiveBaseActivity activity;
    private final long lessonId;
    private final long courseId;
    private final boolean playback;
    private String jumpUrl = "";
    private ClassFinishHomeworkDialog dialog;
    private boolean statusShown;

    public HomeworkStatusDialog(LiveBaseActivity activity, long lessonId, long courseId, boolean playback) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.playback = playback;
    }

    public void showStatus() {
        // statusShown records that the tip has been shown at least once.
        statusShown = true;
        ToastUtil.show("课后作业已准备好，下课后记得完成哦");
    }

    public void showJump() {
        // Returns early without a fragment activity, while the activity is finishing, or when the
        // URL is empty.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        // One dialog instance is kept and refreshed with setData on each call; the isAdded check
        // stops a second show while it is attached, which the fragment manager would otherwise
        // reject.
        if (dialog == null) {
            dialog = new ClassFinishHomeworkDialog();
        }
        dialog.setData(jumpUrl, lessonId, courseId);
        if (!dialog.isAdded()) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "ClassFinishHomework");
        }
    }
}
