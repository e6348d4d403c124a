/*
 * Shows a result overlay for an answered interactive question, built from an InteractResultInfo
 * and placed over the activity's android.R.id.content view. show stores the activity and calls
 * init, which inflates the layout once, attaches it and runs showAnim. showAnim picks a UIData
 * item by answer type and isYaya, plays a sound, fills the credit, energy, answer and label views,
 * then either jumps to the final frame on low-end devices or plays a one-shot Lottie animation
 * that hands over to a looping one. A ClockCountDownHelper started with INTERACT_SHOW_DURATION, or
 * a tap on the countdown container, ends in release, which detaches the view, drops the activity
 * and calls the callback's onClosed.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.livecommon.spannable.SpannableTextBuilder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.syronix.common.logger.Logger;
import com.syronix.performance.PerformanceChecker;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerResultView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class AnswerResultView implements IAnswerResultView{
    Logger log =  new Logger("AnswerResultView",true);

    /**
     * Set only in the constructor; every branch in showAnim, dealDefault, getOnceKey and
     * getBackKey reads its answerType.
     */
    private InteractResultInfo interactResultInfo;

    private Activity activity;

    private IAnswerShowCallback callback;

    private View mRootView;
    private ViewGroup contentContainer;

    private LottieAnimationView mShowLottieView;
    private LottieAnimationView mLoopLottieView;
    private LinearLayout mResultInfoContainer;

    private ViewGroup mResultTopClerkContainer;
    private ViewGroup mResultBottomClerkContainer;
    private LinearLayout mCountDownContainer;

    private TextView mResultClerkCredit;
    private TextView mResultClerkEnergy;
    private ImageView mResultClerkCreditIv;
    private ImageView mResultClerkEnergyIv;
    private TextView mResultClerkBottom;
    private RecyclingImageView mResultClerkLeftImg;
    private RecyclingImageView mResultClerkRightImg;
    private TextView mResultClerkExtra;
    private TextView mCollectSubject;

    private TextView mCountDown;
    /**
     * Holds at most one running countdown: each start path releases the previous helper before
     * creating a new one, and release nulls it.
     */
    private ClockCountDownHelper countDownHelper;

    /**
     * Passed unchanged to ClockCountDownHelper.start on both the low-end and the animated path.
     */
    private static final int INTERACT_SHOW_DURATION = 4 * 1000;

    /**
     * One-shot flag: set true only when mBackResult is non-empty as showAnim begins, and cleared
     * the first time the show animation passes half its progress, so the loop JSON is applied once
     * per show.
     */
    boolean isSetLottieAnimation = false;
    /**
     * Lottie JSON for the loop view, applied halfway through the show animation when non-empty;
     * cleared when the show animation ends, so a later showAnim sees it empty.
     */
    private String mBackResult;

    /**
     * Only stores the info; no views exist until show calls init with an activity.
     */
    public AnswerResultView(InteractResultInfo info) {
        this.interactResultInfo = info;
    }

    @Override
    public void setCallback(IAnswerShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        // activity is null before show and after release; in that case, or when the activity is
        // finishing, init reports onShowError (or logs if there is no callback) and returns
        // without touching any view.
        if(activity == null || activity.isFinishing()) {
            if(callback != null){
                callback.onShowError();
            }else{
                log.e("init","callback为空！");
            }
            log.e("init","初始化失败，返回！");
            return;
        }
        // Views are inflated and looked up only while mRootView is null; because release nulls
        // mRootView, an init after release builds fresh views and a fresh close listener.
        if(mRootView == null) {
            mRootView = LayoutInflater.from(activity).inflate(2131559490, null);
            mShowLottieView = (LottieAnimationView) mRootView.findViewById(R.id.interact_result_lottie);
            mLoopLottieView = (LottieAnimationView) mRootView.findViewById(R.id.interact_result_loop_lottie);
            mResultInfoContainer = (LinearLayout) mRootView.findViewById(R.id.result_info_container);
            mResultTopClerkContainer = (ViewGroup) mRootView.findViewById(R.id.result_top_clerk_container);
            mResultBottomClerkContainer = (ViewGroup) mRootView.findViewById(R.id.result_bottom_clerk_container);
            mCountDownContainer = (LinearLayout) mRootView.findViewById(R.id.count_down_container);
            mResultClerkCredit = (TextView) mRootView.findViewById(R.id.result_clerk_credit);
            mResultClerkEnergy = (TextView) mRootView.findViewById(R.id.result_clerk_energy);
            mResultClerkCreditIv = (ImageView) mRootView.findViewById(R.id.result_clerk_credit_iv);
            mResultClerkEnergyIv = (ImageView) mRootView.findViewById(R.id.result_clerk_energy_iv);
            mResultClerkBottom = (TextView) mRootView.findViewById(R.id.result_clerk_bottom);
            mResultClerkLeftImg = (RecyclingImageView) mRootView.findViewById(R.id.result_clerk_left_img);
            mResultClerkRightImg = (RecyclingImageView) mRootView.findViewById(R.id.result_clerk_right_img);
            mResultClerkExtra = (TextView) mRootView.findViewById(R.id.result_clerk_extra);
            mCollectSubject = (TextView) mRootView.findViewById(R.id.collect_subject);
            mCountDown = (TextView) mRootView.findViewById(R.id.count_down_text);

            // A tap on the countdown area closes early through the same release path as the
            // countdown finishing.
            mCountDownContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log.e("close click","手动关闭通用反馈结果弹窗！");
                    release();
                }
            });
        }
        ViewGroup rootParent = (ViewGroup) mRootView.getParent();

        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        // When init runs again while the root is still attached to the content view, it is removed
        // first, so the following addView does not fail on a child that already has a parent.
        if(rootParent == contentContainer) {
            contentContainer.removeView(mRootView);
        }
        contentContainer.addView(mRootView);

        // onShowSuccess is reported after showAnim has started, whether or not a UIData item was
        // found.
        showAnim();
        if (callback != null){
            callback.onShowSuccess();
        }

    }
    /**
     * 动态设置底部容器距离顶部距离
     * @param top
     */
    private void setBottomContainerTopHeight(int top) {
        // Assumes the bottom container sits in a LinearLayout; top is in dp, so
        // setBottomContainerTopHeight(13) stores dp2px(13) pixels as the top margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mResultBottomClerkContainer.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px((float) top);
        mResultBottomClerkContainer.setLayoutParams(layoutParams);
    }


    /**
     * 不同答题类型做不同处理
     */
    private void dealDefault(UIData.UIItem item) {

        // Answer types 0, 1, 2, 3, 4, 9 and 11 use built-in show and loop animation pairs, with 1
        // and 2 sharing one pair; any other type, such as 5, takes showAnim and loopAnim from the
        // UIData item.
        int type = interactResultInfo.answerType;

        switch (type) {
            case 0:
                mShowLottieView.setAnimation(2131755234);
                mLoopLottieView.setAnimation(2131755233);
                break;
            case 1:
            case 2:
                mShowLottieView.setAnimation(2131755204);
                mLoopLottieView.setAnimation(2131755203);
                break;
            case 3:
                mShowLottieView.setAnimation(2131755177);
                mLoopLottieView.setAnimation(2131755176);
                break;
            case 4:
                mShowLottieView.setAnimation(2131755260);
                mLoopLottieView.setAnimation(2131755259);
                break;
            case 9:
                mShowLottieView.setAnimation(2131755170);
                mLoopLottieView.setAnimation(2131755169);
                break;
            case 11:
                mShowLottieView.setAnimation(2131755037);
                mLoopLottieView.setAnimation(2131755038);
                break;
            default:
                mShowLottieView.setAnimation(item.showAnim);
                mLoopLottieView.setAnimation(item.loopAnim);
                break;
        }
    }

    /**
     * 获取只执行一次动画的key
     */
    private String getOnceKey(){
        // Types 1 and 2 share a key; any type without a case returns null.
        switch (interactResultInfo.answerType){
            case 1:
            case 2:
                return "noJoinLot";
            case 3:
                return "activeLot";
            case 0:
                return "rightLot";
            case 4:
                return "wrongLot";
            default:
                return null;
        }
    }

    /**
     * 获取轮询闭环动画的key
     */
    private String getBackKey(){
        // Follows the same type mapping as getOnceKey; types without a case return null.
        switch (interactResultInfo.answerType){
            case 1:
            case 2:
                return "noJoinBackLot";
            case 3:
                return "activeBackLot";
            case 0:
                return "rightBackLot";
            case 4:
                return "wrongBackLot";
            default:
                return null;
        }
    }

    private void showAnim() {

        // When no item matches, all of the text, icon and sound setup below is skipped, but the
        // animation and countdown section after it still runs.
        UIData.UIItem item = UIData.getUIItem(interactResultInfo.answerType,interactResultInfo.isYaya);
        if(item != null) {
            log.e("show","item不为空："+item.toString());
            log.e("show","interactResultInfo："+interactResultInfo.toString());
            // soundType 1 selects one sound resource and any other value the other.
            if(item.soundType == 1) {
                SoundPlayer.getInstance().play(2131755157);
            } else {
                SoundPlayer.getInstance().play(2131755156);
            }
            dealDefault(item);
            setAnimSize(item.animWidth, item.animHeight);
            // The credit text and its icon are hidden together when creditClerk is null or empty;
            // the energy pair below follows the same rule with energyClerk.
            mResultClerkCredit.setVisibility(TextUtils.isEmpty(interactResultInfo.creditClerk) ? View.GONE : View.VISIBLE);
            mResultClerkCreditIv.setVisibility(TextUtils.isEmpty(interactResultInfo.creditClerk) ? View.GONE : View.VISIBLE);
            changeCurrencySkin(item.creditIcon);
            mResultClerkCredit.setTextColor(activity.getResources().getColor(item.creditColor));
            mResultClerkCredit.setText(interactResultInfo.creditClerk);
            mResultClerkEnergy.setVisibility(TextUtils.isEmpty(interactResultInfo.energyClerk) ? View.GONE : View.VISIBLE);
            mResultClerkEnergyIv.setVisibility(TextUtils.isEmpty(interactResultInfo.energyClerk) ? View.GONE : View.VISIBLE);

            ImageLoader.with(mResultClerkEnergyIv.getContext()).load(Integer.valueOf(item.energyIcon)).into(mResultClerkEnergyIv);

            mResultClerkEnergy.setTextColor(activity.getResources().getColor(item.energyColor));
            mResultClerkEnergy.setText(interactResultInfo.energyClerk);

            // Type 4 with either answer present shows selfAnswer in the bottom line and
            // rightAnswer in the extra line, for example selfAnswer "B" and rightAnswer "C" give
            // "B" and "C"; otherwise the bottom shows tipsContent and the extra line stays empty
            // and hidden.
            String bottomClerkContent = "";
            String bottomClerkExtra ="";
            if(interactResultInfo.answerType == 4) {
                if(TextUtils.isEmpty(interactResultInfo.rightAnswer) && TextUtils.isEmpty(interactResultInfo.selfAnswer)) {
                    bottomClerkContent = interactResultInfo.tipsContent;
                } else {
                    bottomClerkContent = interactResultInfo.selfAnswer;
                    bottomClerkExtra = interactResultInfo.rightAnswer;
                }
            } else {
                bottomClerkContent = interactResultInfo.tipsContent;
            }

            mResultClerkBottom.setVisibility(TextUtils.isEmpty(bottomClerkContent) ? View.GONE : View.VISIBLE);
            mResultClerkBottom.setTextColor(activity.getResources().getColor(item.bottomColor));
            mResultClerkBottom.setText(bottomClerkContent);

            // The label image is shown only for types 3, 0 and 5 with a non-empty labelUrl:
            // labelPosition 1 uses the right image, any other value the left; the default drawable
            // from getDefaultLabelId is passed for both fallback arguments of bind.
            if((interactResultInfo.answerType == 3
                    ||interactResultInfo.answerType == 0
                    ||interactResultInfo.answerType == 5)
                    && !TextUtils.isEmpty(interactResultInfo.labelUrl)){
                //影响闭环挂件位置内容
                if(interactResultInfo.labelPosition == 1){
                    //显示右侧
                    mResultClerkRightImg.setVisibility(View.VISIBLE);
                    mResultClerkRightImg.bind(interactResultInfo.labelUrl,getDefaultLabelId(interactResultInfo),getDefaultLabelId(interactResultInfo));
                }else {
                    //显示左侧
                    mResultClerkLeftImg.setVisibility(View.VISIBLE);
                    mResultClerkLeftImg.bind(interactResultInfo.labelUrl,getDefaultLabelId(interactResultInfo),getDefaultLabelId(interactResultInfo));
                }
            }

            // Only visibility and color are set here; the extra line gets its text in the type-4
            // block below.
            mResultClerkExtra.setVisibility(TextUtils.isEmpty(bottomClerkExtra) ? View.GONE : View.VISIBLE);
            mResultClerkExtra.setTextColor(activity.getResources().getColor(item.bottomColor));

            mCollectSubject.setVisibility(TextUtils.isEmpty(interactResultInfo.collectSubject)
                    ? View.GONE : View.VISIBLE);
            mCollectSubject.setText(interactResultInfo.collectSubject);

            //是否显示额外信息容器
            boolean hasExtraInfoContainer = interactResultInfo.answerType == 4 &&
                    (!TextUtils.isEmpty(interactResultInfo.creditClerk)
                            || !TextUtils.isEmpty(interactResultInfo.energyClerk)) ? true : false;
            // The background and a 13 dp gap are used only when the item provides a bottom
            // background and the extra-info condition holds; otherwise the gap is 0 and the
            // background is cleared.
            if(item.hasBottomClerkBg && hasExtraInfoContainer) {
                mResultBottomClerkContainer.setBackgroundResource(item.bottomClerkBg);
                setBottomContainerTopHeight(13);
            } else {
                setBottomContainerTopHeight(0);
                mResultBottomClerkContainer.setBackgroundDrawable(null);
            }
            if(TextUtils.isEmpty(interactResultInfo.creditClerk) && TextUtils.isEmpty(interactResultInfo.energyClerk)) {
                setBottomContainerTopHeight(0);
            }

            // For a wrong answer with answer text, both lines are rewritten as spans: a resource
            // label in the item's bottom color followed by the answer in a fixed color; the top
            // container also gets a 20 dp top margin.
            if(interactResultInfo.answerType == 4 &&
                    (!TextUtils.isEmpty(interactResultInfo.rightAnswer) || !TextUtils.isEmpty(interactResultInfo.selfAnswer))) {
                SpannableTextBuilder bottomClerkBuilder = new SpannableTextBuilder();
                bottomClerkBuilder.append(activity.getResources().getString(2131821533)).color(activity.getResources().getColor(item.bottomColor)).append(bottomClerkContent).color(activity.getResources().getColor(2131100450));
                bottomClerkBuilder.showIn(activity,mResultClerkBottom);

                SpannableTextBuilder bottomClerkExtraBuilder = new SpannableTextBuilder();
                bottomClerkExtraBuilder.append(activity.getResources().getString(2131821532)).color(activity.getResources().getColor(item.bottomColor)).append(bottomClerkExtra).color(activity.getResources().getColor(2131100452));
                bottomClerkExtraBuilder.showIn(activity, mResultClerkExtra);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mResultTopClerkContainer.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(20.0F);
                mResultTopClerkContainer.setLayoutParams(layoutParams);
            }
        } else {
            log.e("show","item为空！");
        }

        // On low-end devices nothing is played: setProgress(1) jumps the show view to its last
        // frame, the loop view stays hidden, and the countdown starts at once instead of waiting
        // for an animation start.
        if(PerformanceChecker.isLowEndDevice(activity.getApplication())) {
            mShowLottieView.setProgress(1);
            mLoopLottieView.setVisibility(View.GONE);
            mShowLottieView.setVisibility(View.VISIBLE);
            mResultInfoContainer.animate().setDuration(200).scaleX(1).scaleY(1).start();
            if(countDownHelper != null) {
                countDownHelper.release();
            }
            countDownHelper = new ClockCountDownHelper();
            countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                @Override
                public void countDownTime(long time, String timeText) {
                    // Shows the remaining count as the number followed by "s", so a tick of 3
                    // displays "3s".
                    mCountDown.setText(time + "s");
                }

                @Override
                public void countDownFinish() {
                    log.e("closeCountDown","倒计时结束，关闭互动反馈结果弹窗！");
                    release();
                }
            });
            countDownHelper.start(INTERACT_SHOW_DURATION);
        } else {
            // The loop view stays hidden until the show animation ends.
            mShowLottieView.setVisibility(View.VISIBLE);
            mLoopLottieView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(mBackResult)) {
                isSetLottieAnimation = false;
            } else {
                isSetLottieAnimation = true;
            }

            // The show view is reused across init calls, so earlier listeners are removed first;
            // otherwise each show would add another update and end listener and they would all
            // fire.
            mShowLottieView.removeAllUpdateListeners();
            mShowLottieView.removeAllAnimatorListeners();
            mShowLottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Checked on every frame; the flag makes the JSON load happen only at the
                    // first frame past half progress.
                    if(isSetLottieAnimation && (animation.getAnimatedFraction() > 0.5)) {
                        isSetLottieAnimation = false;
                        //设置闭环动画
                        mLoopLottieView.setAnimationFromJson(mBackResult,null);
                    }
                }
            });
            mShowLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing mBackResult here means the next showAnim sets isSetLottieAnimation
                    // to false unless new JSON is supplied.
                    mBackResult = null;
                    mLoopLottieView.setVisibility(View.VISIBLE);
                    //开始播放循环动画
                    mLoopLottieView.playAnimation();
                    mShowLottieView.pauseAnimation();
                    mShowLottieView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // On this path the info container pops in and the countdown begins when the
                    // show animation actually starts, not when showAnim is called.
                    mResultInfoContainer.animate().setDuration(200).scaleX(1).scaleY(1).start();
                    if(countDownHelper != null) {
                        countDownHelper.release();
                    }
                    countDownHelper = new ClockCountDownHelper();
                    countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                        @Override
                        public void countDownTime(long time, String timeText) {
                            mCountDown.setText(time + "s");
                        }

                        @Override
                        public void countDownFinish() {
                            log.e("closeCountDown","倒计时结束，关闭互动反馈结果弹窗！");
                            release();
                        }
                    });
                    countDownHelper.start(INTERACT_SHOW_DURATION);
                }
            });
            mShowLottieView.playAnimation();
        }
    }

    private void changeCurrencySkin(int iconId) {
        // The skin's currency image is tried first; when changeCurrencySkinImage returns false,
        // the local icon resource from the UIData item is loaded instead.
        String skinCreditUrl = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg;
        if(!ChangeSkinUtil.changeCurrencySkinImage(true, mResultClerkCreditIv, skinCreditUrl) ) {
            ImageLoader.with(mResultClerkCreditIv.getContext()).load(Integer.valueOf(iconId)).into(mResultClerkCreditIv);
        }
    }
    /**
     * 获取默认挂件资源
     */
    private int getDefaultLabelId(InteractResultInfo info){
        int labelId;
        // Labels 2 and 3 have their own default drawables; any other label value uses the third
        // one.
        switch (info.label){
            case 2:
                labelId = 2131234349;
                break;
            case 3:
                labelId = 2131234350;
                break;
            default:
                labelId = 2131234351;
                break;
        }
        return labelId;
    }
    /**
     * 设置动画大小
     */
    private void setAnimSize(int width, int height) {
        // Both Lottie views get the same size so the loop view replaces the show view without a
        // jump; assumes FrameLayout parents and applies the values directly as layout width and
        // height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShowLottieView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mShowLottieView.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) mLoopLottieView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mLoopLottieView.setLayoutParams(layoutParams);
    }

    @Override
    public void show(Activity activity) {
        // The activity must be stored before init, because init's guard and view lookups read it.
        this.activity = activity;
        init();
    }

    @Override
    public void release() {

        // Each call invokes onClosed when a callback is set, including a repeated call after
        // everything has already been cleared.
        if(mShowLottieView != null) {
            mShowLottieView.pauseAnimation();
            mShowLottieView = null;
        }

        // The root is removed only if it is still a child of the content view; both references are
        // then dropped, so the next init inflates a new layout.
        if(mRootView != null && contentContainer != null) {
            ViewGroup rootParent = (ViewGroup) mRootView.getParent();
            if(rootParent == contentContainer) {
                contentContainer.removeView(mRootView);
            }
            contentContainer = null;
            mRootView = null;
        }
        activity = null;
        if(callback != null) {
            log.e("close","关闭互动题结果反馈弹窗回调不为空！");
            callback.onClosed();
        } else {
            log.e("close","关闭互动题结果反馈弹窗回调为空！");
        }

        // Released last; when release comes from countDownFinish, this is the same helper that
        // made the call.
        if(countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }

    }
}
