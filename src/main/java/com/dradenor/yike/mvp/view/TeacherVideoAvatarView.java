/*
 * Renders one participant's video tile in a live room as stacked layers: a camera surface at the
 * bottom, a rounded overlay that holds the active state panel, a name layer and a decor layer with
 * the title badge. initLayout builds these layers from an AvatarViewConfig, and the other methods
 * dereference the fields it sets, so it must run first. changeStatus moves between ViewType states
 * by removing the panel it added last (mLastView) and adding the new one, while micingStatus can
 * force the default or on-stage state. OwnNameView, created by addNameView, runs the score and
 * answer-result animations; delayed exit animations go through the shared handler and are
 * cancelled in release or resetAnswerAnimatorStatus. Most methods first call PatchProxy.proxy and
 * return early when an installed patch reports the call as handled.
 */
package com.dradenor.yike.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.model.RecordVideoViewModel;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.schoolspeak.SchoolSpeakController;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;

public class TeacherVideoAvatarView extends BaseVideoAvatarView {
    /**
     * Shared patch hook passed to every PatchProxy.proxy call in this file, including those in the
     * inner config class and the anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds mImageBg. Shown for DEFAULT_VIEW and by changeMyself(true), and hidden whenever the
     * camera surface or a state panel takes over.
     */
    public ViewGroup defaultView;
    /**
     * Replaced by a freshly inflated view on each attachViewToParent. Removed by
     * detachBranchViewsFromParent, hidden by hideBranchViewsFromParent and shown by
     * showBranchView.
     */
    protected ViewGroup defaultBranchView;
    protected RecyclingImageView teacherDefaultImg;
    private View mDecorView;
    private View mAvatarView;
    /**
     * One view shared by NO_PERMISSION_VIEW and ERROR_VIEW. mCameraViewLayoutId records which
     * layout it was inflated from, so switching between those two states inflates the other
     * layout.
     */
    private View mMCameraView;
    private int mCameraViewLayoutId;
    /**
     * The panel that the latest changeStatus added to mRcRelativeLayout. It is removed at the
     * start of the next change, so at most one state panel is stacked at a time.
     */
    private View mLastView;
    private View mMLoadingView;
    /**
     * Found inside the loading panel. It is typed ImageView, so it is animated or cancelled only
     * when it really is a LottieAnimationView.
     */
    private ImageView mLivingLottieLoading;
    private View mMicPermissionView;
    private RecyclingImageView mImageBg;
    private RecyclingImageView mIvTitle;
    private TextView mTvName;
    private AvatarViewConfig avatarViewConfig;
    protected OwnNameView ownNameView;
    /**
     * The pending delayed exit animation, kept so that release and resetAnswerAnimatorStatus can
     * remove it from the handler.
     */
    private Runnable outAnimatorRunnable;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so this view has
     * to be created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    private View.OnClickListener onCameraClickListener;//开启视频

    private View.OnClickListener onRefreshClickListener;//刷新页面

    private int liveType = 0;
    /**
     * MAIN_VIEW ： 头像界面
     * LOADING_VIEW:加载界面
     * DEFAULT_VIEW:默认界面
     * NO_PERMISSION_VIEW:请求摄像头界面
     * MEETING_NO_PERMISSION_VIEW:顶部开始答题背景卡区域，无权限
     * ON_STAGE: 上台默认头像背景
     * ERROR_VIEW: 请求摄像头白屏，用户选择拒绝，显示刷新与重试按钮
     */
    public enum ViewType {
        MAIN_VIEW, DEFAULT_VIEW, LOADING_VIEW, NO_PERMISSION_VIEW, MEETING_NO_PERMISSION_VIEW, ON_STAGE, ERROR_VIEW;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /** The view states under the name some rooms use. */
    public static final class AvatarStatus {
        public static final ViewType DEFAULT_VIEW = ViewType.DEFAULT_VIEW;

        /**
         * The private constructor keeps this class a holder of constants; its DEFAULT_VIEW is the
         * same enum constant as ViewType.DEFAULT_VIEW, so == comparisons against either give the
         * same result.
         */
        private AvatarStatus() {
        }
    }

    public TeacherVideoAvatarView(Context context) {
        super(context);
    }

