/*
 * Tip bubble placed beside a PickUpView button that shows a text tip, hides itself later and
 * notifies a TipsDismissCallback. One show path waits 1.5 s and then fades a given view out over 1
 * s; the other hides after a flat 2 s. textView is looked up only in onFinishInflate, which runs
 * when this view is itself inflated from XML.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PickUpTipsView extends FrameLayout {
    private TextView textView;
    private String tips;

    public PickUpTipsView(Context context) {
        super(context);
        initView();
    }

    public PickUpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PickUpTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.yk_pickup_plugin_tips_view, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.tv_pickup_tips);
    }

    // 动态计算的文本的宽度
    private int getTextWidth() {
        // Width of a fixed sample string in the text view's current paint, subtracted in
        // setMargin.
        return (int) textView.getPaint().measureText("这道题");
    }

    /**
     * 设置显示的位置
     */
    public void setMargin(PickUpView pickUpView) {
        // Adds half the button width to px_16 and subtracts the sample width. For example, 120 px,
        // 16 px and 40 px give 60 + 16 - 40 = 36. The layout params must already be
        // MarginLayoutParams, or the cast throws.
        int margin = (int) (pickUpView.getButtonWidth() / 2 + getContext().getResources().getDimension(R.dimen.px_16)) - getTextWidth();
        ((MarginLayoutParams) getLayoutParams()).leftMargin = margin;
        requestLayout();
    }

    /**
     * 设置tips
     *
     * @param tips
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * 显示tipsView
     *
     * @param callback
     */
    public void showTipsView(TipsDismissCallback callback, final View view) {
        // With empty tips, text and visibility stay as they are, but the fade and the callback
        // still run.
        if (!TextUtils.isEmpty(tips)) {
            textView.setText(tips);
            setVisibility(VISIBLE);
        }
        // Resetting alpha to 1 first makes a view left faded by an earlier call visible again
        // before it fades.
        view.setAlpha(1.0f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAlphaAnimator(view, callback);
            }
        }, 1500);
    }

    public void showTipsViewFor2s(TipsDismissCallback callback) {
        // Unlike showTipsView, this path makes the view visible even with empty tips, showing
        // whatever text is already set.
        if (!TextUtils.isEmpty(tips)) {
            textView.setText(tips);
        }
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides with no animation after 2000 ms; callback may be null.
                setVisibility(GONE);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        }, 2000);
    }

    public void showScaleAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(PickUpTipsView.this, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(PickUpTipsView.this, "scaleY", 0.0f, 1.0f);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(2000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        animatorSet.start();
    }

    public void closeAlphaAnimator(final View view, final TipsDismissCallback callback) {
        // Fades the passed view, which need not be this one. On end, this tip goes GONE and the
        // callback is notified; a cancel also ends the animation.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        alpha.setDuration(1000);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        alpha.start();
    }

    public void release() {
        // Call last, since textView is only found again in onFinishInflate.
        tips = null;
        textView = null;
    }

    /**
     * Notified once the tip is hidden by either show path.
     */
    public interface TipsDismissCallback {
        void onDismiss();
    }
}
