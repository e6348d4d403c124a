/*
 * Shows a home-page course card bound from a CardCourseInfo. The constructor inflates the layout,
 * and a holder caches the child views and the last bound course. bind passes the course and an
 * isTask flag to the holder. The holder fills the texts, hides the subject or task button when
 * their strings are empty, and plays a Lottie animation for course status 2 or 3. Tapping the card
 * container sends a click statistic and opens the course's jump URL. Detaching from the window
 * pauses the animation. Every method first lets a Robust patch proxy take over the call.
 */
package com.dradenor.yike.senior.homepagecourse.card2.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.CardNewCourseInfo.CardCourseInfo;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.stat.event.StatEvent;
import com.dradenor.stat.EventStatistics;

public class CourseNewCardView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CourseNewCardViewHolder viewHolder = new CourseNewCardViewHolder();

    public CourseNewCardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_course_new_card, this, false);
        addView(view);
        // Runs after addView so findViewById can reach the inflated children.
        viewHolder.findViews(this);
    }

    public void bind(CardCourseInfo cardCourseInfo, boolean isTask) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array, matched by
        // Boolean.TYPE in the parameter types.
        if (PatchProxy.proxy(new Object[]{cardCourseInfo, new Byte(isTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52496, new Class[]{CardCourseInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (viewHolder != null) {
            viewHolder.bindData(cardCourseInfo, isTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (viewHolder != null) {
            // Pauses and hides the animation only if it is playing; a stopped view is left
            // unchanged.
            viewHolder.stopAnimation();
        }
    }

    public static class CourseNewCardViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView outlineTitleView;
        private TextView cardTitleView;
        private TextView cardDescView;
        private TextView subjectView;
        private LottieAnimationView liveAnimView;

        private TextView taskBriefView;
        private TextView taskButtonView;
        private RCRelativeLayout clickContainer;
        /**
         * Last bound course, read at tap time; it is null before the first bind.
         */
        private CardCourseInfo courseInfo;


        CourseNewCardViewHolder() {
        }

        void findViews(View itemView) {
            if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 52498, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            outlineTitleView = itemView.findViewById(R.id.tv_outline);
            subjectView = itemView.findViewById(R.id.tv_subject);
            cardTitleView = itemView.findViewById(R.id.tv_card_title);
            cardDescView = itemView.findViewById(R.id.tv_card_desc);
            liveAnimView = itemView.findViewById(R.id.animation_view);
            taskBriefView = itemView.findViewById(R.id.tv_task_brief);
            taskButtonView = itemView.findViewById(R.id.tv_task_button);
            clickContainer = itemView.findViewById(R.id.rl_card_container);
        }

        private void bindData(CardCourseInfo cardCourseInfo, boolean isTask) {
            if (PatchProxy.proxy(new Object[]{cardCourseInfo, new Byte(isTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52499, new Class[]{CardCourseInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            courseInfo = cardCourseInfo;
            outlineTitleView.setText(cardCourseInfo.outlineTitle);
            if (TextUtils.isEmpty(cardCourseInfo.subject)) {
                // A null or empty subject removes the tag from layout entirely.
                subjectView.setVisibility(GONE);
            } else {
                subjectView.setVisibility(VISIBLE);
                subjectView.setText(cardCourseInfo.subject);
            }
            cardTitleView.setText(cardCourseInfo.cardTitle);
            cardDescView.setText(cardCourseInfo.cardDesc);

            taskBriefView.setText(cardCourseInfo.taskbrief);
            if (TextUtils.isEmpty(cardCourseInfo.taskbutton)) {
                // INVISIBLE, unlike the subject's GONE, keeps the button's space in the layout
                // when there is no button text.
                taskButtonView.setVisibility(INVISIBLE);
            } else {
                taskButtonView.setVisibility(VISIBLE);
                taskButtonView.setText(cardCourseInfo.taskbutton);
            }
            // The listener is replaced on each bind and captures this bind's isTask, while the
            // course is read from the field at tap time.
            clickContainer.setOnClickListener(v -> onCardClick(isTask, v));
            // Status 2 or 3 starts the animation; any other status, for example 1, stops it.
            if (cardCourseInfo.courseStatus == 2 || cardCourseInfo.courseStatus == 3) {
                startAnimation();
            } else {
                stopAnimation();
            }

        }

        private void onCardClick(boolean isTask, View v) {
            if (PatchProxy.proxy(new Object[]{new Byte(isTask ? (byte) 1 : (byte) 0), v}, this, changeQuickRedirect, false, 52502, new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (courseInfo != null) {
                // Every value is sent as a string: hasMoreCourse, courseId, lessonId, isFirst ("1"
                // when isTask is true, otherwise "0") and the current user id.
                EventStatistics.TrackSender.send("ANN_003", StatEvent.Type.CLICK, new String[]{"is_no", courseInfo.hasMoreCourse + "", "courseID", courseInfo.courseId + "", "lessonID", courseInfo.lessonId + "", "isFirst", isTask ? "1" : "0", "UID", LiveContext.getInstance().getUserId() + ""});
                Activity activity = ActivityUtils.getActivity(v);
                LivePageJumpHelper.pageJump(activity == null ? AppContextHolder.getAppContext() : activity, courseInfo.jumpUrl);
            }
        }

        private void startAnimation() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52500, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Returns early when the view is missing or already playing, so repeated binds with
            // status 2 or 3 don't restart it.
            if (liveAnimView == null || liveAnimView.isAnimating()) {
                return;
            }
            liveAnimView.setVisibility(VISIBLE);
            liveAnimView.playAnimation();
        }


        private void stopAnimation() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52501, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Acts only while playing, so a visible view that is not animating stays visible.
            if (liveAnimView == null || !liveAnimView.isAnimating()) {
                return;
            }
            liveAnimView.setVisibility(GONE);
            // pauseAnimation halts the animation at its current frame.
            liveAnimView.pauseAnimation();
        }
    }
}
