/*
 * Contract for the offline course-choosing screen's view: it supplies a Context, shows the course
 * lesson list and takes progress updates keyed by a string.
 */
package com.dradenor.yike.mvp.offline.choose.view;

import android.content.Context;

import com.dradenor.yike.mvp.offline.base.OfflineView;
import com.dradenor.yike.mvp.offline.repository.Coursecachelist;

import java.util.List;

public interface OfflineChooseView extends OfflineView {
    Context getContext();

    void showCourseList(List<Coursecachelist.CourseLesson> courses);

    void updateProgress(String key, int progress);
}
