package com.dradenor.yike.mvp.plugin.plugin.answerresult.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.livecommon.base.ActivityWeakHandler;
import com.syronix.common.logger.Logger;

/**
 * A full-screen result panel over the activity: the subclass supplies the layout, binds it, applies
 * the skin and plays the animation.
 *
 * @param <T> the result shown
 */
public abstract class AnswerResultCommonView<T> {
    private final T resultInfo;
    private final Logger log = new Logger("AnswerResult", true);
    private Activity activity;
    private ActivityWeakHandler<ZybBaseActivity> mBaseHandler;
    private View rootView;

    protected AnswerResultCommonView(T resultInfo) {
        this.resultInfo = resultInfo;
    }

    /** The inflated (unattached) panel. */
    public abstract View getLayoutRes();

    public abstract void initView(View view);

    public abstract void showAnim();

    public abstract void changeSkin();

    public T getResultInfo() {
        return resultInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Main-thread handler of the activity; null when it is not a ZybBaseActivity. */
    public ActivityWeakHandler<ZybBaseActivity> getMBaseHandler() {
        return mBaseHandler;
    }

    public Logger getLog() {
        return log;
    }

    /** Shows the panel over {@code activity}'s content. */
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        release();
        this.activity = activity;
        if (activity instanceof ZybBaseActivity) {
            mBaseHandler = new ActivityWeakHandler<>((ZybBaseActivity) activity);
        }
        changeSkin();
        rootView = getLayoutRes();
        if (rootView == null) {
            return;
        }
        initView(rootView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showAnim();
    }

    /** Stops the animations; subclasses release their animation views. */
    public void releaseLottieView() {
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }
    }

    /** Takes the panel off the screen. */
    public void release() {
        releaseLottieView();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = null;
    }
}
