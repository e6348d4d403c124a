/*
 * Shows another student's avatar tile in a live class and switches it between an online main view,
 * an offline view that shows the last character of the nickname, and an empty placeholder.
 * flushUserStatus is the usual entry point: it calls setData to bind the avatar and name, then
 * changeStatus to pick the view, then showTitle for the label image. The answer-result Lottie
 * animation and changeStatus both set the visibility of mMainLayout, so the avatar is hidden while
 * an entrance animation plays and shown again by showOutLottieView or resetLottieStatus. Most
 * methods first ask PatchProxy.proxy whether a redirect handles the call, and return early if it
 * does.
 */
package com.dradenor.yike.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.widget.TipPopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.state.FinishAnimation;

/**
 * @description 学生头像
 */
public class LiveStudentAvatarView extends BaseAvatarView {
    /**
     * Static redirect passed to every PatchProxy.proxy call here; when a call reports isSupported,
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView mAnimationView;
    protected LottieAnimationView mSpeakAnimationView;
    protected View mSpeakFrameBg;
    /**
     * The avatar view's tag holds the last avatar string it was bound with, and setData compares
     * against that tag.
     */
    private RecyclingImageView mOhterStuIconView,mIvTitle;
    private TextView mOtherStuNameView, mOtherStuOfflineIcon,mEmptyView;
    /**
     * Stays false until the first setData call, which forces the first bind even when the tag
     * already equals bean.avatar, for example a null tag and a null avatar.
     */
    boolean hasBindImg = false;
    /**
     * Type of the answer animation now showing, or null when none; showLottieView uses it to
     * ignore repeated requests for the same type.
     */
    public LottieAnimationType mAnimationType;
    /**
     * Taken from the first setData call only, and only while still 0; later beans with other uids
     * do not change it.
     */
    public long uid = 0L;
    public String streamId = "";
    private View mMainLayout;
    /**
     * Null until the first changeStatus call, so that first call never takes the early return.
     */
    private StudentViewType currentType;
    private ImageView mIvStudentVip;
    private TipPopupWindow mVipPopWindow;

    @Override
    public void changeStatus(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 51223, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-StudentViewType argument makes this cast throw ClassCastException.
        changeStatus((StudentViewType) o);
    }

    public LiveStudentAvatarView(Context context) {
        super(context);
    }

