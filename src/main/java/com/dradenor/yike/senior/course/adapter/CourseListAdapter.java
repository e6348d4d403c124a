/*
 * Turns the presenter's course list into a list with two row kinds: type 1 rows are section titles
 * and type 0 rows are course cards. The adapter keeps no copy of the data. getCount, getItem and
 * getItemViewType all read presenter.getCourseList(), so the presenter owns the list and its
 * order. createViewHolder builds a TitleHolder or CourseItemHolder by type, and bindViewHolder
 * passes the row's CourseItem to bindItem, which fills the holder and then sets bottom margins
 * based on which optional parts are shown. Each method except the constructor first offers its
 * call to PatchProxy and returns that outcome when isSupported is set, and runs its own body
 * otherwise.
 */
package com.dradenor.yike.senior.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.StateRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.R;
import com.dradenor.yike.senior.course.list.CourseItem;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;
import com.dradenor.yike.senior.guide.GuideHelper;
import com.dradenor.yike.senior.widget.TeacherInfoView;

public class CourseListAdapter extends BaseListAdapter<Object, BaseListAdapter.BaseViewHolder2> {
    /**
     * Shared by every PatchProxy.proxy call in this class, including the anonymous click
     * listener's own field of the same name; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private O00000o_2.O000000o_2 emptyHolder;
    private CoursePresenter presenter;

    /**
     * titleView lives in the base holder so both row kinds share one field; buildHolder fills it
     * from a different view id for each kind.
     */
    public class BaseHolder implements BaseViewHolder2 {
        TextView titleView;
    }

    public class TitleHolder extends BaseHolder {
        LinearLayout container;
    }

    // The course name is shown in the inherited titleView
    public class CourseItemHolder extends BaseHolder {
        /**
         * Receives the click listener for the whole card in bindItem.
         */
        StateRelativeLayout root;
        TextView subjectView;
        TextView onlineTimeView;
        TeacherInfoView teacherInfoView;
        TextView taskSummaryView;
        LinearLayout lessonContainer;
        TextView lessonTextView;
        RecyclingImageView lessonIcon;
    }

    public CourseListAdapter(Context context, CoursePresenter presenter) {
        // The arrays pair view type 1 with the title layout and type 0 with the course layout,
        // matching the type codes that buildHolder and bindItem switch on.
        super(context, new int[] { 1, R.layout.item_course_title }, new int[] {
                0, R.layout.item_course });
        this.presenter = presenter;
        emptyHolder = new O00000o_2.O00000Oo_2();
    }

    @Override
    public int getItemViewType(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 52296, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Reads the type straight from the presenter's list, so the list must not change between
        // getCount and this call; the cast assumes every entry is a CourseItem.
        CourseItem item = (CourseItem) presenter.getCourseList().get(i);
        return item.type;
    }

