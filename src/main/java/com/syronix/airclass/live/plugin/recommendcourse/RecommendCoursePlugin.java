/*
 * Opens a recommended course's page in a dialog for the given URL. Only one dialog is open at a
 * time, and the view is told when it opens. close() dismisses the dialog. release() also drops the
 * view, so no later show() notifies it and getContainer() returns null.
 */
package com.syronix.airclass.live.plugin.recommendcourse;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;
import com.syronix.airclass.live.plugin.recommendcourse.model.live.RecommendConstructor;
import com.syronix.airclass.live.plugin.recommendcourse.model.live.RecommendView;

/**
 * 31013: the teacher recommends a course; its page opens beside the class.
 */
public class RecommendCoursePlugin extends BasePluginPresenter {

    private final RecommendConstructor data;
    private RecommendView view;
    private LessonRecommendDialog dialog;
    private String url = "";

    public RecommendCoursePlugin(RecommendConstructor data, RecommendView view) {
        super(data.mActivity);
        this.data = data;
        this.view = view;
    }

    public void show(String url) {
        // An empty url or a missing or finishing activity leaves any current dialog open and
        // unchanged.
        if (TextUtils.isEmpty(url) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Any earlier recommendation is closed first, so a new url replaces it.
        close();
        // The url stays after close(), so getUrl() returns the last one shown.
        this.url = url;
        dialog = new LessonRecommendDialog(getActivity(), url);
        dialog.show();
        if (view != null) {
            view.onShow();
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public ViewGroup getContainer() {
        // Null after release().
        return view == null ? null : view.getContainer();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void release() {
        close();
        view = null;
    }
}
