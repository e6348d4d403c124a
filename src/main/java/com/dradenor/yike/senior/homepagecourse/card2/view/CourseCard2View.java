/*
 * Shows a deprecated home-page course card. The constructor inflates a layout into this
 * FrameLayout, and a holder caches the child views and the last bound course. bind logs an
 * exposure event with the course status and hands the data to the holder. The holder sets the
 * texts and starts or stops the live icon's frame animation. A tap on the card opens the bound
 * course's jump URL and logs a click event. Detaching from the window stops the animation and
 * hides the icon. Each method first offers itself to a Robust patch proxy and returns early if a
 * patch handles it.
 */
package com.dradenor.yike.senior.homepagecourse.card2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.homepagecourse.card2.model.CourseCardInfo;

@Deprecated
public class CourseCard2View extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by the field initializer, which runs before the constructor body, so init can
     * already call findViews on it.
     */
    private CourseCard2ViewHolder viewHolder = new CourseCard2ViewHolder();

    public CourseCard2View(Context context) {
        super(context);
        init();
    }

    private void init() {
        // If a patch reports it handled init, no layout is inflated and the holder's views stay
        // null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the inflated view itself is returned; addView then attaches it
        // with layout params taken from the XML root and resolved against this parent.
        View view = inflater.inflate(R.layout.view_home_page_course_card_2, this, false);


        addView(view);

        // Searches from this FrameLayout, so ids inside the inflated child are found and the click
        // listener covers the whole card.
        viewHolder.findViews(this);
    }


    public void bind(CourseCardInfo.BriefCourseInfo briefCourseInfo) {
        if (PatchProxy.proxy(new Object[]{briefCourseInfo}, this, changeQuickRedirect, false, 52486, new Class[]{CourseCardInfo.BriefCourseInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs on every bind with the status as a string; for example, status 1 sends enStatus
        // "1". briefCourseInfo must be non-null, since it is read here before the holder sees it.
        ActionLogger.log("YK_N329_1_1", new String[]{"enStatus", String.valueOf(briefCourseInfo.courseStatus)});

        if (viewHolder != null) {
            viewHolder.bindData(briefCourseInfo);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hideLive reads liveIconView, so this relies on findViews having run during init.
        super.onDetachedFromWindow();
        if (viewHolder != null) {
            viewHolder.hideLive();
        }
    }

    public static class CourseCard2ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView labelView;
        private TextView titleView;
        private TextView statusView;
        private View badgeView;
        private ImageView liveIconView;


        /**
         * Last bound course, which is null until bindData runs, so taps before the first bind do
         * nothing.
         */
        private CourseCardInfo.BriefCourseInfo courseInfo;


        CourseCard2ViewHolder() {
        }

        void findViews(View itemView) {
            if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 52488, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            labelView = itemView.findViewById(R.id.tv_label);
            titleView = itemView.findViewById(R.id.tv_title);
            badgeView = itemView.findViewById(R.id.badge_red);
            statusView = itemView.findViewById(R.id.tv_status);
            liveIconView = itemView.findViewById(R.id.iv_live_icon);

            // The listener reads courseInfo when tapped, so it always uses whatever was bound most
            // recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52494, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (courseInfo != null) {
                        Activity activity = ActivityUtils.getActivity(v);
                        // Falls back to the application context when no Activity can be found from
                        // the tapped view.
                        LivePageJumpHelper.pageJump(activity == null ? AppContextHolder.getAppContext() : activity, courseInfo.jumpUrl);
                        ActionLogger.log("YK_N329_1_2", new String[]{"enStatus", String.valueOf(courseInfo.courseStatus)});
                    }
                }
            });

        }

        private void bindData(CourseCardInfo.BriefCourseInfo briefCourseInfo) {
            if (PatchProxy.proxy(new Object[]{briefCourseInfo}, this, changeQuickRedirect, false, 52489, new Class[]{CourseCardInfo.BriefCourseInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // Stored before the texts are set so the click listener from findViews uses this
            // course.
            courseInfo = briefCourseInfo;

            labelView.setText("我的课程");

            titleView.setText(briefCourseInfo.title);
            /**
             * 1上课中
             */
            if (briefCourseInfo.courseStatus == 1) {
                // Only status 1 shows the live label and animation. Any other value, including the
                // default 3, shows the study label and hides the icon.
                statusView.setText("直播中");
                showLive();
            } else {
                statusView.setText("去学习");
                hideLive();
            }

        }


        private void showLive() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52490, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            liveIconView.setVisibility(VISIBLE);
            // The cast expects the icon's drawable to be an AnimationDrawable; a null drawable
            // passes the cast and is skipped by the checks below.
            AnimationDrawable animationDrawable = (AnimationDrawable) liveIconView.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                // AnimationDrawable.start has no effect while the animation runs, so stopping
                // first makes start restart it from the first frame.
                animationDrawable.stop();
            }
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }

        private void hideLive() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52491, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) liveIconView.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // GONE, set after stopping, removes the icon from layout.
            liveIconView.setVisibility(GONE);
        }

    }
}
