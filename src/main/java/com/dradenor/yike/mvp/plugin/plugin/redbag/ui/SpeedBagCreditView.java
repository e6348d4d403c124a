/*
 * Shows one digit as an image beside a currency icon, plays a pop animation each time a number is
 * set, and hides itself when the animation ends. The constructor inflates the layout into this
 * view and loads the default animation. onFinishInflate looks up the two image views and applies
 * the skinned currency image. setNumber maps a digit from 0 to 9 onto a drawable, makes the view
 * visible and starts the animation. release detaches the listener and stops the animation.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * 加速红包播放时数字内容View
 */
public class SpeedBagCreditView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private ImageView imageview;
    private Animation animation;
    /**
     * Indexed directly by digit: position n holds the drawable for n, so the array must keep
     * exactly ten entries in order.
     */
    private int[] mCountDownRes = new int[]{R.drawable.yk_live_nub_0, R.drawable.yk_live_nub_1,
            R.drawable.yk_live_nub_2, R.drawable.yk_live_nub_3, R.drawable.yk_live_nub_4,
            R.drawable.yk_live_nub_5, R.drawable.yk_live_nub_6, R.drawable.yk_live_nub_7,
            R.drawable.yk_live_nub_8, R.drawable.yk_live_nub_9};
    private ImageView ivCurrency;

    public SpeedBagCreditView(Context context) {
        this(context, null);
    }

    public SpeedBagCreditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedBagCreditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // attachToRoot set to true puts the layout's children inside this LinearLayout itself.
        LayoutInflater.from(context).inflate(R.layout.yk_live_redbag_credit_view, this, true);
        setAnim(R.anim.live_receive_redbag_pop);
    }


    /**
     * Replaces the animation that setNumber plays. Each new animation gets a listener that hides
     * this view when it ends.
     */
    public void setAnim(int anim) {
        if (PatchProxy.proxy(new Object[]{anim}, this, changeQuickRedirect, false, 46938, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        animation = AnimationUtils.loadAnimation(mContext, anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46943, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hides the view once its pop animation finishes.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        imageview = (ImageView) findViewById(R.id.yk_iv_speed_credit_count);
        ivCurrency = (ImageView) findViewById(R.id.yk_iv_speed_credit);
        changeCurrencySkin();
    }

    private void changeCurrencySkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The image URL comes from the in-class skin's red bag currency settings.
        String imgUrl = ChangeSkinUtil.getInClassSkin().currencyView.redBagView.rBClickCurrencyImg;
        ChangeSkinUtil.changeCurrencySkinImage(true,ivCurrency, imgUrl);
    }

    public void setNumber(int number) {
        if (PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 46941, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Values outside 0 to 9 are ignored and leave the visibility and image unchanged. For
        // example, 7 selects yk_live_nub_7, while 10 does nothing.
        if (number > 9 || number < 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        imageview.setImageResource(mCountDownRes[number]);
        // Calling setNumber again restarts the pop from the beginning, even while an earlier pop
        // is still running.
        startAnimation(animation);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46942, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Removing the listener first keeps the view from being hidden by an end callback after
        // release.
        animation.setAnimationListener(null);
        clearAnimation();

    }


}