    public TeacherVideoAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TeacherVideoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // When a patch reports the call as supported, the original body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fetched first because every layer below takes its layout id or corner radius from it.
        // Subclasses change the tile by overriding configAvatarViewConfig.
        avatarViewConfig = configAvatarViewConfig();
        //绘制顶层为默认layout
        //1、mSurfaceLayout 用于摄像头
        mSurfaceLayout = new FrameLayout(mContext);
        this.addView(mSurfaceLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //2、mRcRelativeLayout 用于加载等其他layout
        mRcRelativeLayout = new RCRelativeLayout(mContext);
        // With the default config this is 10dp converted to pixels, so the overlay corners match
        // the rounding that addSurfaceView applies to the camera surface.
        mRcRelativeLayout.setRadius(DensityUtil.dp2px(avatarViewConfig.getCornerRadius()));
        this.addView(mRcRelativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //3、Name layout
        mNameRelativeLayout = new RCRelativeLayout(mContext);
        mNameRelativeLayout.setRadius(DensityUtil.dp2px(avatarViewConfig.getCornerRadius()));
        this.addView(mNameRelativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 0、背景默认layout
        defaultView = (ViewGroup) LayoutInflater.from(getContext()).inflate(avatarViewConfig.getMainLayoutId(), null, false);
        mImageBg = defaultView.findViewById(com.dradenor.yike.mvp.R.id.image_bg);
        defaultView.setVisibility(GONE);
        mRcRelativeLayout.addView(defaultView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //4、name layout
        mDecorView = LayoutInflater.from(mContext).inflate(avatarViewConfig.getDecorLayoutId(), null);
        mIvTitle = mDecorView.findViewById(com.dradenor.yike.mvp.R.id.viewId_title_status);
        mTvName = mDecorView.findViewById(com.dradenor.yike.mvp.R.id.classname_statisticsview_name);
        // Both start hidden. showTitle and setOwnNameViewVisible later decide whether the title
        // badge appears.
        mIvTitle.setVisibility(GONE);
        mTvName.setVisibility(GONE);
        addView(mDecorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * isMine decides whether setData and DEFAULT_VIEW draw the own-user placeholder through
     * updateOwnDefaultView or load this user's avatar. Set it before setData for the first render
     * to be right.
     */
    public void setMineAvatar(boolean mineAvatar) {
        this.isMine = mineAvatar;
    }

    @Override
    public void setData(UserStatusManager.UserItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51269, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setData(data);
        // A null mImageBg means initLayout has not built the layers yet, so nothing is drawn.
        if (mImageBg == null) return;
        // The own tile is drawn from the room's living state. Any other user gets data.avatar
        // through Glide, with the student default image as both placeholder and error image, over
        // the config background color.
        if (isMine){
            updateOwnDefaultView(data);
        }else {
            if (data == null ) return;
            Glide.with(mContext).load(data.avatar)
                    .placeholder(com.dradenor.yike.mvp.R.drawable.live_student_default)
                    .error(com.dradenor.yike.mvp.R.drawable.live_student_default)
                    .into(mImageBg);
            mImageBg.setBackgroundColor(avatarViewConfig.getBgColor());
        }

    }

    /**
     * Takes a Boolean so that an unknown (null) living state falls back to the default image, the
     * same as a live state. Example: skin type one, a non-empty skin dir, isLiving false and a
     * configured myView avatarImg name decode skinDir/name.png and show it over a transparent
     * background.
     */
    private void changeOwnDefaultIconBySkin(Boolean isLiving) {
        if (PatchProxy.proxy(new Object[]{isLiving}, this, changeQuickRedirect, false, 51270, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default background is set first so that both fallback branches keep it; only the
        // skin bitmap branch clears it to transparent.
        mImageBg.setBackgroundColor(avatarViewConfig.getDefaultBgColor());
        String skinDir = ChangeSkinUtil.loadInClassSkinPath();
        if (!ChangeSkinUtil.isSkinTypeOne()
                || TextUtils.isEmpty(skinDir)
                || isLiving == null || isLiving) {
            mImageBg.setImageResource(avatarViewConfig.getDefaultImageRes());
            return;
        }

        String myView_avatar = ChangeSkinUtil.readConfigValue(skinDir, "myView", "avatarImg");
        if (!TextUtils.isEmpty(myView_avatar)) {
            mImageBg.setBackgroundColor(Color.TRANSPARENT);
            Bitmap bitmap = ChangeSkinUtil.decodeBitmap(skinDir + "/" + myView_avatar + ".png");
            mImageBg.setImageBitmap(bitmap);
        } else {
            mImageBg.setImageResource(avatarViewConfig.getDefaultImageRes());
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops and drops the loading animation and removes any pending delayed exit animation, so
        // neither runs after the tile is torn down.
        if (null != mLivingLottieLoading) {
            if (mLivingLottieLoading instanceof LottieAnimationView) {
                ((LottieAnimationView) mLivingLottieLoading).cancelAnimation();
            }
            mLivingLottieLoading = null;
        }

        if (outAnimatorRunnable != null) {
            handler.removeCallbacks(outAnimatorRunnable);
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Goes through changeStatus, so a micingStatus of 1 or 3 still overrides the target, and
        // nothing changes when the tile is already in DEFAULT_VIEW.
        changeStatus(ViewType.DEFAULT_VIEW);
    }

    @Override
    public boolean isShowing() {
        // True only in MAIN_VIEW, the one state in which the camera surface layer is visible.
        // changeMyself toggles the layers without updating currentType, so it does not affect this
        // result.
        return currentType == ViewType.MAIN_VIEW;
    }

    private boolean isInVideoRecord() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51273, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // mContext must be a FragmentActivity or this cast throws ClassCastException. A null
        // recording value counts as not recording.
        RecordVideoViewModel vm = RecordVideoViewModel.get((FragmentActivity) mContext);
        Boolean result = vm.getRecordingState().getValue();
        if (result != null) {
            return result;
        } else {
            return false;
        }
    }

    @Override
    public void changeStatus(Object type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51302, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any non-null argument other than a ViewType throws ClassCastException here. AvatarStatus
        // constants pass because they are ViewType values.
        changeStatus((ViewType) type);
    }

    /**
     * 改变VideoAvatarView状态
     */
    public void changeStatus(ViewType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51274, new Class[]{ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logged before the null check, so null requests are recorded too.
        log.e("changeStatus", "streamId: " + (userItem != null ? userItem.streamId : null) + ", currentType：" + currentType + ", changeType: " + type + ", uid: " + super.uid);

        if (type == null) {
            return;
        }

        // Asking for the current state again is a no-op, except MEETING_NO_PERMISSION_VIEW: each
        // such request runs again and calls resumeSpeak again.
        if (this.currentType == type) {
            if (this.currentType != ViewType.MEETING_NO_PERMISSION_VIEW) {
                return;
            }
        }
        // The mic status overrides the requested state: 1 forces DEFAULT_VIEW and 3 forces
        // ON_STAGE. The override happens after the equality check. For example, in DEFAULT_VIEW
        // with micingStatus 1, a request for MAIN_VIEW passes the check and re-applies
        // DEFAULT_VIEW.
        if (micingStatus == 1) {
            type = ViewType.DEFAULT_VIEW;
        }
        if (micingStatus == 3) {
            type = ViewType.ON_STAGE;
        }
        this.currentType = type;
        // Entering LOADING_VIEW drops the old animation reference. The loading branch below looks
        // it up again in the loading panel and restarts playback.
        if (this.currentType == ViewType.LOADING_VIEW && mLivingLottieLoading != null) {
            if (mLivingLottieLoading instanceof LottieAnimationView) {
                ((LottieAnimationView) mLivingLottieLoading).cancelAnimation();
            }
            mLivingLottieLoading = null;
        }

        // MAIN_VIEW, DEFAULT_VIEW, MEETING_NO_PERMISSION_VIEW and ON_STAGE add no panel, so after
        // them mLastView stays null.
        if (mLastView != null) {
            removeChildView(mLastView);
            mLastView = null;
        }

        if (this.currentType == ViewType.MAIN_VIEW) {
            mSurfaceLayout.setVisibility(VISIBLE);
            defaultView.setVisibility(GONE);
        } else if (this.currentType == ViewType.DEFAULT_VIEW) {
            mSurfaceLayout.setVisibility(GONE);
            defaultView.setVisibility(VISIBLE);
            // For the own tile, updateOwnDefaultView picks the placeholder from the room's living
            // state instead of an avatar.
            if(isMine){
                updateOwnDefaultView(userItem);
                return;
            }
        } else if (this.currentType == ViewType.LOADING_VIEW) {

            mSurfaceLayout.setVisibility(GONE);
            defaultView.setVisibility(GONE);

            // Inflated once and reused on every later entry into the loading state.
            if (mMLoadingView == null) {
                mMLoadingView = LayoutInflater.from(mContext).inflate(avatarViewConfig.getLoadingLayoutId(), null);
            }

            // getMainBgColor returns null in this class, so the tint is skipped unless a subclass
            // overrides it. An override must return a string that Color.parseColor accepts, or it
            // throws IllegalArgumentException.
            String skinColor = getMainBgColor();
            if (!TextUtils.isEmpty(skinColor)) {
                ViewGroup ll_loading_text = mMLoadingView.findViewById(com.dradenor.yike.mvp.R.id.ll_loading_text);
                ll_loading_text.setBackgroundColor(Color.parseColor(skinColor));
            }

            mLivingLottieLoading = mMLoadingView.findViewById(R.id.liveVideoViewLoadingImageView);
            // The reused panel goes through removeChildView before addView, because
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent.
            removeChildView(mMLoadingView);
            mRcRelativeLayout.addView(mMLoadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (mLivingLottieLoading instanceof LottieAnimationView) {
                ((LottieAnimationView) mLivingLottieLoading).playAnimation();
            }
            mLastView = mMLoadingView;

        } else if (this.currentType == ViewType.NO_PERMISSION_VIEW) {
            mSurfaceLayout.setVisibility(GONE);
            defaultView.setVisibility(GONE);
            // Hides the animation view that a previous loading state left in the field.
            if (mLivingLottieLoading != null) {
                mLivingLottieLoading.setVisibility(GONE);
            }

            // Example: after ERROR_VIEW, mCameraViewLayoutId holds the error layout, which differs
            // from the camera layout id, so the camera prompt is inflated again instead of showing
            // the error view.
            if (mMCameraView == null || mCameraViewLayoutId != avatarViewConfig.getCameraLayoutId()) {
                mCameraViewLayoutId = avatarViewConfig.getCameraLayoutId();
                mMCameraView = LayoutInflater.from(mContext).inflate(mCameraViewLayoutId, null);
            }
            ImageView imageView = mMCameraView.findViewById(R.id.video_item_camera_icon_iv);
            if (imageView != null) {
                // The listener is reinstalled on each entry. Taps are ignored while a video is
                // recording; otherwise they go to onCameraClickListener as it is at click time, so
                // a later setCameraClickListener still takes effect.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51304, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (isInVideoRecord()) return;
                        if (onCameraClickListener != null) {
                            onCameraClickListener.onClick(v);
                        }
                    }
                });
            }
            removeChildView(mMCameraView);
            mRcRelativeLayout.addView(mMCameraView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLastView = mMCameraView;

        } else if (this.currentType == ViewType.MEETING_NO_PERMISSION_VIEW) {
            mSurfaceLayout.setVisibility(GONE);
            defaultView.setVisibility(GONE);
            if (mLivingLottieLoading != null) {
                mLivingLottieLoading.setVisibility(GONE);
            }
            // Adds no panel. It only hides both layers and resumes school speaking through the
            // ServiceLocator. If no such service is registered, it does nothing more.
            SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
            if (schoolSpeakController != null) {
                schoolSpeakController.resumeSpeak();
            }

        } else if (this.currentType == ViewType.ERROR_VIEW) {
            mSurfaceLayout.setVisibility(GONE);
            defaultView.setVisibility(GONE);
            // The same reinflation rule as the camera prompt, keyed on the error layout id.
            if (mMCameraView == null || mCameraViewLayoutId != avatarViewConfig.getErrorLayoutId()) {
                mCameraViewLayoutId = avatarViewConfig.getErrorLayoutId();
                mMCameraView = LayoutInflater.from(mContext).inflate(mCameraViewLayoutId, null);
            }
            // Must run after the inflation above, because changeSkin reads its views from
            // mMCameraView.
            changeSkin();

            // Each lookup is null-checked below, so an error layout without some of these views
            // still works.
            View refresh_view = mMCameraView.findViewById(2131364443);
            View refresh_text = mMCameraView.findViewById(2131363916);
            View getRefreshSpeakButton = mMCameraView.findViewById(R.id.getRefreshSpeakButton);
            // One listener is shared by up to three refresh targets. It forwards to
            // onRefreshClickListener as it is at click time and does nothing while none is set.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51305, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (onRefreshClickListener != null) {
                        onRefreshClickListener.onClick(v);
                    }

                }
            };

            if (refresh_view != null) {
                refresh_view.setOnClickListener(onClickListener);
            }
            if (refresh_text != null) {
                refresh_text.setOnClickListener(onClickListener);
            }
            if (getRefreshSpeakButton != null) {
                getRefreshSpeakButton.setOnClickListener(onClickListener);
            }

            removeChildView(mMCameraView);
            mRcRelativeLayout.addView(mMCameraView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLastView = mMCameraView;
        } else if (this.currentType == ViewType.ON_STAGE) {
            // ON_STAGE adds no panel. It shows the default layer with the own-user placeholder
            // through changeMyself(true).
            changeMyself(true);
        }
    }

    /**
     * 添加默认头像
     */
    public void addAvatarView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51275, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Removing first keeps a repeated call from stacking a second copy of the same view.
        removeAvatarView();
        if (mAvatarView == null) {
            mAvatarView = LayoutInflater.from(mContext).inflate(avatarViewConfig.getAvatarLayoutId(), null);
        }

        ImageView avatarIv = mAvatarView.findViewById(R.id.upstage2_stu_headiv);
        // On mobile devices the head image is resized to a 60dp square. Its layout params must be
        // FrameLayout.LayoutParams or the cast throws.
        if (DensityUtil.isMobileDevice(mContext)) {//适配移动
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarIv.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(60f);
            layoutParams.height = DensityUtil.dp2px(60f);
            avatarIv.setLayoutParams(layoutParams);
        }

        // Loads the avatar of the signed-in user from LiveContext, not this tile's userItem,
        // cropped to a circle, with the big student icon if loading fails.
        Glide.with(mContext).asBitmap()
                .load(LiveContext.getInstance().getUserInfo().avatar)
                .error(com.dradenor.yike.mvp.R.drawable.upstage_default_student_big_icon)
                .apply(RequestOptions.circleCropTransform())
                .into(avatarIv);
        removeChildView(mAvatarView);
        mRcRelativeLayout.addView(mAvatarView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeAvatarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeChildView(mAvatarView);
    }

    /**
     * 开启麦克风
     */
    public void addCoverMicTipView(final View.OnClickListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51277, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }

        removeCoverMicTipView();
        if (mMicPermissionView == null) {
            mMicPermissionView = LayoutInflater.from(mContext).inflate(avatarViewConfig.getMicTipLayoutId(), null);
        }
        View micipermissionview = mMicPermissionView.findViewById(R.id.micipermissionview);
        TextView micIcon = mMicPermissionView.findViewById(R.id.open_mic_iconfont);
        ImageView avatarIv = mMicPermissionView.findViewById(R.id.upstage2_stu_headiv);
        if (DensityUtil.isMobileDevice(mContext)) {//适配移动
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarIv.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(60f);
            layoutParams.height = DensityUtil.dp2px(60f);
            avatarIv.setLayoutParams(layoutParams);
        }

        // A non-null listener marks the microphone prompt. When camera permission is already
        // granted, the background turns transparent and the avatar is hidden so the video stays
        // visible.
        if (listener != null) {
            micIcon.setText("开启麦克风");
            if (PermissionCheckUtil.hasCameraPermission((Activity) mContext)) {
                //无麦克风权限，有摄像头权限
                micipermissionview.setBackgroundColor(Color.TRANSPARENT);
                if (avatarIv != null) {
                    avatarIv.setVisibility(GONE);
                }
            }
        } else {
            micIcon.setText("开启摄像头");
        }

        // This check runs whatever the listener is, so with camera permission the background is
        // transparent and the avatar hidden in both label cases. mContext must be an Activity for
        // the cast.
        if (PermissionCheckUtil.hasCameraPermission((Activity) mContext)) {
            //无麦克风权限，有摄像头权限
            micipermissionview.setBackgroundColor(Color.TRANSPARENT);
            if (avatarIv != null) {
                avatarIv.setVisibility(GONE);
            }
        }

        micipermissionview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51306, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // 1. 无权限，点击去申请权限
                log.e("tag5", "点击了个人区域");
                // Without audio permission the tap goes to the caller's listener, which does
                // nothing when that listener is null. With audio permission it goes to the camera
                // listener instead.
                if (!PermissionCheckUtil.hasAudioPermission(mContext)) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    return;
                }
                // 2. 权限开启，直接打开摄像头
                if (onCameraClickListener != null) {
                    onCameraClickListener.onClick(v);
                }
            }
        });
        Glide.with(mContext).asBitmap()
                .load(LiveContext.getInstance().getUserInfo().avatar)
                .error(com.dradenor.yike.mvp.R.drawable.upstage_default_student_big_icon)
                .apply(RequestOptions.circleCropTransform())
                .into(avatarIv);
        removeChildView(mMicPermissionView);
        mRcRelativeLayout.addView(mMicPermissionView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeCoverMicTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeChildView(mMicPermissionView);
    }

    /**
     * Only toggles the layers; currentType is left unchanged. True shows the default layer with
     * the myself image over the default background; false brings back the camera surface.
     */
    public void changeMyself(boolean isMic) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51279, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        log.e("changeStatus", "changeMyself:" + "isMic=" + isMic);
        if (isMic) {
            mSurfaceLayout.setVisibility(GONE);
            defaultView.setVisibility(VISIBLE);
            mImageBg.setBackgroundColor(avatarViewConfig.getDefaultBgColor());
            mImageBg.setImageResource(avatarViewConfig.getMyselfImageRes());
        } else {
            mSurfaceLayout.setVisibility(VISIBLE);
            defaultView.setVisibility(GONE);
        }

        // 使用surfaceLayout 和 defaultView 来控制画面显示

    }

    /**
     * 把默认layout从视图中删除
     */
    public void detachBranchViewsFromParent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from the removal is caught and printed, so callers such as
        // attachViewToParent continue.
        try {
            removeChildView(defaultBranchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏默认layout
     */
    public void hideBranchViewsFromParent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the branch view but leaves it attached, unlike detachBranchViewsFromParent.
        if (defaultBranchView != null) {
            defaultBranchView.setVisibility(View.GONE);
        }
    }

    public String getRefreshBtnColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51282, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Reads the refresh button color from the current in-class skin's loading view settings.
        // changeSkin uses it to paint the error view's refresh button.
        return ChangeSkinUtil.getInClassSkin().loadingView.loadingViewRefreshBtnBgColor;
    }

    private void changeSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads from mMCameraView, so it is only called after the error layout has been inflated
        // into it.
        ViewGroup bg = mMCameraView.findViewById(R.id.dradenor_record_camera_no_open_bg_ll);
        String skinColor = getMainBgColor();
        // Tints the background only when getMainBgColor gives a non-empty color and the layout has
        // the background container.
        if (!TextUtils.isEmpty(skinColor) && bg != null) {
            bg.setBackgroundColor(Color.parseColor(skinColor));
        }
        //皮肤版本控制
        if (ChangeSkinUtil.isSkinTypeOne()) {
            ImageView errorImg = (ImageView) mMCameraView.findViewById(R.id.iv_error);
            String skinDir = ChangeSkinUtil.loadInClassSkinPath();
            if (errorImg != null && !TextUtils.isEmpty(skinDir)) {
                String failImg = ChangeSkinUtil.readConfigValue(skinDir, "courseWareLoadState", "failImg");
                if (!TextUtils.isEmpty(failImg)) {
                    Bitmap bitmap = ChangeSkinUtil.decodeBitmap(skinDir + "/" + failImg + ".png");
                    ImageLoader.with(errorImg.getContext()).load(bitmap)
                            .into(errorImg);
                }
            }
            Button getRefreshSpeakButton = (Button) mMCameraView.findViewById(R.id.getRefreshSpeakButton);
            if (getRefreshSpeakButton != null) {
                ChangeSkinUtil.setViewSolidBackground(getRefreshSpeakButton, getRefreshBtnColor(), 81f);
            }
        }
    }

