/*
 * Presents one lesson row of the lesson banner card. It adds nothing to LessonBannerPresenter: it
 * passes the context, card view, lesson info and course presenter to the parent constructor, so
 * every behaviour comes from the parent.
 */
package com.dradenor.yike.senior.course.lessonbanner.item;

import android.content.Context;

import com.dradenor.yike.senior.course.lessonbanner.LessonBannerCardView;
import com.dradenor.yike.senior.course.lessonbanner.model.LessonBannerInfo;
import com.dradenor.yike.senior.course.lessonbanner.presenter.LessonBannerPresenter;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;

/**
 * One lesson row of the lesson banner card (see {@link LessonBannerPresenter}).
 */
public class LessonBannerItemPresenter extends LessonBannerPresenter {

    public LessonBannerItemPresenter(Context context, LessonBannerCardView cardView, LessonBannerInfo lessonInfo,
                                     CoursePresenter listener) {
        super(context, cardView, lessonInfo, listener);
    }
}
