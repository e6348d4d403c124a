/*
 * Displays a number from 0 to 99 as two digit images chosen from a ten-entry drawable table,
 * hiding the tens digit for single-digit values. Each accepted update can also replay a pulse
 * animation. Each public method first consults PatchProxy and returns early when the proxy reports
 * the call as supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpeedRedNumberView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mContainer;
    private ImageView mImageView1;
    private ImageView mImageView2;
    /**
     * The table is indexed by digit value, so entry d is the image for digit d, from 0 through 9.
     */
    private int[] mCountDownRes = new int[]{2131234449, 2131234450, 2131234451, 2131234452, 2131234453,
            2131234454, 2131234455, 2131234456, 2131234457, 2131234458};

    private Animation animation;
    private boolean supportAnim = true;
    private Context mContext;

    public SpeedRedNumberView(Context context) {
        this(context, null);
    }

    public SpeedRedNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedRedNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(2131559154, this, true);
        mImageView1 = (ImageView) this.findViewById(2131364953);
        mImageView2 = (ImageView) this.findViewById(2131364954);
        animation = AnimationUtils.loadAnimation(mContext, 2130772134);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47030, new Class[0], void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        mContainer = (LinearLayout) this.findViewById(2131364955);
    }

    public void setNumber(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 47031, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The view becomes visible even when the count is then rejected as out of range.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (count < 0 || count > 99) {
            return;
        }
        // For count 37, first is the ones digit 7 and second is the tens digit 3. For 5, second is
        // 0, so the tens image is hidden.
        int first = count % 10;
        int second = count / 10;
        if (second == 0) {
            mImageView1.setVisibility(GONE);
        } else {
            mImageView1.setVisibility(VISIBLE);
        }
        // The tens image is still set while hidden, so it already shows the right digit when it
        // becomes visible.
        mImageView1.setImageResource(mCountDownRes[second]);
        mImageView2.setImageResource(mCountDownRes[first]);
        // The same animation, loaded once in the constructor, is restarted on every accepted
        // update.
        if (supportAnim) {
            this.startAnimation(animation);
        }

    }

    public void supportAnim(boolean support) {
        this.supportAnim = support;
    }
}
