/*
 * Keeps the latest recommendation and the dialog that shows it. onRecommend stores the data; if
 * the dialog is open, it rebuilds it so the new page shows at once. show() builds the dialog
 * lazily, and only when data with webBudelData is present. close() dismisses and forgets both
 * dialog and data, and release() also drops the host.
 */
package com.syronix.airclass.live.plugin.lessonrecommend;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lessonrecommend.model.RecommendData;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;

/**
 * The follow-up course the teacher recommends in class: the signal brings the recommendation page,
 * and show() opens it beside the class.
 */
public class LessonRecommendPlugin extends BasePluginPresenter {

    /** The lesson the recommendation belongs to. */
    public static class Params {
        public final long teacherUid;
        public final long courseId;
        public final int courseType;
        public final long lessonId;
        public final boolean landscape;

        public Params(long teacherUid, long courseId, int courseType, long lessonId, boolean landscape) {
            this.teacherUid = teacherUid;
            this.courseId = courseId;
            this.courseType = courseType;
            this.lessonId = lessonId;
            this.landscape = landscape;
        }
    }

    private final Params params;
    /**
     * Set to null in release, after which getContainer returns null.
     */
    private LessonRecommendHost host;
    private RecommendData data;
    private LessonRecommendDialog dialog;

    public LessonRecommendPlugin(LiveBaseActivity activity, Params params, LessonRecommendHost host) {
        super(activity);
        this.params = params;
        this.host = host;
    }

    public Params getParams() {
        return params;
    }

    public RecommendData getData() {
        return data;
    }

    /** A new recommendation; an open one is reloaded with it. */
    public void onRecommend(RecommendData data) {
        this.data = data;
        // The old dialog was built with the previous data, so it is dismissed and dropped before
        // show(), which then builds a fresh one from the new data.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            show();
        } else {
            // A closed dialog is dropped as well, so the next show() builds one with the new data
            // instead of reopening the old page.
            dialog = null;
        }
    }

    /** Opens the recommendation; does nothing before one arrived. */
    public void show() {
        LiveBaseActivity activity = getActivity();
        // Skips quietly while the activity is gone or finishing, or while there is no
        // recommendation page to load.
        if (activity == null || activity.isFinishing() || data == null || data.webBudelData == null) {
            return;
        }
        // The dialog is reused across show() calls until onRecommend or close drops it.
        if (dialog == null) {
            dialog = new LessonRecommendDialog(activity, data);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The teacher withdrew the recommendation. */
    public void close() {
        dismiss();
        // With data cleared as well, later show() calls do nothing until onRecommend delivers a
        // new recommendation.
        dialog = null;
        data = null;
    }

    public ViewGroup getContainer() {
        return host == null ? null : host.getContainer();
    }

    @Override
    public void release() {
        close();
        host = null;
    }
}