    private void setVerticalMargins(TextView titleView, int topMargin, int bottomMargin) {
        if (PatchProxy.proxy(new Object[]{titleView, Integer.valueOf(topMargin), Integer.valueOf(bottomMargin)}, this, changeQuickRedirect, false, 52297, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires titleView's parent to be a LinearLayout; under any other parent this
        // throws ClassCastException.
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        textParams.topMargin = topMargin;
        textParams.bottomMargin = bottomMargin;
        titleView.setLayoutParams(textParams);
    }

    public void bindItem(int position, BaseHolder holder, final CourseItem courseItem) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), holder, courseItem}, this, changeQuickRedirect, false, 52298, new Class[]{Integer.TYPE, BaseHolder.class, CourseItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only types 1 and 0 are bound; a row of any other type is left as it was.
        switch (courseItem.type) {
            case 1: {
                TitleHolder titleHolder = (TitleHolder) holder;
                // The first title row gets the top-edge background and no top margin, so it sits
                // flush with the list top, while later titles get a flat colour and a 10dp gap
                // above them.
                if (position == 0) {
                    titleHolder.container.setBackgroundResource(R.drawable.bg_title_top);
                    setVerticalMargins(titleHolder.titleView, 0,
                            DensityUtil.dp2px(6));
                } else {
                    titleHolder.container.setBackgroundColor(Color.parseColor("#fbfbfb"));
                    setVerticalMargins(titleHolder.titleView, DensityUtil.dp2px(10),
                            DensityUtil.dp2px(6));
                }
                titleHolder.titleView.setText(courseItem.statusDesc);
                titleHolder.titleView.setTextColor(presenter.getActivity().getResources().getColor(R.color.text_color1));
                // Fake bold is set on the shared Paint each time because the TextView may be
                // reused from an earlier row.
                titleHolder.titleView.getPaint().setFakeBoldText(true);
                break;
            }
            case 0: {

                // bindSubject must run before bindCourseName, because the padding in front of the
                // course name is measured from the subject text that bindSubject just set.
                CourseItemHolder courseItemHolder = (CourseItemHolder) holder;
                // 学科
                boolean hasSubject = bindSubject(courseItem, courseItemHolder.subjectView);
                // 课程名
                bindCourseName(courseItemHolder.subjectView, hasSubject,
                        courseItemHolder.titleView, courseItem);
                // 上课时间
                courseItemHolder.onlineTimeView.setVisibility(TextUtils.isEmpty(courseItem.item.onlineTime) ? View.GONE : View.VISIBLE);
                courseItemHolder.onlineTimeView.setText(courseItem.item.onlineTime);
                // 老师信息
                courseItemHolder.teacherInfoView.setData(courseItem.item.courseTeacherInfo, true);

                // 任务安排信息
                courseItemHolder.taskSummaryView
                        .setVisibility(TextUtils.isEmpty(courseItem.item.taskSummaryTitle) ? View.GONE
                                : View.VISIBLE);
                courseItemHolder.taskSummaryView.setText(courseItem.item.taskSummaryTitle);
                // The returned flag says whether the lesson strip is visible; the margin steps
                // below use it.
                boolean hasLesson = bindLessonInfo(courseItemHolder, courseItem);
                // 点击事件
                courseItemHolder.root.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52310, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The whether value is "1" when a task summary exists and "2" when it does
                        // not, the same test used for the summary's visibility.
                        ActionLogger.log("YK_N138_14_2", new String[]{
                                "courseID", String.valueOf(courseItem.item.courseId),
                                "whether", TextUtils.isEmpty(courseItem.item.taskSummaryTitle) ? "2" : "1"
                        });
                        // Cards with brandId 2 open a guide instead of the course detail; no
                        // course id or URL is passed on that path.
                        if (courseItem.item.brandId == 2) {
                            // The adapter context is used when it is an Activity, and
                            // LiveContext.getActivity() otherwise.
                            GuideHelper.showGuide(context instanceof Activity ? (Activity)context: LiveContext.getActivity());
                        } else {
                            presenter.openCourseDetail(courseItem.item.jmpUrlForCourseIndex, courseItem.item.courseId);
                        }
                    }
                });

                // margin
                boolean hasTask = !TextUtils.isEmpty(courseItem.item.taskSummaryTitle);
                // Counts avatars from teacherAvatarList, not the courseTeacherInfo passed to
                // teacherInfoView.
                boolean hasTeachers = courseItem.item.teacherAvatarList.size() > 0;
                // The online-time margin is 0 only when nothing follows it (no lesson, task or
                // teachers); every other branch gives 19dp.
                if (!(hasLesson || hasTask || hasTeachers)) {
                    // 上课时间
                    setBottomMargin(courseItemHolder.onlineTimeView, DensityUtil.dp2px(0));
                } else if (hasTeachers) {
                    setBottomMargin(courseItemHolder.onlineTimeView, DensityUtil.dp2px(19));
                } else if (hasTask) {
                    setBottomMargin(courseItemHolder.onlineTimeView, DensityUtil.dp2px(19));
                } else {
                    setBottomMargin(courseItemHolder.onlineTimeView, DensityUtil.dp2px(19));
                }

