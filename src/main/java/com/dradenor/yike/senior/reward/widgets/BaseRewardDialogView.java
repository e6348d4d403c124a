/*
 * Base LinearLayout for reward dialog content, typed by the option it shows. Subclasses look up
 * their child views in initView, which runs from onFinishInflate, so it runs only when the view is
 * inflated from XML. setOption in subclasses uses those fields, so it must come after inflation.
 * The stored activity and action listener serve subclass click handlers.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradenor.yike.senior.reward.option.RewardOption;

public abstract class BaseRewardDialogView<T extends RewardOption> extends LinearLayout {
    protected RewardActionListener mDelegate;
    protected Activity mActivity;

    public BaseRewardDialogView(Context context) {
        super(context);
    }

    public BaseRewardDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRewardDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public abstract void setOption(T option);
    public abstract void initView();

    public void setDialogDelegate(RewardActionListener listener) {
        this.mDelegate = listener;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
