/*
 * Declares the callbacks the offline screen implements: progress with speed, the course list,
 * toasts, and getPresenter with a source string.
 */
package com.dradenor.yike.mvp.offline.view;

import java.util.ArrayList;

import com.dradenor.yike.mvp.offline.course.CourseInfo;

public interface OfflineView extends com.dradenor.yike.mvp.offline.base.OfflineView {

    void updateProgress(int progress, int speed);

    void getPresenter(String from);

    void showItems(ArrayList<CourseInfo> items);

    void showToast(String toast);
}
