/*
 * Builds and binds one lesson banner card. The constructor inflates a title layout when lessonType
 * is 6 and an inner layout otherwise, and bind() then fills that layout by lessonType: an
 * enter-class card for 2, an ahead-of-class card for 3, or a collapsible title row for 6. The
 * enter and ahead cards share the subject tag, padded lesson name, animated icon and two click
 * targets, one for entering the live room and one for the course page through handleJump. The
 * ahead card posts bind() again so the card follows the start time. Every method first calls
 * PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.dradenor.yike.senior.course.lessonbanner.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.R;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.senior.base.model.BaseCourseCardInfo;
import com.dradenor.yike.senior.course.lessonbanner.LessonBannerCardView;
import com.dradenor.yike.senior.course.lessonbanner.model.LessonBannerInfo;
import com.dradenor.yike.senior.course.lessonbanner.viewfinder.CachedViewFinder;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;
import com.dradenor.yike.senior.guide.GuideHelper;

import java.lang.ref.WeakReference;

/**
 * Holds one card's inflated view and lesson data; bind() must run after construction before the
 * card shows any content.
 */
public class LessonBannerPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Seconds before the lesson start from which the classroom can be entered.
    private int aheadThresholdSeconds = 1800;
    /**
     * Held weakly, so the presenter does not keep the card view alive; spreadOutCard and
     * packOutCard do nothing once the view has been collected.
     */
    private WeakReference<LessonBannerCardView> cardView;
    private Context context;
    /**
     * May be null; every use checks for null before setting needRefresh and the course id.
     */
    private CoursePresenter courseListener;
    /**
     * Only read by bindToggleTitle to choose the arrow drawable and the title view's starting tag,
     * so setExpanded must be called before bind() to take effect.
     */
    private boolean expanded;
    private int gradeId;
    /**
     * Caches view lookups on rootView, so the repeated findView calls in the bind methods resolve
     * against the same inflated layout.
     */
    private CachedViewFinder holder;
    private LessonBannerInfo lessonInfo;
    private View rootView;

    /**
     * The layout is chosen from lessonInfo at construction and never changes, so getLayoutId and
     * bind() must agree on lessonType: type 6 gets the title layout that bindToggleTitle reads
     * from, and every other type gets the inner layout.
     */
    public LessonBannerPresenter(Context context, LessonBannerCardView cardView, LessonBannerInfo lessonInfo, CoursePresenter listener) {
        this.cardView = new WeakReference<>(cardView);
        this.context = context;
        this.gradeId = LiveContext.getGradeId();
        this.lessonInfo = lessonInfo;
        // Inflated with a null parent, so the caller must attach getRootView() to a container
        // itself.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(lessonInfo), null);
        this.holder = new CachedViewFinder(this.rootView);
        this.courseListener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public View getRootView() {
        return this.rootView;
    }

    private int getLayoutId(LessonBannerInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 52182, new Class[]{LessonBannerInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (getCardType(info) == 1) {
            return R.layout.yk_card_title_layout;
        }
        return R.layout.yk_card_inner_layout;
    }

    /**
     * Returns 1 only for lessonType 6, the title row, and 0 for every other type; getLayoutId
     * picks the layout from this value.
     */
    public int getCardType(LessonBannerInfo info) {
        return info.lessonType == 6 ? 1 : 0;
    }

    /**
     * Also called from the runnable posted by scheduleCountdown, so it must stay safe to repeat:
     * each pass sets texts again and replaces the click listeners rather than adding to them.
     * Types other than 2, 3 and 6 leave the inflated layout unfilled.
     */
    public void bind() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52183, new Class[0], Void.TYPE).isSupported) {
            switch (this.lessonInfo.lessonType) {
                case 2:
                    bindEnterCard();
                    return;
                case 3:
                    bindAheadCard();
                    return;
                case 6:
                    bindToggleTitle();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The background is replaced with the animation resource before it is read back, and the cast
     * assumes that resource is an AnimationDrawable; any other drawable type would throw
     * ClassCastException here.
     */
    private void startIconAnimation(ImageView icon) {
        if (!PatchProxy.proxy(new Object[]{icon}, this, changeQuickRedirect, false, 52184, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            icon.setBackgroundResource(R.drawable.yk_lesson_enter_animate);
            AnimationDrawable animationDrawable = (AnimationDrawable) icon.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            icon.setVisibility(View.VISIBLE);
        }
    }

    private void bindEnterCard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52185, new Class[0], Void.TYPE).isSupported) {
            // The returned flag says whether a subject tag is visible, and bindLessonName uses it
            // to decide whether to pad the lesson name.
            boolean spanAdded = bindSubjectTag(this.lessonInfo, (TextView) this.holder.findView(R.id.subjectTag));
            bindLessonName(this.holder.findView(R.id.lesson_name_container), (TextView) this.holder.findView(R.id.subjectTag), spanAdded, (TextView) this.holder.findView(R.id.lessonName), this.lessonInfo);
            ((TextView) this.holder.findView(R.id.lessonStatus)).setText(this.lessonInfo.lessonTypeDesc);
            startIconAnimation((ImageView) this.holder.findView(R.id.lesson_icon));
            ((TextView) this.holder.findView(R.id.tv_go_func)).setText(this.lessonInfo.enterClassTitle);
            this.holder.findView(R.id.tv_go_func).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52197, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Logs the click with the grade, lesson and course ids before any branch,
                        // so the event is recorded even when only the guide is shown.
                        ActionLogger.log("KZ_N32_2_2", new String[]{"gradeId", "" + LessonBannerPresenter.this.gradeId, "lessonID", "" + LessonBannerPresenter.this.lessonInfo.lessonId, "courseID", "" + LessonBannerPresenter.this.lessonInfo.courseId});
                        // liveType 2 shows the guide instead of entering the classroom, and
                        // nothing else in this handler runs.
                        if (LessonBannerPresenter.this.lessonInfo.liveType == 2) {
                            GuideHelper.showGuide(LessonBannerPresenter.this.context instanceof Activity ? (Activity) LessonBannerPresenter.this.context : LiveContext.getCurrentActivity());
                            return;
                        }
                        // Uses the card's context when it is an Activity, and otherwise falls back
                        // to the current activity from LiveContext for the page jump.
                        Activity activity = LessonBannerPresenter.this.context instanceof Activity ? (Activity) LessonBannerPresenter.this.context : LiveContext.getCurrentActivity();
                        if (LessonBannerPresenter.this.courseListener != null) {
                            LessonBannerPresenter.this.courseListener.needRefresh = true;
                            LessonBannerPresenter.this.courseListener.setCourseId(LessonBannerPresenter.this.lessonInfo.courseId);
                        }
                        // With no live jump URL the room opens through the screen live-room
                        // service with the card's context; otherwise the URL is handed to
                        // LivePageJumpHelper with the resolved activity.
                        if (TextUtils.isEmpty(LessonBannerPresenter.this.lessonInfo.jmpUrlForLive)) {
                            ServiceManager.getInstance().getService(I3ScreenLiveRoomService.class).openLiveRoom(LessonBannerPresenter.this.context, LessonBannerPresenter.this.lessonInfo.courseId, LessonBannerPresenter.this.lessonInfo.lessonId, false, "today live");
                        } else {
                            LivePageJumpHelper.pageJump(activity, LessonBannerPresenter.this.lessonInfo.jmpUrlForLive);
                        }
                    }
                }
            });
            this.holder.findView(R.id.rl_goto_course).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52198, new Class[]{View.class}, Void.TYPE).isSupported) {
                        LessonBannerPresenter.this.handleJump(LessonBannerPresenter.this.lessonInfo.brandId, LessonBannerPresenter.this.lessonInfo.jmpUrlForCourseIndex, LessonBannerPresenter.this.lessonInfo.courseId);
                    }
                }
            });
        }
    }

    /**
     * Shows the tag only for a non-empty subject with courseType 1 or 2, each with its own
     * background, and hides it in every other case. Returns true exactly when the tag was made
     * visible.
     */
    private boolean bindSubjectTag(BaseCourseCardInfo lessonInfo, TextView view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonInfo, view}, this, changeQuickRedirect, false, 52186, new Class[]{BaseCourseCardInfo.class, TextView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(lessonInfo.courseSubject)) {
            view.setVisibility(View.GONE);
            return false;
        } else if (lessonInfo.courseType == 1) {
            view.setText(lessonInfo.courseSubject);
            view.setBackgroundResource(R.drawable.yk_boji_bg);
            view.setVisibility(View.VISIBLE);
            return true;
        } else if (lessonInfo.courseType != 2) {
            view.setVisibility(View.GONE);
            return false;
        } else {
            view.setText(lessonInfo.courseSubject);
            view.setBackgroundResource(R.drawable.yk_appui_bg);
            view.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Places the lesson name after a subject tag that sits over its start by prefixing
     * non-breaking spaces that cover the tag's width plus margins. The name is HTML-encoded so its
     * characters appear as written and are not read as markup by Html.fromHtml.
     */
    private void bindLessonName(View lessonContainerView, TextView subjectTagView, boolean added, TextView lessonNameView, BaseCourseCardInfo lessonInfo) {
        if (!PatchProxy.proxy(new Object[]{lessonContainerView, subjectTagView, new Byte(added ? (byte) 1 : (byte) 0), lessonNameView, lessonInfo}, this, changeQuickRedirect, false, 52187, new Class[]{View.class, TextView.class, Boolean.TYPE, TextView.class, BaseCourseCardInfo.class}, Void.TYPE).isSupported) {
            int nbspCount = 0;
            int subjectTagWidth;
            if (added && subjectTagView != null) {
                // Tag width is the measured text width plus 3dp; with a hidden tag it stays 0 and
                // no padding is added.
                subjectTagWidth = (int) (0 + (subjectTagView.getPaint().measureText(subjectTagView.getText().toString()) + DensityUtil.dp2px(3.0f)));
            } else {
                subjectTagWidth = 0;
            }
            StringBuilder sb = new StringBuilder();
            // Pad the lesson name with spaces so it starts after the subject tag.
            if (subjectTagWidth > 0) {
                subjectTagWidth += DensityUtil.dp2px(7.0f);
                float nbspWidth = lessonNameView.getPaint().measureText(Html.fromHtml("&nbsp;").toString());
                // A zero-width &nbsp; leaves the count at 0, so the name is shown without padding
                // rather than dividing by zero.
                if (nbspWidth != 0.0f) {
                    // Example: at a density where 3dp is 9px and 7dp is 21px, a 60px tag text
                    // gives 60 + 9 + 21 = 90px; with a 10px non-breaking space that is ceil(90 /
                    // 10) = 9 spaces. Rounding up keeps the name from overlapping the tag.
                    nbspCount = (int) Math.ceil((double) (((float) subjectTagWidth) / nbspWidth));
                }
                for (int i = 0; i < nbspCount; i++) {
                    sb.append("&nbsp;");
                }
            }
            sb.append(TextUtils.htmlEncode(String.valueOf(lessonInfo.lessonName)));
            // Bold is set on the paint after measuring the &nbsp; width, so the padding is
            // computed with the paint as it was before this call.
            lessonNameView.getPaint().setFakeBoldText(true);
            lessonNameView.setText(Html.fromHtml(sb.toString()));
        }
    }

    /**
     * Shows the ahead card while the lesson has not yet started and switches to the enter card
     * once the start time has passed. Whether entry is allowed is fixed when this runs, so a
     * countdown re-runs bind() to refresh it.
     */
    private void bindAheadCard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52188, new Class[0], Void.TYPE).isSupported) {
            boolean spanAdded = bindSubjectTag(this.lessonInfo, (TextView) this.holder.findView(R.id.subjectTag));
            bindLessonName(this.holder.findView(R.id.lesson_name_container), (TextView) this.holder.findView(R.id.subjectTag), spanAdded, (TextView) this.holder.findView(R.id.lessonName), this.lessonInfo);
            startIconAnimation((ImageView) this.holder.findView(R.id.lesson_icon));
            ((TextView) this.holder.findView(R.id.lessonStatus)).setText(this.lessonInfo.lessonTypeDesc);
            TextView tv_go_func = (TextView) this.holder.findView(R.id.tv_go_func);
            // Seconds left until the start; startTime is in seconds, so the millisecond clock is
            // divided by 1000 first.
            long time = this.lessonInfo.startTime - (TimeUtil.currentTimeMillis() / 1000);
            if (time <= 0) {
                // At or after the start time this lesson is shown with the enter card instead, and
                // no countdown is scheduled.
                bindEnterCard();
                return;
            }
            int delay;
            // Entry is blocked only while more than aheadThresholdSeconds remain; exactly 1800
            // seconds left already allows entry.
            final boolean notAvailable = time > ((long) this.aheadThresholdSeconds);
            if (notAvailable) {
                // Example: with 7200 seconds left, the delay is 7200 - 1800 = 5400 seconds, the
                // moment entry opens. When entry is already allowed, the delay is the full time
                // left, so the next bind() lands at the start and switches to the enter card.
                delay = (int) (time - ((long) this.aheadThresholdSeconds));
                tv_go_func.setText(this.lessonInfo.aheadClassTitle);
            } else {
                delay = (int) time;
                tv_go_func.setText(this.lessonInfo.aheadClassTitle);
            }
            this.holder.findView(R.id.tv_go_func).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52199, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // notAvailable is captured when the listener is made, so the toast keeps
                        // showing until the scheduled bind() sets a new listener.
                        if (notAvailable) {
                            ToastUtil.showToast("课程未开始，提前30分钟才能进教室");
                            return;
                        }
                        ActionLogger.log("YK_N138_9_2", new String[]{"gradeId", "" + LessonBannerPresenter.this.gradeId, "lessonID", "" + LessonBannerPresenter.this.lessonInfo.lessonId, "courseID", "" + LessonBannerPresenter.this.lessonInfo.courseId});
                        if (LessonBannerPresenter.this.lessonInfo.liveType == 2) {
                            GuideHelper.showGuide(LessonBannerPresenter.this.context instanceof Activity ? (Activity) LessonBannerPresenter.this.context : LiveContext.getCurrentActivity());
                            return;
                        }
                        Activity activity = LessonBannerPresenter.this.context instanceof Activity ? (Activity) LessonBannerPresenter.this.context : LiveContext.getCurrentActivity();
                        if (LessonBannerPresenter.this.courseListener != null) {
                            LessonBannerPresenter.this.courseListener.needRefresh = true;
                            LessonBannerPresenter.this.courseListener.setCourseId(LessonBannerPresenter.this.lessonInfo.courseId);
                        }
                        if (TextUtils.isEmpty(LessonBannerPresenter.this.lessonInfo.jmpUrlForLive)) {
                            ServiceManager.getInstance().getService(I3ScreenLiveRoomService.class).openLiveRoom(LessonBannerPresenter.this.context, LessonBannerPresenter.this.lessonInfo.courseId, LessonBannerPresenter.this.lessonInfo.lessonId, false, "today live");
                        } else {
                            LivePageJumpHelper.pageJump(activity, LessonBannerPresenter.this.lessonInfo.jmpUrlForLive);
                        }
                    }
                }
            });
            this.holder.findView(R.id.rl_goto_course).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52200, new Class[]{View.class}, Void.TYPE).isSupported) {
                        LessonBannerPresenter.this.handleJump(LessonBannerPresenter.this.lessonInfo.brandId, LessonBannerPresenter.this.lessonInfo.jmpUrlForCourseIndex, LessonBannerPresenter.this.lessonInfo.courseId);
                    }
                }
            });
            // The delay is in seconds and is turned into milliseconds for postDelayed.
            scheduleCountdown(tv_go_func, delay * 1000L);
        }
    }

    /**
     * Posts a single bind() on the view after delay milliseconds; a null view or negative delay
     * schedules nothing. Because bind() recomputes the time left, each run either posts the next
     * step or switches to the enter card.
     */
    private void scheduleCountdown(TextView countdownView, long delay) {
        if (!PatchProxy.proxy(new Object[]{countdownView, new Long(delay)}, this, changeQuickRedirect, false, 52189, new Class[]{TextView.class, Long.TYPE}, Void.TYPE).isSupported && countdownView != null && delay >= 0) {
            countdownView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52201, new Class[0], Void.TYPE).isSupported) {
                        LessonBannerPresenter.this.bind();
                    }
                }
            }, delay);
        }
    }

    /**
     * brandId 2 logs the click and shows the guide without any jump. Otherwise an empty course URL
     * only writes an error log, and a present URL marks the course presenter for refresh, jumps to
     * the course page and then logs the click.
     */
    private void handleJump(int brandId, String jmpUrlForCourseIndex, long courseId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(brandId), jmpUrlForCourseIndex, new Long(courseId)}, this, changeQuickRedirect, false, 52190, new Class[]{Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            if (brandId == 2) {
                ActionLogger.log("KZ_N32_1_2", new String[]{"courseID", "" + courseId, "lessonID", "" + this.lessonInfo.lessonId});
                GuideHelper.showGuide(this.context instanceof Activity ? (Activity) this.context : LiveContext.getCurrentActivity());
            } else if (TextUtils.isEmpty(jmpUrlForCourseIndex)) {
                LogcatHelper.e("课程主页跳转url为空");
            } else {
                Activity activity = this.context instanceof Activity ? (Activity) this.context : LiveContext.getCurrentActivity();
                if (this.courseListener != null) {
                    this.courseListener.needRefresh = true;
                    this.courseListener.setCourseId(this.lessonInfo.courseId);
                }
                LivePageJumpHelper.pageJump(activity, jmpUrlForCourseIndex);
                ActionLogger.log("KZ_N32_1_2", new String[]{"courseID", "" + courseId, "lessonID", "" + this.lessonInfo.lessonId});
            }
        }
    }

    /**
     * The title view's tag holds the current expanded state as a Boolean, starting from the
     * expanded field; the click handler reads and flips it.
     */
    private void bindToggleTitle() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52191, new Class[0], Void.TYPE).isSupported) {
            TextView titleView = (TextView) this.holder.findView(R.id.lessonNameTitle);
            titleView.setText(this.lessonInfo.lessonName);
            // The click handler casts this tag to Boolean, so it must be set here before any click
            // can arrive.
            titleView.setTag(Boolean.valueOf(this.expanded));
            if (this.expanded) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.yk_class_arrow), null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.yk_class_arrow_close), null);
            }
            titleView.setCompoundDrawablePadding(0);
            titleView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52202, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // The click flips only the tag and not the expanded field or the arrow
                        // drawable, so a later bind() resets both from the field.
                        boolean spreaded = ((Boolean) v.getTag()).booleanValue();
                        if (spreaded) {
                            // An expanded card is collapsed and a collapsed one expanded, each
                            // logging its own event before the tag is flipped.
                            packOutCard();
                            ActionLogger.log("YK_N138_22_2");
                        } else {
                            spreadOutCard();
                            ActionLogger.log("YK_N138_23_2");
                        }
                        v.setTag(Boolean.valueOf(!spreaded));
                    }
                }
            });
        }
    }

    /**
     * Asks the card view to expand; nothing happens if the weak reference has been cleared.
     */
    private void spreadOutCard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52192, new Class[0], Void.TYPE).isSupported && this.cardView != null && this.cardView.get() != null) {
            ((LessonBannerCardView) this.cardView.get()).reset2SpreadOut();
        }
    }

    /**
     * Asks the card view to collapse; nothing happens if the weak reference has been cleared.
     */
    private void packOutCard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52193, new Class[0], Void.TYPE).isSupported && this.cardView != null && this.cardView.get() != null) {
            ((LessonBannerCardView) this.cardView.get()).reset2PackOut();
        }
    }
}
