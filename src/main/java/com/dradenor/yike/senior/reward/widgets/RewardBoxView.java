/*
 * Shows a treasure-box reward: a box animation chosen by the option's state and color, a tips
 * line, and a grid of reward items, three per row. setOption drives all of it and needs the views
 * that initView found after inflation. An opening box plays an unopened animation, then swaps to a
 * looping opened one when it ends, along with a zoom and a sound. An obtained box loops the opened
 * animation, and a box not obtained hides the box and shows tips. Goods items get buttons that
 * jump to a page through the activity and then notify the action listener.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.option.RewardTaskOption;
import com.dradenor.yike.senior.reward.type.RewardType;

/**
 * 宝箱
 */
public class RewardBoxView extends BaseRewardDialogView {
    private View mContainerLayout;
    private TextView mNoHasTipsTv;
    private LottieAnimationView mCaidaiLottieV;
    private LottieAnimationView mBoxAnimView;
    private LottieAnimationView mBoxAnimEdView;
    private LinearLayout mContentLayout;
    private RelativeLayout mTipsContainer;
    private RewardTaskOption mOption;
    private ImageView mTitleIv;

    @Override
    public void setOption(RewardOption option) {
        setOption((RewardTaskOption)option);
    }

    public RewardBoxView(Context context) {
        super(context);
    }