    /**
     * Hook for subclasses. Callers treat null or empty as "keep the layout's own colors".
     */
    public String getMainBgColor() {
        return null;
    }

    public void updateOwnDefaultView(UserStatusManager.UserItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51284, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data leaves the image as it is. The LivingRoomViewModel lookup needs getContext()
        // to be a FragmentActivity.
        if (data == null) {
            return;
        }
        LivingRoomViewModel viewModel = LivingRoomViewModel.get((FragmentActivity) getContext());
        Boolean isLiving = viewModel.livingState.getValue();
        if (mImageBg != null) {
            // Only an explicit true shows the live image; false or null goes to the skin-aware
            // fallback.
            if (isLiving != null && isLiving) {
                mImageBg.setBackgroundColor(avatarViewConfig.getDefaultBgColor());
                mImageBg.setImageResource(avatarViewConfig.getLiveImageRes());
            } else {
                changeOwnDefaultIconBySkin(isLiving);
            }
        }
    }

    /**
     * Maps label ids 1, 2 and 3 to the star, prince and queen title drawables, and any other id to
     * -1. showTitle uses the result as the badge's placeholder and error image.
     */
    public int getDefaultLabelId(int labelId) {
        switch (labelId) {
            case 1:
                return com.dradenor.yike.mvp.R.drawable.icon_title_star;
            case 2:
                return com.dradenor.yike.mvp.R.drawable.icon_title_prince;
            case 3:
                return com.dradenor.yike.mvp.R.drawable.icon_title_queen;
            default:
                return -1;
        }
    }

