/*
 * Renders the home-page card for one current lesson, taken from the oneNowLesson of a
 * HomePageLessonInfo passed in the argument bundle. parseArguments stores the data, then
 * setupViews looks up the views and calls bindData, which fills the titles, wires three click
 * targets and hands startTime and lessonStatus to the inherited updateCountdown. The overridden
 * onCountdownTick, onCountdownEnd and onDefaultState show or hide the action button, set its text
 * and set aheadFlag, which picks the event logged when the button is tapped.
 */
package com.dradenor.yike.senior.homepagecourse.lesson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.stat.StatLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.homepagecourse.base.BaseHomePageCourseView;
import com.dradenor.yike.senior.homepagecourse.model.HomePageLessonInfo;

// 首页直播课程列表view
public class HomePageLessonView extends BaseHomePageCourseView {

    /**
     * Robust patch hook, used the same way in each method below: a call handled by a patch returns
     * at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until parseArguments finds a PARAM_DATA entry; bindData and the tick and end callbacks
     * return early while it or its oneNowLesson is null.
     */
    private HomePageLessonInfo lessonInfo; // 当前课程

    private View lessonView;
    private ImageView iconView;
    private TextView moreView;
    private TextView courseTypeView;
    private TextView courseNameView;
    private TextView thirdTitleView; // 第三行
    private TextView actionButton; // 行动按钮

    /**
     * Set to 1 by onCountdownTick and 0 by onCountdownEnd, and 0 before either runs; the action
     * button's click reads it to choose between YK_N324_3_2 and YK_N324_2_2.
     */
    private int aheadFlag;

    @Override
    public void parseArguments(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 52530, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.parseArguments(bundle);
        if (bundle != null) {
            lessonInfo = (HomePageLessonInfo) bundle.getSerializable("PARAM_DATA");
        }
    }

    @Override
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52531, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lessonView = findView(2131363450);
        iconView = (ImageView) findView(2131363447);
        moreView = (TextView) findView(2131363448);
        courseTypeView = (TextView) findView(2131363443);
        courseNameView = (TextView) findView(2131363444);
        thirdTitleView = (TextView) findView(2131363451);
        actionButton = (TextView) findView(2131363445);
        applyDefaultBackground(lessonView);
        applyDefaultBackground(iconView);
        bindData();
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lessonInfo == null) {
            return;
        }
        // The action button is hidden at the start of each bind, before the null-lesson check, so
        // a card without a lesson never shows it; only the countdown callbacks make it visible.
        actionButton.setVisibility(View.GONE);
        HomePageLessonInfo.OneNowLesson lesson = lessonInfo.oneNowLesson;
        if (lesson == null) {
            return;
        }
        // A null or empty thirdTitle hides the row instead of showing a blank line; courseName
        // below follows the same rule.
        if (!TextUtils.isEmpty(lesson.thirdTitle)) {
            thirdTitleView.setVisibility(View.VISIBLE);
            thirdTitleView.setText(lesson.thirdTitle);
        } else {
            thirdTitleView.setVisibility(View.GONE);
        }
        bindStatusLabel(courseTypeView, lesson.courseType, lesson.courseSubject);
        if (!TextUtils.isEmpty(lesson.courseName)) {
            courseNameView.setVisibility(View.VISIBLE);
            courseNameView.setText(lesson.courseName);
        } else {
            courseNameView.setVisibility(View.GONE);
        }
        // The listeners capture this lesson object, so later changes to its fields are seen at
        // click time.
        actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52538, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // aheadFlag is read at click time, so the logged event follows the latest
                // countdown callback, not the state at bind time.
                if (aheadFlag == 1) {
                    StatLogger.logEvent("YK_N324_3_2", new String[]{"courseID", String.valueOf(lesson.courseId), "lessonID", String.valueOf(lesson.lessonId)});
                } else {
                    StatLogger.logEvent("YK_N324_2_2", new String[]{"courseID", String.valueOf(lesson.courseId), "lessonID", String.valueOf(lesson.lessonId)});
                }
                getPresenter(lesson.jumpUrl);
            }
        });
        lessonView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52539, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike the course card, 'whether' is always reported as 2 here.
                logEvent("YK_N324_1_2", new String[]{"courseID", String.valueOf(lesson.courseId), "rankID", String.valueOf(position), "whether", "2"});
                showMessage(lesson.brandId, lesson.jmpUrlForCourseIndex);
            }
        });
        // The lessonStatus passed here comes from the data; the callbacks below later overwrite it
        // on the same object.
        updateCountdown(lesson.startTime, lesson.lessonStatus);
        moreView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52540, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.logEvent("YK_N324_4_2", new String[]{"courseID", String.valueOf(lesson.courseId), "lessonID", String.valueOf(lesson.lessonId)});
                // Uses jumpUrlToMore from lessonInfo itself, not a field of the lesson.
                getPresenter(lessonInfo.jumpUrlToMore);
            }
        });
    }

    @Override
    public void onCountdownTick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lessonInfo == null) {
            return;
        }
        HomePageLessonInfo.OneNowLesson lesson = lessonInfo.oneNowLesson;
        if (lesson == null) {
            return;
        }
        // Early-entry state: aheadFlag 1, lessonStatus 3 written back into the lesson object, and
        // the button labelled with aheadClassText, so a tap logs YK_N324_3_2.
        aheadFlag = 1;
        lesson.lessonStatus = 3;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(lesson.aheadClassText);
    }

    @Override
    public void onCountdownEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lessonInfo == null) {
            return;
        }
        HomePageLessonInfo.OneNowLesson lesson = lessonInfo.oneNowLesson;
        if (lesson == null) {
            return;
        }
        // Entry state: aheadFlag 0, lessonStatus 2 and the enterClassText label, so a later tap
        // logs YK_N324_2_2.
        aheadFlag = 0;
        lesson.lessonStatus = 2;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(lesson.enterClassText);
    }

    @Override
    public void onDefaultState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only hides the button; aheadFlag and lessonStatus keep their last values, and no null
        // check is needed since no data is read.
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Supplies this card's layout id to the base class.
     */
    @Override
    public int getLayoutId2() {
        return 2131559252;
    }
}
