/*
 * Renders the star-and-score reward. initView finds the row container and fades the whole
 * container in. setOption rebuilds the rows from an ImageRewardOption and plays the star sound.
 * Each non-empty string of the option, imageUrl first and title second, becomes one row built by
 * getItemView, which pairs a fixed drawable with the string as text. The rows are cleared on every
 * setOption, so repeated calls do not pile up rows.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.option.ImageRewardOption;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.type.RewardType;

public class RewardStarAndScoreView extends BaseRewardDialogView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView mAnimView;

    private View mContainerLayout;

    private LinearLayout mContentLayout;
    private LayoutInflater mLf;
    /**
     * Holds the last option given, even a null one.
     */
    private ImageRewardOption mOption;

    /**
     * The cast picks the typed overload below, and an option of another type throws
     * ClassCastException here.
     */
    @Override
    public void setOption(RewardOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 52626, new Class[]{RewardOption.class}, Void.TYPE).isSupported) {
            return;
        }
        setOption((ImageRewardOption) option);
    }

    public RewardStarAndScoreView(Context context) {
        super(context);
    }

    public RewardStarAndScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardStarAndScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mLf is created here and used by getItemView, so setOption depends on this method having run
     * first.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContainerLayout = findViewById(R.id.rl_live_star_award_container);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_live_image_award_content);
        mLf = LayoutInflater.from(getContext());

        mAnimView = (LottieAnimationView) findViewById(R.id.lav_star_box);

        Animation alphaAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.zyb_alpha_animation);
        mContainerLayout.startAnimation(alphaAnim);
    }

    public void setOption(ImageRewardOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 52624, new Class[]{ImageRewardOption.class}, Void.TYPE).isSupported) {
            return;
        }
        mOption = option;
        // A null option is stored but changes nothing else: the old rows stay and no sound plays.
        if (mOption == null) {
            return;
        }
        mContentLayout.removeAllViews();
        // The image URL row uses the star icon, and the URL string itself becomes the row's text.
        if (!TextUtils.isEmpty(mOption.imageUrl)) {
            View itemView = getItemView(R.drawable.dradenor_yike_star_icon, mOption.imageUrl);
            if (itemView != null) {
                mContentLayout.addView(itemView);
            }
        }

        if (!TextUtils.isEmpty(mOption.title)) {
            View itemView = getItemView(R.drawable.dradenor_yike_reward_star_box_text_bg, mOption.title);
            if (itemView != null) {
                mContentLayout.addView(itemView);
            }
        }
        // The star sound plays 10 ms later whatever the number of rows added, even when there are
        // none.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52627, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SoundPlayer.getInstance().play(RewardType.STAR.getRawId());
            }
        }, 10);
    }


    /**
     * Inflates with a null parent, so the item layout's root layout parameters are dropped and
     * addView gives the row the LinearLayout defaults. Inflation returns a view or throws, so the
     * callers' null checks only matter when the guard supplies the result.
     */
    private View getItemView(int iconResId, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iconResId, text}, this, changeQuickRedirect, false, 52625, new Class[]{int.class, String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        View itemView = mLf.inflate(R.layout.dradenor_yike_layout_reward_image_award_item, null);
        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_live_image_award_item_icon);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_live_image_award_item_content);
        icon.setImageResource(iconResId);
        textView.setText(text);
        return itemView;
    }
}