    @Override
    public void showTitle(UserStatusManager.UserItem userItem, String labelIconUrl) {
        if (PatchProxy.proxy(new Object[]{userItem, labelIconUrl}, this, changeQuickRedirect, false, 51285, new Class[]{UserStatusManager.UserItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.showTitle(userItem, labelIconUrl);

        if (userItem != null) {
            // The badge is hidden for offline users (onlineStatus 0), for labelId 0 and when there
            // is no icon URL. Otherwise it loads the URL, falls back to getDefaultLabelId, and
            // stretches with FIT_XY in every state.
            if (userItem.onlineStatus == 0 || userItem.labelId == 0 || TextUtils.isEmpty(labelIconUrl)) {
                mIvTitle.setVisibility(GONE);
            } else {
                mIvTitle.bind(labelIconUrl, getDefaultLabelId(userItem.labelId), getDefaultLabelId(userItem.labelId));
                mIvTitle.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY);
                mIvTitle.setVisibility(VISIBLE);
            }
            // ownNameView is dereferenced directly here, so addNameView must run before showTitle
            // is given a non-null user. The VIP tip shows only when isVip and onlineStatus are
            // both 1.
            ownNameView.setTipIconVisible(userItem.isVip == 1 && userItem.onlineStatus == 1);
        }
    }

    public void updateScore(boolean visible, int num) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Integer(num)}, this, changeQuickRedirect, false, 51286, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until addNameView has created the name view; the same holds for
        // updateScoreOnly and scoreShow.
        if (ownNameView != null) {
            ownNameView.updateCount(visible, num);
        }
    }