    public RewardBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        mContainerLayout = (View) findViewById(R.id.box_anim_container_layout);
        mContentLayout = findViewById(R.id.box_content_layout);
        mBoxAnimView = (LottieAnimationView) findViewById(R.id.box_lottie_view);
        mBoxAnimEdView = (LottieAnimationView) findViewById(R.id.box_lottie_ed_view);
        mNoHasTipsTv = (TextView) findViewById(R.id.tips_tv);
        mCaidaiLottieV = (LottieAnimationView) findViewById(R.id.caidai_lottie_view);
        mTipsContainer = (RelativeLayout) findViewById(R.id.tips_container);
        mCaidaiLottieV.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mBoxAnimView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mBoxAnimView.enableMergePathsForKitKatAndAbove(true);
        mCaidaiLottieV.enableMergePathsForKitKatAndAbove(true);
        mTitleIv = findViewById(R.id.box_title_iv);
    }

    /**
     * A null option returns before any view changes; otherwise every state also goes through the
     * subtitle and item steps below.
     */
    public void setOption(RewardTaskOption option) {
        mOption = option;
        if(mOption == null) {
            return;
        }
        if(mOption.boxState == RewardTaskOption.BoxState.BOX_OPENING) { //开箱
            // Color picks the unopened animation for the first view and, in the next chain, the
            // matching opened animation for the second view; a color outside these five leaves
            // both views as they were.
            if (mOption.boxColor == RewardTaskOption.BoxColor.GRAY_1) {
                mBoxAnimView.setAnimation(R.raw.box_un_op_fa_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.CYAN_2) {
                mBoxAnimView.setAnimation(R.raw.box_un_op_shui_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.WHITE_3) {
                mBoxAnimView.setAnimation(R.raw.box_un_op_bing_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.YELLOW_4) {
                mBoxAnimView.setAnimation(R.raw.box_un_op_huo_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.PURPLE_5) {
                mBoxAnimView.setAnimation(R.raw.box_un_op_diao_type);
            }

            if (mOption.boxColor == RewardTaskOption.BoxColor.GRAY_1) {
                mBoxAnimEdView.setAnimation(R.raw.box_op_fa_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.CYAN_2) {
                mBoxAnimEdView.setAnimation(R.raw.box_op_shui_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.WHITE_3) {
                mBoxAnimEdView.setAnimation(R.raw.box_op_bing_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.YELLOW_4) {
                mBoxAnimEdView.setAnimation(R.raw.box_op_huo_type);
            } else if (mOption.boxColor == RewardTaskOption.BoxColor.PURPLE_5) {
                mBoxAnimEdView.setAnimation(R.raw.box_op_diao_type);
            }

            //开箱动画结束后，切换为已开宝箱的循环动画
            mBoxAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                   mBoxAnimView.setVisibility(GONE);
                   mBoxAnimEdView.setVisibility(VISIBLE);
                   mBoxAnimEdView.loop(true);
                   mBoxAnimEdView.playAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }else if(mOption.boxState == RewardTaskOption.BoxState.BOX_OBTAINED) { //点亮ed
          // An obtained box puts the opened animation straight into the first view and loops it;
          // this call does not set up the second view in this state.
          if (mOption.boxColor == RewardTaskOption.BoxColor.GRAY_1) {
              mBoxAnimView.setAnimation(R.raw.box_op_fa_type);
          } else if (mOption.boxColor == RewardTaskOption.BoxColor.CYAN_2) {
              mBoxAnimView.setAnimation(R.raw.box_op_shui_type);
          } else if (mOption.boxColor == RewardTaskOption.BoxColor.WHITE_3) {
              mBoxAnimView.setAnimation(R.raw.box_op_bing_type);
          } else if (mOption.boxColor == RewardTaskOption.BoxColor.YELLOW_4) {
              mBoxAnimView.setAnimation(R.raw.box_op_huo_type);
          } else if (mOption.boxColor == RewardTaskOption.BoxColor.PURPLE_5) {
              mBoxAnimView.setAnimation(R.raw.box_op_diao_type);
          }
          mBoxAnimView.loop(true);
        }

        if(mOption.boxState == RewardTaskOption.BoxState.BOX_OPENING) {//开箱直播开箱动画
            // Zooms the whole box container, and postDelayed plays the box sound 10 ms later,
            // after this call has returned.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_anim_zoom_simple);
            mContainerLayout.startAnimation(animation);
            //播放声音
            postDelayed(new Runnable() {
                @Override
                public void run ()
                {
                    SoundPlayer.getInstance().play(RewardType.BOX.getRawId());
                }
            }, 10);
        } else {
            // Every state other than opening hides the ribbon animation.
            mCaidaiLottieV.setVisibility(GONE);

        }

        // Not-obtained boxes hide the box animation and show the tips block instead; no other
        // state makes the tips visible here.
        if(mOption.boxState == RewardTaskOption.BoxState.BOX_NOT_OBTAINED) {
            mNoHasTipsTv.setVisibility(VISIBLE);
            mTipsContainer.setVisibility(VISIBLE);
            mBoxAnimView.setVisibility(GONE);
        }

        // Sets empty text when there is no subtitle, clearing any text left from an earlier call.
        if (!TextUtils.isEmpty(mOption.subtitle)) {
            mNoHasTipsTv.setText(mOption.subtitle);
        } else {
            mNoHasTipsTv.setText("");
        }

        //宝箱礼品
        if (mOption.rewardContents != null && mOption.rewardContents.size() > 0) {
            mContentLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // count holds how many items were shown, not the loop index, so skipped items do not
            // shift rows. For five shown items, counts 0 and 3 each open a new row, giving rows of
            // three and two, and only the second row gets 20 dp of top padding.
            int count= 0;
            LinearLayout subLayout = null;
            for(int i =0; i < mOption.rewardContents.size(); i++) {
                View rewardView = createItemView(mOption.rewardContents.get(i));
                // subLayout == null also covers the first shown item; a null view never opens a
                // row.
                if (rewardView != null && (count %3 == 0 || subLayout == null)) {
                    subLayout = new LinearLayout(getContext());
                    subLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    if (count >= 3) {
                        subLayout.setPadding(0,DensityUtil.dpToPx(20),0,0);
                    }

                    mContentLayout.addView(subLayout, params);
                }
                if (rewardView != null) {
                    subLayout.addView(rewardView);
                    count++;
                }
            }
            // This uses the count of shown items, so type 3 entries are not included. The
            // cast requires mTipsContainer to sit in a FrameLayout.
            if(count > 3) {
                // More than three shown items means a second row exists, and the tips block is
                // then pushed down to a 390 dp top margin.
                FrameLayout.LayoutParams tipsCondLayoutParams = (FrameLayout.LayoutParams) mTipsContainer.getLayoutParams();
                tipsCondLayoutParams.topMargin = DensityUtil.dpToPx(390);
            }

            // The title image is set only for these three states, and only when there are items.
            if (mOption.boxState == RewardTaskOption.BoxState.BOX_OPENING) {//刚开开的宝箱里的礼品
                mTitleIv.setImageResource(R.drawable.box_item_title);
            } else if (mOption.boxState == RewardTaskOption.BoxState.BOX_NOT_OBTAINED) {//未获得，不知道有没有肝
                mTitleIv.setImageResource(R.drawable.checkpoint_not_hit_tips);
            } else if (mOption.boxState == RewardTaskOption.BoxState.BOX_OBTAINED) {//上次开过的宝箱
                mTitleIv.setImageResource(R.drawable.box_item_title);
            }
        }
    }

    /**
     * Builds one reward cell from the item layout and fills it by rewardType: 1 score, 2 medal, 4
     * coupon, 5 goods. Type 3 returns null so the caller skips it, and any other type returns the
     * cell with nothing filled in.
     */
    private View createItemView(CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem item) {
        // Inflated with no parent, so the layout root's layout attributes are dropped and the
        // row's addView gives it default LinearLayout params.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.reward_box_item_layout, null);
        TextView titleTv = contentView.findViewById(R.id.reward_item_title);
        RecyclingImageView iconImg = contentView.findViewById(R.id.reward_item_iv);
        TextView subtitleIv = contentView.findViewById(R.id.reward_item_subtitle);

        View wujinLayout = contentView.findViewById(R.id.material_wujin_layout);
        RecyclingImageView wujinIv = contentView.findViewById(R.id.reward_item_wujin_iv);

        LottieAnimationView animationView = (LottieAnimationView) contentView.findViewById(R.id.goods_btn_lottie_view);
        RelativeLayout receiveLayout = contentView.findViewById(R.id.goods_btn_layout);
        RecyclingImageView receiveIconIv = (RecyclingImageView) contentView.findViewById(R.id.goods_btn_iv);
        TextView receiveText = contentView.findViewById(R.id.goods_btn_title);
        animationView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        switch (item.rewardType) {
            case 1:
                titleTv.setText(item.scoreInfo.scoreRewardTitle);
                iconImg.bind(item.scoreInfo.scoreImageUrl);
                break;
            case 2:
                titleTv.setText(item.medalInfo.medalName);
                iconImg.bind(item.medalInfo.medalImageUrl);
                break;
            case 5:
                titleTv.setText(item.goodsInfo.goodsTitle);
                // Goods swap the round icon for the material frame and show the goods image there.
                wujinLayout.setVisibility(VISIBLE);
                iconImg.setVisibility(GONE);
                wujinIv.bind(item.goodsInfo.goodsImageUrl);

                // Buttons appear only for boxes that are opening or obtained; for a box not
                // obtained, goods show just their title and image.
                if (mOption.boxState != RewardTaskOption.BoxState.BOX_NOT_OBTAINED) {
                    subtitleIv.setVisibility(VISIBLE);
                    if(TextUtils.isEmpty(item.goodsInfo.receiveBtnTitle)) {//被肝过的旧宝箱
                        animationView.setVisibility(VISIBLE);
                        // Both buttons do nothing without an activity; with one, they open
                        // goodsLogisticsUrl and then call the action listener.
                        animationView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActivity != null) {
                                    LivePageJumpHelper.pageJump(mActivity, item.goodsInfo.goodsLogisticsUrl);
                                    if(mDelegate != null){
                                        mDelegate.onAction();
                                    }
                                }
                            }
                        });
                    }else {
                        // A non-empty button title shows the receive block with its icon, title
                        // and description, and only the icon takes the click.
                        receiveLayout.setVisibility(VISIBLE);
                        receiveIconIv.bind(item.goodsInfo.receiveBtnImgUrl);
                        subtitleIv.setText(item.goodsInfo.receiveDescTitle);
                        receiveText.setText(item.goodsInfo.receiveBtnTitle);

                        //领取按钮
                        receiveIconIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActivity != null) {
                                    LivePageJumpHelper.pageJump(mActivity, item.goodsInfo.goodsLogisticsUrl);
                                    if(mDelegate != null){
                                        mDelegate.onAction();
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case 4:
                titleTv.setText(item.couponInfo.couponTitle);
                iconImg.bind(item.couponInfo.couponIconUrl);
                break;
            case 3:
                return null;
        }
        return contentView;
    }
}