    public LiveStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStudentAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated without a parent, so its size comes from the MATCH_PARENT params
        // passed to addView below.
        View inflate = LayoutInflater.from(mContext).inflate(configLayoutId(),null,false);
        mMainLayout = inflate.findViewById(R.id.livebase_student_main_layout);
        mOhterStuIconView = inflate.findViewById(R.id.livebase_other_stu_avator_view);
        mOtherStuNameView = inflate.findViewById(R.id.livebase_other_stu_name_view);
        mOtherStuOfflineIcon = inflate.findViewById(R.id.livebase_other_stu_fist_alpha_int_offline_view);
        mAnimationView = inflate.findViewById(R.id.livebase_iv_avatar_frame);
        mSpeakAnimationView = inflate.findViewById(R.id.livebase_iv_speaked_frame);
        mSpeakFrameBg = inflate.findViewById(R.id.speak_frame_bg);
        mIvTitle = inflate.findViewById(R.id.livebase_resource_image_view);
        mEmptyView = inflate.findViewById(R.id.livebase_empty_layout_tv);
        mIvStudentVip = inflate.findViewById(R.id.livebase_student_vip_single);
        addView(inflate,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setImageHeight(int px) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(px)}, this, changeQuickRedirect, false, 51212, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Makes the avatar a px-by-px square and gives the offline text view the same size, so
        // switching between the two keeps the tile size.
        ViewGroup.LayoutParams layoutParams = this.mOhterStuIconView.getLayoutParams();
        layoutParams.height = px;
        layoutParams.width = px;
        this.mOhterStuIconView.setLayoutParams(layoutParams);
        TextView textView = this.mOtherStuOfflineIcon;
        if (textView != null) {
            ViewGroup.LayoutParams layoutParams2 = textView.getLayoutParams();
            layoutParams2.height = px;
            layoutParams2.width = px;
            this.mOtherStuOfflineIcon.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void setData(UserStatusManager.UserItem bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 51213, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setData(bean);
        //init base info
        if(uid == 0L) uid = bean.uid;
        streamId = bean.streamId;

        log.e("setData","count");
        // After the first bind, the avatar is reloaded only when the stored tag differs from
        // bean.avatar, so repeated setData calls with the same avatar do not reload
        // the image.
        if(!hasBindImg || !TextUtils.equals((CharSequence) mOhterStuIconView.getTag(), bean.avatar)){
            int errorImgId = configDefaultAvatarDrawable();
            if(!TextUtils.isEmpty(bean.avatar)) {
                mOhterStuIconView.bind(StringUtils.getImageUrl(bean.avatar),errorImgId,errorImgId);
                mOhterStuIconView.setTag(bean.avatar);
            }else{
                mOhterStuIconView.setImageResource(errorImgId);
                mOhterStuIconView.setTag(null);
            }
            hasBindImg = true;
        }
        mOtherStuNameView.setText(bean.nickName);
        if (this.mOtherStuOfflineIcon != null) {
            // The offline icon shows the nickname's last character, so "Lily" gives "y" and an
            // empty nickname gives "".
            this.mOtherStuOfflineIcon.setText(bean.nickName.length() > 0 ? bean.nickName.substring(bean.nickName.length() - 1) : "");
        }
    }

    @Override
    public boolean isShowing() {
        // True only for MAIN_VIEW; OFFLINE_VIEW, EMPTY_VIEW and the initial null state all give
        // false.
        return currentType == StudentViewType.MAIN_VIEW;
    }

    public void changeStatus(StudentViewType desStatus) {
        if (PatchProxy.proxy(new Object[]{desStatus}, this, changeQuickRedirect, false, 51214, new Class[]{StudentViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        log.e("changeStatus","curStatus: "+currentType+", desStatus: "+desStatus+", uid:"+uid);
        // Repeating the current status does nothing, so the VIP badge is refreshed only when the
        // status changes into MAIN_VIEW.
        if (currentType == desStatus) return;
        currentType = desStatus;

        // The empty text is hidden on every transition and shown again only in the EMPTY_VIEW
        // branch.
        mEmptyView.setVisibility(GONE);
        // The main layout is visible for MAIN_VIEW and OFFLINE_VIEW and hidden for EMPTY_VIEW.
        if(desStatus == StudentViewType.MAIN_VIEW || desStatus == StudentViewType.OFFLINE_VIEW){
            mMainLayout.setVisibility(View.VISIBLE);
        }else{
            mMainLayout.setVisibility(View.GONE);
        }

        if (desStatus == StudentViewType.MAIN_VIEW) {
            mOhterStuIconView.setVisibility(View.VISIBLE);
            if (this.mOtherStuOfflineIcon != null) {
                this.mOtherStuOfflineIcon.setVisibility(View.GONE);
            }
            mOtherStuNameView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            setStudentVip();
        } else if (desStatus == StudentViewType.OFFLINE_VIEW) {
            mOhterStuIconView.setVisibility(View.GONE);
            if (this.mOtherStuOfflineIcon != null) {
                this.mOtherStuOfflineIcon.setVisibility(View.VISIBLE);
            }
            // The offline letter is recomputed from the stored userItem, because the text may have
            // been set before this status applied.
            if(userItem != null && this.mOtherStuOfflineIcon != null){
                this.mOtherStuOfflineIcon.setText(userItem.nickName.length() > 0 ? userItem.nickName.substring(userItem.nickName.length() - 1) : "");
            }
            // Offline names use a dark colour and online names use white.
            mOtherStuNameView.setTextColor(getResources().getColor(R.color.color_333333));
            if (mIvStudentVip != null) {
                this.mIvStudentVip.setVisibility(GONE);
            }
        } else if(desStatus == StudentViewType.EMPTY_VIEW){
            mEmptyView.setVisibility(VISIBLE);
        }
    }

    private void setStudentVip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the badge view or a stored user the badge visibility is left unchanged.
        if (mIvStudentVip == null || userItem == null) {
            return;
        }
        // The badge shows only for a VIP user who is online (both fields equal 1); any other
        // combination hides it.
        if (userItem.isVip == 1 && userItem.onlineStatus == 1) {
            mIvStudentVip.setVisibility(View.VISIBLE);
            mIvStudentVip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, LiveStudentAvatarView.this, changeQuickRedirect, false, 51224, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The popup is created on the first tap and reused, and showTip is skipped
                    // while it is already showing, so repeated taps do not stack tips.
                    if (mVipPopWindow == null) {
                        mVipPopWindow = new TipPopupWindow(getContext());
                    }
                    if (!mVipPopWindow.isShowing()) {
                        mVipPopWindow.showTip(mIvStudentVip, 1);
                    }
                }
            });
        } else {
            mIvStudentVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSpeakLottieView(boolean isSpeaking) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSpeaking ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51216, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Speaking shows the frame background and loops the wave animation forever; stopping hides
        // both, cancels playback, resets the repeat count and drops listeners.
        if (isSpeaking) {
            mSpeakFrameBg.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setAnimation(R.raw.livebase_speak_wave_lottie);
            mSpeakAnimationView.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            mSpeakAnimationView.playAnimation();
        } else {
            mSpeakFrameBg.setVisibility(View.GONE);
            mSpeakAnimationView.setVisibility(View.GONE);
            mSpeakAnimationView.clearAnimation();
            mSpeakAnimationView.cancelAnimation();
            mSpeakAnimationView.setRepeatCount(0);
            mSpeakAnimationView.removeAllAnimatorListeners();
        }
    }

    public void showLottieView(final LottieAnimationType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51217, new Class[]{LottieAnimationType.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("showLottieView", "LottieAnimationType 显示作答动效 " + type.name());
        // A repeated request for the running type returns here; resetLottieStatus and
        // showOutLottieView set mAnimationType back to null so the type can play again.
        if (type == mAnimationType) {
            return;
        }
        mAnimationType = type;
        int element;
        String str;
        FinishAnimation finishAnimation = configAnswerResultAnimRes();
        // RESULT_FINISH_VIEW uses the finishIn animation; every other type uses unfinishIn.
        if (type == LottieAnimationType.RESULT_FINISH_VIEW) {
            element = finishAnimation.finishIn;
            str = finishAnimation.finishInAssetFolder;
        } else {
            // 其他类型统一使用未完成动效
            element = finishAnimation.unfinishIn;
            str = finishAnimation.finishInAssetFolder;
        }
        // The previous animation is stopped and its listeners removed before the new listener is
        // added, so an old end callback cannot fire for this run.
        mAnimationView.clearAnimation();
        mAnimationView.cancelAnimation();
        mAnimationView.setRepeatCount(0);
        mAnimationView.removeAllAnimatorListeners();
        mAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 51225, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // 进场动画结束后，循环播放完成动画
                if (type == LottieAnimationType.RESULT_FINISH_VIEW) {
                    // 已完成
                    mAnimationView.cancelAnimation();
                    mAnimationView.removeAllAnimatorListeners();
                    mAnimationView.clearAnimation();
                    mAnimationView.setAnimation(finishAnimation.finishLoop);
                    mAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                    mAnimationView.setImageAssetsFolder(finishAnimation.finishLoopAssetFolder);
                    mAnimationView.playAnimation();
                }
            }
        });
        mAnimationView.setAnimation(element);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.setImageAssetsFolder(str);
        mAnimationView.playAnimation();
        // The avatar layout is hidden while the answer animation covers the tile.
        mMainLayout.setVisibility(View.GONE);
    }

    public void resetLottieStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("resetLottieStatus", "LottieAnimationType 重置作答动效 ");
        // The animation view is hidden and cancelled only if it is not already GONE; the type is
        // cleared and the avatar layout shown either way.
        if (mAnimationView != null && View.GONE != mAnimationView.getVisibility()) {
            mAnimationView.setVisibility(View.GONE);
            mAnimationView.cancelAnimation();
        }
        mAnimationType = null;
        mMainLayout.setVisibility(View.VISIBLE);
    }

    public void showOutLottieView(final LottieAnimationType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51219, new Class[]{LottieAnimationType.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("showOutLottieView", "LottieAnimationType 结束作答动效 " + type.name());
        int element;
        String str;
        FinishAnimation finishAnimation = configAnswerResultAnimRes();
        // RESULT_FINISH_VIEW uses the finishOut animation; every other type uses unfinishOut.
        if (type == LottieAnimationType.RESULT_FINISH_VIEW) {
            element = finishAnimation.finishOut;
            str = finishAnimation.finishOutAssetFolder;
        } else {
            // 其他类型统一使用未完成动效
            element = finishAnimation.unfinishOut;
            str = finishAnimation.finishOutAssetFolder;
        }
        mAnimationView.cancelAnimation();
        mAnimationView.setRepeatCount(0);
        mAnimationView.removeAllAnimatorListeners();
        mAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 51226, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                log.e("showOutLottieView","onAnimationEnd");
                // When the exit animation ends it hides the animation view, unless something
                // already hid it.
                if (mAnimationView.getVisibility() != GONE) {
                    mAnimationView.setVisibility(GONE);
                    mAnimationView.cancelAnimation();
                }
            }
        });
        mAnimationView.setAnimation(element);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.setImageAssetsFolder(str);
        mAnimationView.playAnimation();
        // The type is cleared and the avatar layout shown at once, so the avatar is visible while
        // the exit animation is still playing over it.
        mAnimationType = null;
        mMainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitle(UserStatusManager.UserItem userItem, String url) {
        if (PatchProxy.proxy(new Object[]{userItem, url}, this, changeQuickRedirect, false, 51220, new Class[]{UserStatusManager.UserItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.showTitle(userItem, url);

        LogUtil.logError("showTitle", String.valueOf(userItem.uid) + " title: " + this.userItem.labelId + "url: " + url);
        if (userItem != null) {
            // The title is hidden when the user is offline, has labelId 0, or the url is empty;
            // otherwise the url is loaded and stretched to fill the view.
            if (userItem.onlineStatus == 0 || userItem.labelId == 0 || TextUtils.isEmpty(url)) {
                mIvTitle.setVisibility(View.GONE);
                LogUtil.logError("showTitle", "隐藏");
            } else {
                // The labelId drawable is both placeholder and error image, so labelId 2 shows the
                // star drawable until the url loads or if it fails.
                mIvTitle.bind(url, getDefaultLabelId(userItem.labelId), getDefaultLabelId(userItem.labelId));
                mIvTitle.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY);
                mIvTitle.setVisibility(View.VISIBLE);
                LogUtil.logError("showTitle", "显示");
            }
        }
    }

    /**
     * 刷新用户状态
     * 包括三种状态：空、离线、在线
     *
     * @param userItem
     * @param url
     */
    public void flushUserStatus(UserStatusManager.UserItem userItem, String url) {
        if (PatchProxy.proxy(new Object[]{userItem, url}, this, changeQuickRedirect, false, 51221, new Class[]{UserStatusManager.UserItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userItem != null) {
            setData(userItem);
            // onlineStatus 0 always goes to OFFLINE_VIEW; any other value goes to MAIN_VIEW only
            // when it is not already showing.
            if (userItem.onlineStatus == 0) {
                changeStatus(StudentViewType.OFFLINE_VIEW);
            } else if(!isShowing()) {
                changeStatus(StudentViewType.MAIN_VIEW);
            }
            LogUtil.logError("updateOtherUserStatus", "item: "+userItem);
            this.showTitle(userItem, url);
        }else{
            // With no user the tile becomes the empty placeholder, and showTitle is not called, so
            // the title keeps its last visibility.
            changeStatus(StudentViewType.EMPTY_VIEW);
        }
    }

    private int getDefaultLabelId(int labelId) {
        // Maps labelId 1, 2 and 3 to their fallback drawables; any other id returns -1.
        if (labelId == 1) {
            //金手指
            return R.drawable.livebase_finger;
        }else if(labelId == 2){
            //明星
            return R.drawable.livebase_star;
        }else if(labelId == 3){
            //爆灯
            return R.drawable.livebase_explosion;
        }
        return -1;
    }

    /**
     * Default avatar used for failed or missing images and by release; subclasses can override it.
     */
    public int configDefaultAvatarDrawable(){
        return R.drawable.livebase_default_avator;
    }

    @Override
    public void release(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels the answer animation and puts the default drawable back on the avatar; the tag
        // and hasBindImg keep their values.
        if(mAnimationView != null){
            mAnimationView.cancelAnimation();
        }
        if(mOhterStuIconView != null){
            mOhterStuIconView.setImageResource(configDefaultAvatarDrawable());
        }
    }

    public void updateScore() {
        
    }

    /**
     * Subclasses can override this hook to supply other answer-result animation resources; this
     * class uses FinishAnimation.MVP.
     */
    public FinishAnimation configAnswerResultAnimRes() {
        return FinishAnimation.MVP;
    }

    /**
     * 头像显示状态
     */
    public enum StudentViewType {
        MAIN_VIEW,          //主界面
        OFFLINE_VIEW,       //离线界面
        EMPTY_VIEW;//空占位界面

        /**
         * Redirect field for the enum, in the same form as the class's own changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Layout inflated by initLayout; it must contain every view id that initLayout looks up.
     */
    public int configLayoutId() {
        return R.layout.livebase_avatar_other_stu_maim_live_layout;
    }
}