                // The teacher block gets 19.5dp below it only when a task summary or lesson strip
                // follows, so the last visible part of the card never has a trailing gap.
                if (hasTask || hasLesson) {
                    // 老师信息
                    setBottomMargin(courseItemHolder.teacherInfoView, DensityUtil.dp2px(19.5f));
                } else {
                    setBottomMargin(courseItemHolder.teacherInfoView, DensityUtil.dp2px(0));
                }

                // 任务安排信息
                if (hasLesson) {
                    // The task summary keeps an 8dp gap only when the lesson strip is shown
                    // beneath it.
                    setBottomMargin(courseItemHolder.taskSummaryView, DensityUtil.dp2px(8));
                } else {
                    setBottomMargin(courseItemHolder.taskSummaryView, DensityUtil.dp2px(0));
                }
                break;
            }
        }
    }

    private void setBottomMargin(View view, int bottomMargin) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(bottomMargin)}, this, changeQuickRedirect, false, 52299, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the view's parent to be a RelativeLayout, so this works only for the
        // course card's direct children.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    private boolean bindLessonInfo(CourseItemHolder courseItemHolder, CourseItem courseItem) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseItemHolder, courseItem}, this, changeQuickRedirect, false, 52300, new Class[]{CourseItemHolder.class, CourseItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null lessonInfo or an empty lessonText both hide the whole strip and return false, so
        // the margin logic treats the card as having no lesson.
        MyCourseList.ListItem.LessonInfo lessonInfo = courseItem.item.lessonInfo;
        if (lessonInfo == null) {

            courseItemHolder.lessonContainer.setVisibility(View.GONE);
            return false;
        }

        String lessonText = lessonInfo.lessonText;
        if (TextUtils.isEmpty(lessonText)) {
            courseItemHolder.lessonContainer.setVisibility(View.GONE);
            return false;
        }

        // 显示课程信息
        courseItemHolder.lessonContainer.setVisibility(View.VISIBLE);
        // Background and text colour are reset to the green defaults on each bind because the row
        // may be recycled from a live-lesson card; the branch below may override them.
        courseItemHolder.lessonContainer.setBackgroundResource(R.drawable.card_textview_shap);
        courseItemHolder.lessonTextView.setTextColor(context.getResources().getColor(R.color.common_green));
        courseItemHolder.lessonTextView.setText(lessonText);

        // 显示icon
        courseItemHolder.lessonIcon.setVisibility(View.VISIBLE);
        // isNowLesson equal to 1 takes priority over lessonAheadIcon; the icon becomes a 10dp
        // animated dot on a blue strip with white text.
        if (lessonInfo.isNowLesson == 1) {
            // 正在上课
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) courseItemHolder.lessonIcon.getLayoutParams();
            params.width = DensityUtil.dp2px(10);
            params.height = DensityUtil.dp2px(10);
            courseItemHolder.lessonIcon.setLayoutParams(params);
            // Clearing the foreground image lets the animated background set by startIconAnimation
            // show through, in case a recycled row still holds a bound icon.
            courseItemHolder.lessonIcon.setImageDrawable(null);
            startIconAnimation(courseItemHolder.lessonIcon);
            courseItemHolder.lessonContainer.setBackgroundResource(R.drawable.blue_textview_shap);
            courseItemHolder.lessonTextView.setTextColor(context.getResources().getColor(R.color.white));
        } else if (!TextUtils.isEmpty(lessonInfo.lessonAheadIcon)) {
            // 课前
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) courseItemHolder.lessonIcon.getLayoutParams();
            params.width = DensityUtil.dp2px(12);
            params.height = DensityUtil.dp2px(12);
            courseItemHolder.lessonIcon.setLayoutParams(params);
            // Clearing the background removes an animation left from a recycled live-lesson row
            // before the remote icon is bound.
            courseItemHolder.lessonIcon.setBackgroundResource(0);
            courseItemHolder.lessonIcon.bind(lessonInfo.lessonAheadIcon);
            courseItemHolder.lessonContainer.setBackgroundResource(R.drawable.card_textview_shap);
            courseItemHolder.lessonTextView.setTextColor(context.getResources().getColor(R.color.common_green));
        } else {
            // With no live flag and no icon URL, only the icon is hidden; the strip and its text
            // stay visible.
            courseItemHolder.lessonIcon.setVisibility(View.GONE);
        }

        // True whenever lessonText is non-empty, whether or not the icon is visible.
        return true;
    }

    private void startIconAnimation(ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 52301, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animation is applied as the background, so it is read back from getBackground; the
        // cast assumes beat_icon_learn is an animation drawable.
        imageView.setBackgroundResource(R.drawable.beat_icon_learn);
        final AnimationDrawable mAnimation = (AnimationDrawable) imageView.getBackground();
        // Stopping before starting makes a running animation restart from its first frame when a
        // row is rebound.
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.stop();
        }
        if (mAnimation != null) {
            mAnimation.start();
        }
        imageView.setVisibility(View.VISIBLE);
    }

    public BaseHolder buildHolder(View convertView, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, Integer.valueOf(type)}, this, changeQuickRedirect, false, 52302, new Class[]{View.class, Integer.TYPE}, BaseHolder.class);
        if (proxyResult.isSupported) {
            return (BaseHolder) proxyResult.result;
        }
        // For an unknown type, the plain BaseHolder is returned with titleView left null.
        BaseHolder holder = new BaseHolder();
        if (type == 1) {
            holder = new TitleHolder();
            ((TitleHolder) holder).titleView = (TextView) convertView
                    .findViewById(R.id.item_course_title);
            ((TitleHolder) holder).container = (LinearLayout) convertView
                    .findViewById(R.id.item_course_title_layout);
        } else if (type == 0) {
            holder = new CourseItemHolder();
            ((CourseItemHolder) holder).root = (StateRelativeLayout) convertView
                    .findViewById(R.id.course_root);
            ((CourseItemHolder) holder).subjectView = (TextView) convertView
                    .findViewById(R.id.course_subject);
            ((CourseItemHolder) holder).titleView = (TextView) convertView
                    .findViewById(R.id.course_class_name);
            ((CourseItemHolder) holder).onlineTimeView = (TextView) convertView
                    .findViewById(R.id.course_online_time);
            ((CourseItemHolder) holder).teacherInfoView = (TeacherInfoView) convertView
                    .findViewById(R.id.course_teacher_info);
            ((CourseItemHolder) holder).taskSummaryView = (TextView) convertView
                    .findViewById(R.id.course_task_summary);
            ((CourseItemHolder) holder).lessonContainer = (LinearLayout) convertView
                    .findViewById(R.id.course_lesson_container);
            ((CourseItemHolder) holder).lessonTextView = (TextView) convertView
                    .findViewById(R.id.course_lesson_text);
            ((CourseItemHolder) holder).lessonIcon = (RecyclingImageView) convertView
                    .findViewById(R.id.course_lesson_icon);
        }
        return holder;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, Integer.valueOf(type)}, this, changeQuickRedirect, false, 52308, new Class[]{View.class, Integer.TYPE}, BaseViewHolder2.class);
        if (proxyResult.isSupported) {
            return (BaseViewHolder2) proxyResult.result;
        }
        // Delegates so that buildHolder can return the concrete BaseHolder type, which bindItem
        // needs.
        return buildHolder(view, type);
    }

    @Override
    public void bindViewHolder(int position, BaseViewHolder2 holder, Object object) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), holder, object}, this, changeQuickRedirect, false, 52309, new Class[]{Integer.TYPE, BaseViewHolder2.class, Object.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The casts assume holder came from buildHolder and object came from getItem.
            bindItem(position, (BaseHolder) holder, (CourseItem) object);
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52303, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The row count always follows the presenter's current list size.
        return presenter.getCourseList().size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 52307, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Returns the same CourseItem that bindViewHolder later casts.
        return getCourseItem(i);
    }

    public CourseItem getCourseItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 52304, new Class[]{Integer.TYPE}, CourseItem.class);
        if (proxyResult.isSupported) {
            return (CourseItem) proxyResult.result;
        }
        // Throws IndexOutOfBoundsException when position is outside the presenter's list.
        return (CourseItem) presenter.getCourseList().get(position);
    }

    private boolean bindSubject(CourseItem item, TextView subjectView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, subjectView}, this, changeQuickRedirect, false, 52305, new Class[]{CourseItem.class, TextView.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean hasSubject = false;
        // The subject badge is shown only for a non-empty subject with courseType 1 (yellow) or 2
        // (blue); every other case hides it and returns false.
        if (!TextUtils.isEmpty(item.item.subject)) {
            if (item.item.courseType == 1) {
                subjectView.setText(item.item.subject);
                subjectView.setBackgroundResource(R.drawable.card_textview_shap_yellow);
                subjectView.setVisibility(View.VISIBLE);
                hasSubject = true;
            } else if (item.item.courseType == 2) {
                subjectView.setText(item.item.subject);
                subjectView.setBackgroundResource(R.drawable.card_textview_shap_blue);
                subjectView.setVisibility(View.VISIBLE);
                hasSubject = true;
            } else {
                subjectView.setVisibility(View.GONE);
            }
        } else {
            subjectView.setVisibility(View.GONE);
        }
        return hasSubject;
    }

    private void bindCourseName(TextView subject, boolean hadSubject, TextView className, CourseItem courceItem) {
        if (PatchProxy.proxy(new Object[]{subject, Byte.valueOf(hadSubject ? (byte) 1 : (byte) 0), className, courceItem}, this, changeQuickRedirect, false, 52306, new Class[]{TextView.class, Boolean.TYPE, TextView.class, CourseItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // needWidth is an int, so each += of a float measurement drops the fraction. Example: text
        // width 28.4px plus dp2px(3)=6 gives 34, then plus dp2px(7)=14 gives 48.
        int needWidth = 0;
        if (hadSubject && subject != null) {
            String subjectText = subject.getText().toString();
            needWidth += subject.getPaint().measureText(subjectText) + DensityUtil.dp2px(3);
        }
        StringBuilder sb = new StringBuilder();
        // When there is no subject, needWidth stays 0 and the name gets no leading padding.
        if (needWidth > 0) {
            needWidth += DensityUtil.dp2px(7);
            // Html.fromHtml turns the entity into a single non-breaking space, measured with the
            // name view's own Paint so the count matches how the name is drawn.
            String space = Html.fromHtml("&nbsp;").toString();
            float spaceWidth = className.getPaint().measureText(space);
            if (spaceWidth != 0) {
                // Continuing the example, a 5.5px space gives 48 / 5.5 = 8.73, rounded up to 9
                // spaces, enough to push the name clear of the subject badge; a zero width skips
                // the padding to avoid dividing by zero.
                int spaceCount = (int) Math.ceil(needWidth / spaceWidth);
                for (int i = 0; i < spaceCount; i++) {
                    sb.append("&nbsp;");
                }
            }
        }
        sb.append(courceItem.item.courseName);
        className.getPaint().setFakeBoldText(true);
        // The text goes through Html.fromHtml so the &nbsp; entities become real spaces;
        // courseName is parsed as HTML too.
        className.setText(Html.fromHtml(sb.toString()));
        className.setTextColor(presenter.getActivity().getResources().getColor(R.color.course_name));
    }
}
