/*
 * Supplies the ViewGroup into which the recommendation's floating view is added and from which it
 * is removed.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend;

import android.view.ViewGroup;

public interface LessonRecommendContainer {
    ViewGroup getContainer();
}
