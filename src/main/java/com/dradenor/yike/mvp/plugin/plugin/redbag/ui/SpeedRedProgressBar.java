/*
 * Shows tap progress toward a maximum, with markers placed at key tap counts. Reaching a key
 * point's exact count reports that point's score to the listener and swaps the marker's image.
 * init must run before setProgressNumber and setTime, because it stores the model, builds the
 * markers and loads the countdown animation. setTime shows a 0–5 seconds image from a six-entry
 * table. release clears the animations and drops the listener and context.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagScoreListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;

import java.util.ArrayList;

/**
 * Des : 红包点击进度条
 */
public class SpeedRedProgressBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    private ProgressBar mProgressBar;
    private FrameLayout mContainer;
    private ImageView mTimeImage;
    private SpeedRedBagModel mData;
    private ArrayList<ImageView> images = new ArrayList<>();
    Animation animation;
    private RedbagScoreListener listener;
    /**
     * The table is indexed by the remaining seconds, from 0 through 5.
     */
    private int[] mCountDownRes = new int[]{2131234461, 2131234462, 2131234463, 2131234464, 2131234465, 2131234466};
    private boolean flag1 = false;

    public SpeedRedProgressBar(Context context) {
        this(context, null);
    }

    public SpeedRedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedRedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(2131559155, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47032, new Class[0], void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        mProgressBar = (ProgressBar) this.findViewById(2131364958);
        mContainer = (FrameLayout) this.findViewById(2131362167);
        mTimeImage = this.findViewById(2131364959);
    }

    public void setProgressNumber(int number) {
        if (PatchProxy.proxy(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 47033, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        mProgressBar.setProgress(number);
        // Values outside 0..progressMaxCount are still passed to the bar but skip the key-point
        // check.
        if (number > mData.speedPacketInfo.progressMaxCount || number < 0) {
            return;
        }
        //计算并更改progress给定位置图片
        for (int i = 0; i < images.size(); i++) {
            if (mData.speedPacketInfo.progressKeyPoint.get(i).tapCount == number) {
                if (null != listener) {
                    listener.onRedbagScore(mData.speedPacketInfo.progressKeyPoint.get(i).pointScore);
                }
                images.get(i).setImageResource(2131233331);
            }
        }
    }

    public void init(SpeedRedBagModel data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 47034, new Class[]{SpeedRedBagModel.class}, void.class).isSupported) {
            return;
        }
        mData = data;
        mProgressBar.setMax(data.speedPacketInfo.progressMaxCount);
        ImageView iv;

        // Removing the old markers lets init be called again without the markers stacking up.
        for (ImageView old : images) {
            mContainer.removeView(old);
        }
        images.clear();
        for (int i = 0; i < mData.speedPacketInfo.progressKeyPoint.size(); i++) {
            iv = new ImageView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(16), DensityUtil.dp2px(16));
            // The float cast makes the division fractional. Markers span a 140 dp track offset by
            // 2 dp, so tapCount 50 with a maximum of 100 gives 50/100 × 140 + 2 = 72 dp.
            params.setMargins(DensityUtil.dp2px((float) mData.speedPacketInfo.progressKeyPoint.get(i).tapCount / mData.speedPacketInfo.progressMaxCount * 140 + 2), 0, 0, 0);
            iv.setImageResource(2131233330);
            mContainer.addView(iv, params);
            images.add(iv);
        }

        // setTime starts this animation, so init has to run before the first setTime.
        animation = AnimationUtils.loadAnimation(mContext, 2130772140);
    }

    public void setTime(int time) {
        if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 47035, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The bounds match the six entries of mCountDownRes.
        if (time > 5 || time < 0) {
            return;
        }
        mTimeImage.setImageResource(mCountDownRes[time]);
        mTimeImage.startAnimation(animation);
    }

    public void setOnProgressListener(RedbagScoreListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47036, new Class[0], void.class).isSupported) {
            return;
        }
        if (null != mTimeImage) {
            mTimeImage.clearAnimation();
        }
        clearAnimation();
        setOnProgressListener(null);
        mContext = null;
    }
}