    public void updateScoreOnly(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 51287, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ownNameView != null) {
            ownNameView.setCountText(num);
        }
    }


    public void addNameView() {//昵称
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the name view inside the name layer, taking its layout, mode and flag from the
        // config: MVP mode with the flag false by default.
        ownNameView = new OwnNameView(mContext, mNameRelativeLayout,
                avatarViewConfig.getNameLayoutId(),
                avatarViewConfig.getNameMode(),
                avatarViewConfig.getNameViewFlag());
    }

    public void setOwnNameViewVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51289, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Badge, name layer and name text are shown or hidden together, so none stays visible on
        // its own.
        if (mIvTitle != null) {
            mIvTitle.setVisibility(visible ? VISIBLE : GONE);
        }
        if (mNameRelativeLayout != null) {
            mNameRelativeLayout.setVisibility(visible ? VISIBLE : GONE);
        }
        if (ownNameView != null) {
            ownNameView.showName(visible);
        }
    }

    @Override
    public void updateOwnName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ownNameView == null) {
            return;
        }
        ownNameView.refreshName();
    }

    public void showAnswerFinishAnimator() { //答题完成
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Result animations are skipped while micingStatus is 1, the same status that forces
        // DEFAULT_VIEW.
        if (micingStatus == 1) {
            return;
        }
        if (ownNameView == null) {
            return;
        }
        ownNameView.showLottieAnimation(LottieAnimationType.RESULT_FINISH_VIEW);
    }

    public void showAnswerNoFinishAnimator(boolean isDelayQuit) { //答题未完成，立即退出or延时退出
        if (PatchProxy.proxy(new Object[]{new Byte(isDelayQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51292, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (micingStatus == 1) {
            return;
        }
        if (ownNameView == null) {
            return;
        }
        // A finish result already on screen is not replaced by the no-finish one.
        if (ownNameView.currentType == null || ownNameView.currentType != LottieAnimationType.RESULT_FINISH_VIEW) {
            ownNameView.showLottieAnimation(LottieAnimationType.RESULT_NO_FINISH_VIEW);
        }

        // With a delayed quit, the exit animation runs 2000 ms later through the handler. The
        // runnable is kept in the field so that release and resetAnswerAnimatorStatus can cancel
        // it.
        if (isDelayQuit) {
            outAnimatorRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51307, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showQuitAnswerAnimator();
                }
            };
            handler.postDelayed(outAnimatorRunnable, 2000);
        }

    }

    public void resetAnswerAnimatorStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micingStatus == 1) {
            return;
        }
        // Cancels any pending exit animation first, then resets the result animation 150 ms later,
        // but only if one is still shown at that time.
        if (outAnimatorRunnable != null) {
            handler.removeCallbacks(outAnimatorRunnable);
        }
        if (ownNameView == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51308, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (ownNameView != null && ownNameView.currentType != null) {
                    ownNameView.resetLottieStatus();
                }
            }
        }, 150);
    }

    public void showQuitAnswerAnimator() { //退出结果动画
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micingStatus == 1) {
            return;
        }
        if (ownNameView == null) {
            return;
        }
        // Nothing has been shown yet, so there is no exit animation to play.
        if (ownNameView.currentType == null) {
            return;
        }
        // Plays the exit variant that matches the result on screen.
        if (ownNameView.currentType == LottieAnimationType.RESULT_FINISH_VIEW) {
            ownNameView.showOutLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        } else {
            ownNameView.showOutLottieView(LottieAnimationType.RESULT_NO_FINISH_VIEW);
        }
    }

    public void setCameraClickListener(View.OnClickListener cameraClickListener) {
        this.onCameraClickListener = cameraClickListener;
    }

    public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
        this.onRefreshClickListener = refreshClickListener;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    @Override
    public void setMicingStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 51295, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setMicingStatus(status);
        // Status 1 removes the camera surface and forces DEFAULT_VIEW immediately. Status 3 only
        // takes effect on the next changeStatus, which maps any request to ON_STAGE.
        if (micingStatus == 1) {
            removeSurfaceView();
            changeStatus(ViewType.DEFAULT_VIEW);
        }

    }

    public void scoreShow(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51296, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ownNameView != null) {
            ownNameView.updateCountVisibility(visible);
        }
    }

    @Override
    public boolean isMicing() {
        return micing;
    }

    @Override
    public void addSurfaceView(final SurfaceView surfaceView) {
        if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 51297, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
            return;
        }
        // On API 21 and above the rounding is posted to run later. It uses the radius of a fresh
        // configAvatarViewConfig(), so a subclass override applies. It is posted even when the
        // micing check below then skips adding the surface.
        if (Build.VERSION.SDK_INT >= 21) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51309, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != surfaceView) {
                        surfaceView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(configAvatarViewConfig().getCornerRadius())));
                        surfaceView.setClipToOutline(true);
                    }
                }
            });
        }
        // While the base micing flag is set, the surface is not attached.
        if (micing) return;
        super.addSurfaceView(surfaceView);
    }

    public void addSurfaceViewNoRadius(SurfaceView surfaceView) {
        if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 51298, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Attaches with neither the corner rounding nor the micing check that addSurfaceView
        // applies.
        super.addSurfaceView(surfaceView);
    }

    public AvatarViewConfig getAvatarViewConfig() {
        return avatarViewConfig;
    }

    /**
     * Returns a new default config on each call. Subclasses override it to return their own
     * AvatarViewConfig subclass; initLayout stores the result, and addSurfaceView calls it again.
     */
    public AvatarViewConfig configAvatarViewConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51299, new Class[0], AvatarViewConfig.class);
        if (proxyResult.isSupported) {
            return (AvatarViewConfig) proxyResult.result;
        }
        return new AvatarViewConfig();
    }

    public void attachViewToParent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any previous branch view is removed first, so repeated calls keep only the newly
            // inflated one attached.
            detachBranchViewsFromParent();
            defaultBranchView = (ViewGroup) LayoutInflater.from(getContext()).inflate(this.avatarViewConfig.getBranchLayoutId(), null, false);
            teacherDefaultImg = defaultBranchView.findViewById(2131363912);
            // Added hidden with the config background color; showBranchView makes it visible.
            // Exceptions are only logged.
            defaultBranchView.setVisibility(GONE);
            if (avatarViewConfig != null) {
                teacherDefaultImg.setBackgroundColor(avatarViewConfig.getBgColor());
            }
            mRcRelativeLayout.addView(defaultBranchView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            log.e("", "attachViewToParent exception");
        }
    }

    public void showBranchView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (defaultBranchView != null) {
                // Reapplies the config background color on each show so that a config override is
                // reflected.
                defaultBranchView.setVisibility(VISIBLE);
                if (avatarViewConfig != null) {
                    teacherDefaultImg.setBackgroundColor(avatarViewConfig.getBgColor());
                }
            }
        } catch (Exception e) {
            log.e("", "attachViewToParent exception");
        }
    }

    /**
     * Each getter returns a fixed layout, drawable or value. Subclass it and override getters,
     * then return the subclass from configAvatarViewConfig, to restyle the tile without touching
     * the state logic. It is an inner class, so creating one needs an instance of this view.
     */
    public class AvatarViewConfig {
        public int getMainLayoutId() {
            return R.layout.livingroom_teacher_defvideo_layout;
        }

        public int getDecorLayoutId() {
            return R.layout.classinfo_statisticsview_decor_live;
        }

        public int getBranchLayoutId() {
            return R.layout.view_video_avatar_default;
        }

        public int getAvatarLayoutId() {
            return R.layout.video_avatar_photo;
        }

        public int getLoadingLayoutId() {
            return R.layout.live_video_loading_real;
        }

        public int getErrorLayoutId() {
            return R.layout.dradenor_error_view;
        }

        public int getCameraLayoutId() {
            return R.layout.dradenor_open_camera_view;
        }

        public int getMicTipLayoutId() {
            return R.layout.view_upstage_cover_mic_permission;
        }

        public int getDefaultImageRes() {
            return com.dradenor.yike.mvp.R.drawable.live_teacher_default2;
        }

        /**
         * Same drawable as getDefaultImageRes, so ON_STAGE and the own default state look the same
         * unless a subclass overrides one of them.
         */
        public int getMyselfImageRes() {
            return com.dradenor.yike.mvp.R.drawable.live_teacher_default2;
        }

        public int getLiveImageRes() {
            return com.dradenor.yike.mvp.R.drawable.tencent_live_default_img;
        }

        public int getNameLayoutId() {
            return com.dradenor.yike.mvp.R.layout.live_class_room_teacher_speak_table_item_audio_layout;
        }

        public int getDefaultBgColor() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51311, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // The color string is parsed on each call, not cached.
            return Color.parseColor("#FF282E81");
        }

        public int getBgColor() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51312, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            return Color.parseColor("#ffffff");
        }

        /**
         * In dp: both initLayout and addSurfaceView convert it to pixels with DensityUtil.dp2px.
         */
        public float getCornerRadius() {
            return 10f;
        }

        public OwnNameView.LottieAnimationType getNameMode() {
            return OwnNameView.LottieAnimationType.MVP;
        }

        public boolean getNameViewFlag() {
            return false;
        }
    }

}
