/*
 * Shows a course-recommendation dialog plus a floating view in a host container, driven by a
 * signal handler that calls setRecommendData and then show on open, and release on close. show
 * replaces any earlier floating view, opens the dialog and hides the view's inner container;
 * onDismiss then fades that container in, and a tap on the close-id button reopens the dialog and
 * fades it out. Each method first asks the patch proxy and skips its own body when the proxy
 * reports the call as supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData.ButtonInfo;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.view.LessonRecommendDialog;

import java.util.List;

public class LessonRecommendPlugin extends PluginPresenterV2 implements DialogInterface.OnDismissListener, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecommendData recommendData;
    private LessonRecommendDialog dialog;
    private LessonRecommendContainer viewContainer;
    private Activity activity;
    private TimeRange timeRange;
    private View recommendView;
    private ImageView closeButton;
    private TextView titleView;
    RelativeLayout container;

    public LessonRecommendPlugin(Activity activity, TimeRange timeRange, LessonRecommendContainer container) {
        super(activity);
        this.viewContainer = container;
        this.activity = activity;
        this.timeRange = timeRange;
    }

    public void setRecommendData(RecommendData recommendData) {
        this.recommendData = recommendData;
    }

    /** Lets the handler's signals (51006 show, 51007 remove) reach this plugin. */
    public void setRecommendData(LessonRecommendSignalHandler handler) {
        registerSignalConsumer(handler);
    }

    /** Stops the handler's signals and drops the recommendation, closing its dialog if open. */
    public void clearRecommendData(LessonRecommendSignalHandler handler) {
        // Closing an open dialog here fires onDismiss, which fades the floating container back in
        // even though the data is now gone.
        unregisterSignalConsumer(handler);
        recommendData = null;
        dismiss();
    }

    /** Shows the last recommendation again; nothing before one has arrived. */
    public void showRecommend() {
        if (recommendData != null) {
            show();
        }
    }

    /**
     * Requires recommendData to be non-null, because getButtonTitle reads it without a check;
     * showRecommend guards this, but direct callers must guard it too.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the previous floating view first keeps repeated open signals from stacking
        // copies in the container.
        if (recommendView != null) {
            viewContainer.getContainer().removeView(recommendView);
        }
        // Inflated with no parent, so the XML root's layout params are ignored and the explicit
        // params below decide the size: content width, full height, left gravity.
        recommendView = LayoutInflater.from(this.activity).inflate(R.layout.course_recommend_view_layout, null);
        closeButton = recommendView.findViewById(R.id.live_course_recommend_button_close);
        titleView = recommendView.findViewById(R.id.live_course_recommend_title);
        container = recommendView.findViewById(R.id.container1);
        closeButton.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        viewContainer.getContainer().addView(recommendView, params);
        // The dialog is built once with the data current at that moment; later show calls reuse it
        // until release sets it back to null.
        if (dialog == null)
            dialog = new LessonRecommendDialog(activity, recommendData);
        showDialog();
        dialog.setOnDismissListener(this);
        titleView.setText(getButtonTitle());
        // The floating container stays hidden while the dialog is up; onDismiss reveals it later
        // with a fade.
        container.setVisibility(View.GONE);
    }

    /**
     * Sets the container VISIBLE in both directions, so a fade-out leaves it laid out but
     * transparent because the animation keeps its final alpha. Only the fade-in records the shown
     * event.
     */
    private synchronized void animateVisibility(boolean needShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(needShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46554, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        if (needShow) {
            EventTracker2.trackEvent(LiveStatEvents.courseRecommendFloatButtonShown);
            container.startAnimation(createFadeAnimation(needShow));
        } else {
            container.startAnimation(createFadeAnimation(needShow));
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a 500 ms accelerating alpha animation that runs 0 to 1 when showing and 1 to 0 when
     * hiding; fillAfter makes the end alpha persist after it finishes.
     */
    private AlphaAnimation createFadeAnimation(boolean needShow) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(needShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46555, new Class[]{Boolean.TYPE}, AlphaAnimation.class);
        if (proxyResult.isSupported) return (AlphaAnimation) proxyResult.result;

        float fromAlpha = 1.f;
        float toAlpha = 0.f;
        if (needShow) {
            fromAlpha = 0.f;
            toAlpha = 1.f;
        }
        AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
        aa.setDuration(500);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setFillAfter(true);
        return aa;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46556, new Class[0], Void.TYPE).isSupported)
            return;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismissing before nulling still runs onDismiss. Dropping the dialog makes the next show
     * build a new one from the current data. The floating view is hidden and removed, while
     * recommendData is kept.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46557, new Class[0], Void.TYPE).isSupported)
            return;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (recommendView != null) {
            recommendView.setVisibility(View.GONE);
            viewContainer.getContainer().removeView(recommendView);
        }
    }

    /**
     * Picks the label from the btnTitle list. A list of exactly one entry with gradId "*" applies
     * to every user. Otherwise the first entry whose gradId equals the user's gradeId as text
     * wins, so gradeId 3 matches "3". A "*" entry in a longer list is not a wildcard. A null list,
     * an empty list or no match falls back to the fixed default title.
     */
    private String getButtonTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46558, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;

        List<ButtonInfo> buttonInfos = this.recommendData.webBudelData.btnTitle;
        if (buttonInfos != null) {
            if (buttonInfos.size() == 1 && "*".equals(buttonInfos.get(0).gradId)) {
                return buttonInfos.get(0).btnTitle;
            } else {
                for (int i = 0; i < buttonInfos.size(); i++) {
                    ButtonInfo buttonInfo = buttonInfos.get(i);
                    if (("" + LiveContext.getInstance().getUserInfo().gradeId).equals(buttonInfo.gradId)) {
                        return buttonInfo.btnTitle;
                    }
                }
            }
        }

        return "课程推荐";
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46559, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // A tap here reopens the dialog and fades the floating container out; once release has
        // cleared the dialog, it only records the click.
        if (view.getId() == R.id.live_course_recommend_button_close) {
            EventTracker2.trackEvent(LiveStatEvents.courseRecommendFloatButtonClick);
            if (dialog != null) {
                showDialog();
                animateVisibility(false);
            }
        }
    }

    private void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46560, new Class[0], Void.TYPE).isSupported)
            return;
        // The shown event is recorded before the null check, so it is counted even when no dialog
        // exists.
        EventTracker2.trackEvent(LiveStatEvents.newCourseMarketingDialogShown);
        if (dialog != null) {
            dialog.show();
        }
    }

    public static class TimeRange {
        public long start;
        public long end;

        public TimeRange(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 46561, new Class[]{DialogInterface.class}, Void.TYPE).isSupported)
            return;
        animateVisibility(true);
    }
}
