/*
 * Renders one participant tile in a live class: a video surface under a rounded overlay that
 * carries a status icon, a refresh button, a name and score bar, a title badge, a VIP badge and
 * several Lottie animations. initLayout must run first, because most other methods read the views
 * it looks up. User records arrive through setData or flushUserStatus, which pick a ViewStatus and
 * pass it to changeStatus. That method rewrites the request from the inherited userItem,
 * micingStatus and surfaceView, updates the overlay and stores the result in currentType, which
 * isShowing, the click handlers and the hide toggle read back. Score methods update the score text
 * and play a per-count Lottie or an IMC-style digit animation.
 */
package com.dradenor.yike.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.TipPopupWindow;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.imc.receivescore.IMCReceiveScorePlugin;
import com.dradenor.yike.mvp.hx.imc.receivescore.ScoreAnimationHost;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;

/**
 * Works on inherited state it does not declare: userItem, currentType, surfaceView, micingStatus,
 * mSurfaceLayout, mRcRelativeLayout, mContext and log. Subclasses can swap the inner layout,
 * corner radius, refresh icon and status drawables by overriding the public config methods near
 * the end.
 */
public class HxLiveUserAvatarView extends BaseVideoAvatarView {
    /**
     * Most methods first pass their arguments to PatchProxy.proxy with this field; when the result
     * reports isSupported, the method returns at once, or returns result.result, and its own body
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in every constructor with a fixed tag; setData logs through the inherited log
     * instead.
     */
    Logger L;
    RCRelativeLayout mainView;
    protected LottieAnimationView mSpeakAnimationView;
    public FrameLayout mIvStatusRefreshFrame;
    public RecyclingImageView mIvStatusIcon;
    public RecyclingImageView mIvStatusRefresh;
    private View.OnClickListener onRefreshClickListener;
    private View.OnClickListener onCameraClickListener;
    private TextView mTvName;
    public TextView mTvScore;
    private RecyclingImageView mIvTitle;
    private RelativeLayout mRlBottomUserinfo;
    private LinearLayout mLlScore;
    private ImageView mIvGoldIcon;
    private OnVisibilityChangedCallback onViewVisibilityChangedCallback;
    private ImageView mIvStudentVip;
    private TipPopupWindow mVipPopWindow;
    /**
     * Set through setType. Value 0 selects the full-size drawables in configStatusDrawableRes and
     * any other value the half variants; only 1 also shrinks the bottom bar and its text in
     * setData.
     */
    protected int type;

    private FrameLayout mFlStatusContainner;
    private LottieAnimationView mAddScoreAnimView;
    private FrameLayout score_animation_layout;

    /**
     * The states the overlay can show; currentType holds the one applied last. Only MAIN makes
     * isShowing true, and changeStatus stores MAIN only while a surface view exists.
     */
    public enum ViewStatus {
        MAIN,
        OFFLINE,
        NO_VIDEO,
        FAIL,
        BANNED,
        OUT,
        NO_PERMISSION,
        DONT_WANT_SEE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Built on the first showNotWantSeeDialog call and then reused; its texts and listener are
     * replaced each time it is shown.
     */
    private ThemedDialog dontWantSeeDia;

    public HxLiveUserAvatarView(Context context) {
        super(context);
        L = new Logger("HxLiveUserAvatarView", true);
    }

    public HxLiveUserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        L = new Logger("HxLiveUserAvatarView", true);
    }

    public HxLiveUserAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        L = new Logger("HxLiveUserAvatarView", true);
    }

    /**
     * Casts to ViewStatus, so passing any other type throws ClassCastException; null passes the
     * cast and is then ignored by the typed overload.
     */
    @Override
    public void changeStatus(Object status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 51189, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        changeStatus((ViewStatus) status);
    }

    /**
     * Builds the view tree: an inflated wrapper gets the surface layout first and then the rounded
     * layer holding mainView, so the status overlay draws above the video. Most fields stay null
     * until this runs.
     */
    @Override
    public void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLayout();
        ViewGroup wrapView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.yk_hx_live_render_right_item_layout, null, false);
        score_animation_layout = wrapView.findViewById(R.id.score_animation_layout);
        addView(wrapView);
        setBackgroundResource(R.drawable.yk_hx_avatar_bg_white_4dp);
        // Added to the wrapper before mRcRelativeLayout, so the video sits beneath the overlay
        // that is added later.
        mSurfaceLayout = new FrameLayout(mContext);
        wrapView.addView(mSurfaceLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainView = (RCRelativeLayout) LayoutInflater.from(mContext).inflate(configLayoutResId(), null);
        mTvName = (TextView) mainView.findViewById(R.id.yk_hx_live_render_right_item_name);
        mIvStatusIcon = (RecyclingImageView) mainView.findViewById(R.id.yk_hx_live_render_right_item_status_bg);
        mIvStatusRefresh = (RecyclingImageView) mainView.findViewById(R.id.yk_hx_avatar_status_refresh_icon);
        mIvStatusRefreshFrame = (FrameLayout) mainView.findViewById(R.id.yk_hx_avatar_status_refresh_container);
        mTvScore = (TextView) mainView.findViewById(R.id.yk_hx_live_render_right_item_score);
        mFlStatusContainner = (FrameLayout) mainView.findViewById(R.id.fl_status_containner);
        mRlBottomUserinfo = mainView.findViewById(R.id.rl_bottom_userinfo);
        mLlScore = mainView.findViewById(R.id.ll_score);
        mIvGoldIcon = mainView.findViewById(R.id.iv_gold_icon);
        mIvTitle = mainView.findViewById(R.id.yk_hx_live_left_title_status);
        hands_up_lottie = (LottieAnimationView) mainView.findViewById(2131363417);
        mIvStudentVip = mainView.findViewById(R.id.yk_hx_live_student_vip_status);
        mRcRelativeLayout = new RCRelativeLayout(mContext);
        // Corner radius comes from configRadiusDp, 8 dp by default, converted to pixels.
        mRcRelativeLayout.setRadius(DensityUtil.dp2px((float) configRadiusDp()));
        mRcRelativeLayout.addView(mainView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wrapView.addView(mRcRelativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setNotWantSeeListener();
        // findViewById on this view searches the whole tree, both inflated layouts included, so
        // these views are found wherever they sit.
        mAddScoreAnimView = findViewById(R.id.score_animation_view);
        mSpeakAnimationView = findViewById(R.id.yk_hx_speak_animation);
        // Moves the score container to the last child position of its parent, so it draws above
        // any sibling added earlier.
        score_animation_layout.bringToFront();
        // Starts with the bottom bar disabled until a status is applied.
        flushBottomUserInfoView(false);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden score row takes no space in the bar.
     */
    public void scoreShow(boolean show) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51158, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mLlScore.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Installs three click handlers. The status icon and the video area both open the hide dialog,
     * and the refresh icon forwards to the external refresh listener.
     */
    private void setNotWantSeeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mIvStatusIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51192, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Taps are ignored while currentType is null, that is, before any status has been
                // stored.
                if (HxLiveUserAvatarView.this.currentType != null) {
                    HxLiveUserAvatarView.this.showNotWantSeeDialog();
                }
            }
        });
        mIvStatusRefresh.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51194, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (HxLiveUserAvatarView.this.onRefreshClickListener != null) {
                    // The stream id goes into the clicked view's tag, so one shared listener can
                    // tell which stream to refresh.
                    v.setTag(HxLiveUserAvatarView.this.userItem.streamId);
                    HxLiveUserAvatarView.this.onRefreshClickListener.onClick(v);
                }
            }
        });
        mSurfaceLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51195, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (HxLiveUserAvatarView.this.currentType != null) {
                    HxLiveUserAvatarView.this.showNotWantSeeDialog();
                }
            }
        });
    }

    /**
     * Refuses when there is no user or the tile is the local user's own. Only MAIN and
     * DONT_WANT_SEE get a dialog; the title and the two button labels swap between those states.
     * Every other state is logged and ignored.
     */
    private void showNotWantSeeDialog() {
        String title;
        String leftBtnText;
        String rightBtnText;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The local user's uid from LiveContext is compared with the tile's uid, so a user can
        // never hide their own tile.
        if (this.userItem == null || this.userItem.uid == LiveContext.getInstance().getUserInfo().uid) {
            L.e("showNotWantSeeDialog", "failed: " + this.userItem);
            return;
        }
        if (this.currentType == ViewStatus.MAIN) {
            title = "确定不想看到这个同学吗？";
            leftBtnText = "看";
            rightBtnText = "不看";
        } else if (this.currentType == ViewStatus.DONT_WANT_SEE) {
            title = "确定要看到这个同学吗？";
            leftBtnText = "不看";
            rightBtnText = "看";
        } else {
            L.e("showNotWantSeeDialog", "currentType: " + ((ViewStatus) this.currentType).name());
            return;
        }
        if (this.dontWantSeeDia == null) {
            this.dontWantSeeDia = new ThemedDialog();
            // The context is cast to Activity, so the view must be built with an Activity context
            // or this throws ClassCastException.
            this.dontWantSeeDia.createDialog((Activity) getContext());
        }
        this.dontWantSeeDia.setTexts(title, null, leftBtnText, rightBtnText);
        // A confirm click calls switchBetweenNotWantSeeAndOrigin, which reads currentType at click
        // time and toggles whichever of the two states is then current.
        this.dontWantSeeDia.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51196, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HxLiveUserAvatarView.this.switchBetweenNotWantSeeAndOrigin();
            }
        });
        this.dontWantSeeDia.show();
    }

    /**
     * Repeats the user and own-uid checks because it is public and can be called without the
     * dialog. It toggles MAIN and DONT_WANT_SEE; any other state is left unchanged.
     */
    public void switchBetweenNotWantSeeAndOrigin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.userItem == null || this.userItem.uid == LiveContext.getInstance().getUserInfo().uid) {
            return;
        }
        if (this.currentType == ViewStatus.MAIN) {
            switch2NotWantSeeStatus();
        } else if (this.currentType == ViewStatus.DONT_WANT_SEE) {
            switch2MainStatus();
        }
    }

    /**
     * Sets notWantSee on userItem before changing status. While that flag is set, changeStatus
     * rewrites every later MAIN request, for example one from flushUserStatus, into DONT_WANT_SEE,
     * so the user stays hidden.
     */
    public void switch2NotWantSeeStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.userItem != null && this.userItem.uid != LiveContext.getInstance().getUserInfo().uid && this.currentType == ViewStatus.MAIN) {
            if (this.userItem != null) {
                this.userItem.notWantSee = true;
            }
            changeStatus(ViewStatus.DONT_WANT_SEE);
        }
    }

    /**
     * The flag must be cleared first: with it still set, changeStatus(MAIN) would be rewritten
     * back to DONT_WANT_SEE. Without a surface view the result is stored as NO_VIDEO, not MAIN.
     */
    public void switch2MainStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.userItem != null && this.userItem.uid != LiveContext.getInstance().getUserInfo().uid && this.currentType == ViewStatus.DONT_WANT_SEE) {
            if (this.userItem != null) {
                this.userItem.notWantSee = false;
            }
            changeStatus(ViewStatus.MAIN);
        }
    }

    private boolean isMine = false;

    public void setMineAvatar(boolean isMine) {
        this.isMine = isMine;
    }


    public void setCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    /**
     * Called by the refresh icon with the clicked view tagged with the stream id.
     */
    public void setOnRefreshClickListener(View.OnClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    /**
     * Resets to an empty tile. currentType is set to NO_VIDEO directly rather than through
     * changeStatus, so it works without a userItem; a later changeStatus(NO_VIDEO) is then skipped
     * by the equality check.
     */
    @Override
    public void clearData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.clearData();
        mIvStatusRefreshFrame.setVisibility(GONE);
        visibleUserSummaryContainer(false);
        mIvStatusIcon.setVisibility(View.VISIBLE);
        flushBottomUserInfoView(true);
        this.currentType = ViewStatus.NO_VIDEO;
        int resId = configStatusDrawableRes(getContext(), (ViewStatus) this.currentType, this.type);
        // A return of 0 means no drawable, so the icon keeps its previous image.
        if (resId > 0) {
            mIvStatusIcon.setImageResource(resId);
        }
        // With the reference dropped, a later MAIN request is stored as NO_VIDEO until a surface
        // is added again.
        this.surfaceView = null;
        mTvName.setText("");
        mTvScore.setText("");
    }

    @Override
    public void setData(UserStatusManager.UserItem item) {
        // A null item returns before anything changes, so the name and score keep their old
        // values.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 51165, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported || item == null) {
            return;
        }
        super.setData(item);
        log.e("setData", "count");
        // Compact sizing for type 1: a 20 dp bar, 9 dp name, 8 dp score and a 10 by 10 dp gold
        // icon. Nothing in this class restores these sizes for other types.
        if (this.type == 1) {
            ViewGroup.LayoutParams layoutParams = mRlBottomUserinfo.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(20f);
            mRlBottomUserinfo.setLayoutParams(layoutParams);
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            mTvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            ViewGroup.LayoutParams goldIvLayoutParams = mIvGoldIcon.getLayoutParams();
            goldIvLayoutParams.height = DensityUtil.dp2px(10f);
            goldIvLayoutParams.width = DensityUtil.dp2px(10f);
            mIvGoldIcon.setLayoutParams(goldIvLayoutParams);
        }
        mTvName.setText(item.nickName);
        // The raw score is shown here; for example 120 shows "120", while updateScoreOnly would
        // show "99".
        mTvScore.setText(item.score + "");
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * False for NO_VIDEO even when the user asked for video, because changeStatus stores MAIN only
     * when surfaceView is non-null.
     */
    @Override
    public boolean isShowing() {
        return this.currentType == ViewStatus.MAIN;
    }

    /**
     * Applies a requested status after rewriting it. The rewrites run in order: forced OFFLINE,
     * forced BANNED, then hidden. For example, with currentType NO_VIDEO, micingStatus 0 and
     * another user whose videoStatus is 0, a MAIN request becomes BANNED and the ban drawable is
     * shown.
     */
    public void changeStatus(ViewStatus viewStatus) {
        if (PatchProxy.proxy(new Object[]{viewStatus}, this, changeQuickRedirect, false, 51166, new Class[]{ViewStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // The equality check uses the request before any rewrite, so a rewritten result that
        // equals the current state still re-applies the overlay.
        if (this.currentType == viewStatus || this.userItem == null) {
            return;
        }
        if (viewStatus == null) {
            return;
        }
        // The local user's own tile can never be hidden.
        if (this.userItem.uid == LiveContext.getInstance().getUid() && viewStatus == ViewStatus.DONT_WANT_SEE) {
            return;
        }
        // micingStatus 1 overrides every request, even MAIN or DONT_WANT_SEE, and shows OFFLINE.
        if (this.micingStatus == 1) {
            viewStatus = ViewStatus.OFFLINE;
        } else if (this.userItem != null && this.userItem.videoStatus == 0 && viewStatus != ViewStatus.OFFLINE
                && viewStatus != ViewStatus.OUT && this.userItem.uid != LiveContext.getInstance().getUid()) {
            viewStatus = ViewStatus.BANNED;
        }
        L.e("changeStatus", "otherStuType [ " + viewStatus + " ] micingStatus [ " + this.micingStatus + " ]"
                + ", uid: " + this.uid);
        // Runs after the BANNED rewrite, so a hidden user with video off shows BANNED, not
        // DONT_WANT_SEE.
        if (viewStatus == ViewStatus.MAIN && this.userItem.notWantSee) {
            viewStatus = ViewStatus.DONT_WANT_SEE;
        }
        // The refresh frame is hidden for every state; only the FAIL case shows it again.
        mIvStatusRefreshFrame.setVisibility(GONE);
        // userItem is known to be non-null here, which setStudentVip relies on.
        setStudentVip();

        switch (viewStatus) {
            case MAIN:
                visibleUserSummaryContainer(true);
                // A hidden user keeps the status icon over the video. Otherwise the icon is hidden
                // only when a surface exists, so a MAIN request without video still shows the
                // placeholder.
                if (this.userItem.notWantSee) {
                    mIvStatusIcon.setVisibility(View.VISIBLE);
                } else if (this.surfaceView != null) {
                    mIvStatusIcon.setVisibility(View.GONE);
                } else {
                    mIvStatusIcon.setVisibility(View.VISIBLE);
                }
                flushBottomUserInfoView(true);

                break;
            // FAIL swaps the status icon for the refresh button and hides the bottom bar.
            case FAIL:
                visibleUserSummaryContainer(false);
                mIvStatusIcon.setVisibility(View.GONE);
                mIvStatusRefreshFrame.setVisibility(View.VISIBLE);
                mIvStatusRefresh.setVisibility(View.VISIBLE);
                mIvStatusRefresh.setImageResource(configRefreshIcon());
                break;
            case OFFLINE:
                visibleUserSummaryContainer(false);
                mIvStatusIcon.setVisibility(View.VISIBLE);
                break;
            case DONT_WANT_SEE:
            case OUT:
            case BANNED:
            case NO_VIDEO:
            case NO_PERMISSION:
                visibleUserSummaryContainer(true);
                mIvStatusIcon.setVisibility(View.VISIBLE);
                // OUT disables the bottom bar's views; the other states in this group enable them.
                if (viewStatus == ViewStatus.OUT) {
                    flushBottomUserInfoView(false);
                } else {
                    flushBottomUserInfoView(true);
                }
                break;
            // Every ViewStatus constant has a case above, so this branch runs only if constants
            // are added.
            default:
                break;
        }
        int resId = configStatusDrawableRes(getContext(), viewStatus, this.type);
        if (resId > 0) {
            mIvStatusIcon.setImageResource(resId);
        }
        // Storing NO_VIDEO for MAIN without a surface keeps isShowing false, and a later MAIN
        // request made after addSurfaceView is not skipped by the equality check.
        if (viewStatus == ViewStatus.MAIN && this.surfaceView == null) {
            this.currentType = ViewStatus.NO_VIDEO;
        } else {
            this.currentType = viewStatus;
        }
    }

    /**
     * The badge shows only when isVip and onlineStatus are both 1. The click listener is
     * reinstalled on each call, and the tip popup is created on first click and not shown again
     * while it is still showing.
     */
    private void setStudentVip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51167, new Class[0], Void.TYPE).isSupported || mIvStudentVip == null) {
            return;
        }

        if (this.userItem.isVip == 1 && this.userItem.onlineStatus == 1) {
            mIvStudentVip.setVisibility(View.VISIBLE);
            mIvStudentVip.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51190, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mVipPopWindow == null) {
                    mVipPopWindow = new TipPopupWindow(getContext());
                }
                if (mVipPopWindow.isShowing()) {
                    return;
                }
                mVipPopWindow.showTip(mIvStudentVip, 3);

            });

        } else {
            mIvStudentVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSpeakLottieView(boolean flag) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51168, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (flag) {
            mTvScore.setVisibility(View.GONE);
            mIvGoldIcon.setVisibility(View.GONE);
            mSpeakAnimationView.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setAnimation(R.raw.yk_hx_live_prologue_mine_count);
            mSpeakAnimationView.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            mSpeakAnimationView.playAnimation();
        } else {
            mTvScore.setVisibility(View.VISIBLE);
            mIvGoldIcon.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setVisibility(View.GONE);
            mSpeakAnimationView.clearAnimation();
            mSpeakAnimationView.cancelAnimation();
            mSpeakAnimationView.setRepeatCount(0);
            mSpeakAnimationView.removeAllAnimatorListeners();
        }
    }

    @Override
    public void showTitle(UserStatusManager.UserItem userItem, String url) {
        if (PatchProxy.proxy(new Object[]{userItem, url}, this, changeQuickRedirect, false, 51169, new Class[]{UserStatusManager.UserItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        super.showTitle(userItem, url);
        if (userItem == null) {
            return;
        }
        L.e("showTitle", userItem.uid + " title: " + userItem.labelId + "url: " + url);
        if (userItem.onlineStatus == 0 || userItem.labelId == 0 || TextUtils.isEmpty(url)) {
            mIvTitle.setVisibility(View.GONE);
            L.e("showTitle", "隐藏");
            return;
        }
        mIvTitle.bind(url, getDefaultLabelId(userItem.labelId), getDefaultLabelId(userItem.labelId));
        mIvTitle.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY);
        mIvTitle.setVisibility(View.VISIBLE);
        L.e("showTitle", "显示");
    }


    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mAddScoreAnimView != null) {
            mAddScoreAnimView.cancelAnimation();
            mAddScoreAnimView.removeAllAnimatorListeners();
        }
        if (mIvStatusIcon != null) {
            this.mIvStatusIcon.setImageResource(R.drawable.yk_hx_place_bg);
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeStatus(ViewStatus.NO_VIDEO);
    }


    private LottieAnimationView hands_up_lottie;

    /**
     * Ignored while the animation view is visible, so repeated calls do not restart it. Old
     * listeners are removed before a new one is added, so only one hide timer is armed per
     * showing. Hiding happens 3000 ms after the animation starts, whatever its length.
     */
    public void showHandsUpLottie() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hands_up_lottie.getVisibility() == View.VISIBLE) {
            return;
        }
        hands_up_lottie.removeAllAnimatorListeners();
        hands_up_lottie.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 51197, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    HxLiveUserAvatarView.this.hands_up_lottie.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51198, new Class[0], Void.TYPE).isSupported) {
                                HxLiveUserAvatarView.this.hands_up_lottie.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);
                }
            }
        });
        hands_up_lottie.setVisibility(View.VISIBLE);
        hands_up_lottie.playAnimation();
    }

    /**
     * Caps the shown value at 99; for example 120 shows "99", 42 shows "42", and a negative value
     * is shown as is.
     */
    public void updateScoreOnly(int score) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(score)}, this, changeQuickRedirect, false, 51173, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mTvScore != null) {
            mTvScore.setText((score >= 99) ? "99" : (score + ""));
        }
    }

    /**
     * The score text always updates to the new count. No animation plays here when the IMC_ROOM
     * switch is 1 for this occupation and course. Otherwise the third argument is the count
     * animated, and only values 1 to 5 pass the two checks below.
     */
    public void updateScore(long ocupationId, long courseId, int oldScroeCnt, int newScroeCnt) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(ocupationId), Long.valueOf(courseId), Integer.valueOf(oldScroeCnt), Integer.valueOf(newScroeCnt)}, this, changeQuickRedirect, false, 51174, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        updateScoreOnly(newScroeCnt);
        if (ClassSwitchHelper.getSwitchValue(ocupationId, courseId, SwitchKey.IMC_ROOM) == 1) {
            return;
        }
        int addCount = oldScroeCnt;
        if (addCount <= 0) {
            return;
        }
        // Matches the range showAddScoreAnimation has resources for; larger counts update the text
        // only.
        if (addCount < 6) {
            showAddScoreAnimation(addCount);
        }
    }

    /**
     * Sets the text to the total, capped at 99, then plays the digit animation for the added
     * amount.
     */
    public void updateIMCSmallClzScore(int addCount, int totalCount) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(addCount), Integer.valueOf(totalCount)}, this, changeQuickRedirect, false, 51175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        updateScoreOnly(totalCount);
        playImcSmallClassAnim(addCount);

    }

    /**
     * Picks one raw Lottie file per count from 1 to 5; any other count is logged and skipped. Any
     * running animation and its listeners are cleared first, so a quick second score restarts
     * cleanly instead of stacking hide callbacks.
     */
    private void showAddScoreAnimation(int addCount) {
        int addScoreRes;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(addCount)}, this, changeQuickRedirect, false, 51176, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (addCount == 1) {
            addScoreRes = R.raw.yk_hx_live_score_animation_view_1;
        } else if (addCount == 2) {
            addScoreRes = R.raw.yk_hx_live_score_animation_view_2;
        } else if (addCount == 3) {
            addScoreRes = R.raw.yk_hx_live_score_animation_view_3;
        } else if (addCount == 4) {
            addScoreRes = R.raw.yk_hx_live_score_animation_view_4;
        } else if (addCount == 5) {
            addScoreRes = R.raw.yk_hx_live_score_animation_view_5;
        } else {
            Log.e("showAddScoreAnimation", "没有相应分数的动画");
            return;
        }
        mAddScoreAnimView.clearAnimation();
        mAddScoreAnimView.cancelAnimation();
        mAddScoreAnimView.setRepeatCount(0);
        mAddScoreAnimView.removeAllAnimatorListeners();
        mAddScoreAnimView.setAnimation(addScoreRes);
        mAddScoreAnimView.setVisibility(View.VISIBLE);
        mAddScoreAnimView.playAnimation();
        // Hides the animation view once the animation finishes, so it does not stay over the tile.
        mAddScoreAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 51199, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    super.onAnimationEnd(animation);
                    HxLiveUserAvatarView.this.mAddScoreAnimView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Shows the score container and builds a new IMCReceiveScorePlugin on each call. The host
     * supplies the container, the animator and the digit drawables, and the animator hides the
     * container when it ends. The context cast requires an Activity.
     */
    private void playImcSmallClassAnim(int score) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(score)}, this, changeQuickRedirect, false, 51177, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        score_animation_layout.setVisibility(View.VISIBLE);
        IMCReceiveScorePlugin IMCPlugin = new IMCReceiveScorePlugin((android.app.Activity) getContext(), new ScoreAnimationHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isScoreVisible() {
                return true;
            }

            @Override
            public int getScoreOffset() {
                return 2131559504;
            }

            @Override
            public ViewGroup getScoreContainer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51201, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return HxLiveUserAvatarView.this.score_animation_layout;
            }

            // Timeline: scale X and Y from 0 to 1 over 500 ms with overshoot. Then, after a 200 ms
            // delay, fade out, move 20 px right and down, and shrink to 0.
            // AnimatorSet.setDuration(500) gives every child of the second set 500 ms, the fade
            // included, so a run lasts about 1200 ms.
            @Override
            public AnimatorSet createScoreAnimator(View scoreView) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{scoreView}, this, changeQuickRedirect, false, 51200, new Class[]{View.class}, AnimatorSet.class);
                if (result.isSupported) {
                    return (AnimatorSet) result.result;
                }
                ObjectAnimator ox = ObjectAnimator.ofFloat(scoreView, "scaleX", new float[]{0f, 1f});
                ObjectAnimator oy = ObjectAnimator.ofFloat(scoreView, "scaleY", new float[]{0f, 1f});
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.setDuration(500L);
                animatorSet1.setInterpolator(new OvershootInterpolator());
                animatorSet1.playTogether(new Animator[]{ox, oy});

                ObjectAnimator ox1 = ObjectAnimator.ofFloat(scoreView, "alpha", new float[]{1f, 0f});
                ox1.setDuration(200L);

                ObjectAnimator oy1 = ObjectAnimator.ofFloat(scoreView, "translationY", new float[]{0f, 20f});
                ObjectAnimator ox2 = ObjectAnimator.ofFloat(scoreView, "translationX", new float[]{0f, 20f});
                ObjectAnimator ox3 = ObjectAnimator.ofFloat(scoreView, "scaleX", new float[]{1f, 0f});
                ObjectAnimator oy2 = ObjectAnimator.ofFloat(scoreView, "scaleY", new float[]{1f, 0f});

                AnimatorSet animatorSet3 = new AnimatorSet();
                animatorSet3.setStartDelay(200);
                animatorSet3.playTogether(new Animator[]{ox1, oy1, ox2, ox3, oy2});
                animatorSet3.setDuration(500L);

                AnimatorSet animatorSet4 = new AnimatorSet();
                animatorSet4.playSequentially(new Animator[]{animatorSet1, animatorSet3});
                // Hides the whole container at the end, which also removes any digits the plugin
                // added to it from view.
                animatorSet4.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 51202, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            HxLiveUserAvatarView.this.score_animation_layout.setVisibility(View.GONE);
                        }
                    }
                });
                return animatorSet4;
            }

            // Maps digits 0 to 9 to drawables; any other value returns 0, meaning no resource.
            @Override
            public int getDigitResId(int digit) {
                switch (digit) {
                    case 0:
                        return R.drawable.yk_hx_live_classroom_dot_number_0;
                    case 1:
                        return R.drawable.yk_hx_live_classroom_dot_number_1;
                    case 2:
                        return R.drawable.yk_hx_live_classroom_dot_number_2;
                    case 3:
                        return R.drawable.yk_hx_live_classroom_dot_number_3;
                    case 4:
                        return R.drawable.yk_hx_live_classroom_dot_number_4;
                    case 5:
                        return R.drawable.yk_hx_live_classroom_dot_number_5;
                    case 6:
                        return R.drawable.yk_hx_live_classroom_dot_number_6;
                    case 7:
                        return R.drawable.yk_hx_live_classroom_dot_number_7;
                    case 8:
                        return R.drawable.yk_hx_live_classroom_dot_number_8;
                    case 9:
                        return R.drawable.yk_hx_live_classroom_dot_number_9;
                    default:
                        return 0;
                }
            }
        });
        IMCPlugin.showScore(score);
    }

    /**
     * Prefers the stored real name and falls back to the LiveContext user name. It does nothing
     * when both are empty; otherwise it needs userItem to be non-null.
     */
    @Override
    public void updateOwnName() {
        String defaultName;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(RealNamePerPreference.getRealname())) {
            defaultName = LiveContext.getInstance().getUserName();
        } else {
            defaultName = RealNamePerPreference.getRealname();
        }
        if (!TextUtils.isEmpty(defaultName)) {
            this.userItem.nickName = defaultName;
            mTvName.setText(defaultName);
        }
    }

    /**
     * Maps true to VISIBLE and false to GONE and touches the view only on a real change.
     * It never fires the visibility callback.
     */
    public void visibleUserSummaryContainerForNonCallback(boolean flag) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51179, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Protects calls made before initLayout has found the bar.
        if (this.mRlBottomUserinfo == null) {
            return;
        }
        int targetVisibility = flag ? View.VISIBLE : View.GONE;
        if (targetVisibility != this.mRlBottomUserinfo.getVisibility())
            this.mRlBottomUserinfo.setVisibility(targetVisibility);
    }

    /**
     * Compares visibility before and after, so the callback fires only on a real change; for
     * example VISIBLE to GONE fires it, while GONE to GONE does not.
     */
    private void visibleUserSummaryContainer(boolean flag) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51180, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.mRlBottomUserinfo == null) {
            return;
        }
        int beforeVisibility = this.mRlBottomUserinfo.getVisibility();
        visibleUserSummaryContainerForNonCallback(flag);
        int afterVisibility = this.mRlBottomUserinfo.getVisibility();
        if (beforeVisibility != afterVisibility && this.onViewVisibilityChangedCallback != null) {
            this.onViewVisibilityChangedCallback.onVisibilityChanged(this.mRlBottomUserinfo);
        }
    }

    public void setOnViewVisibilityChangedCallback(OnVisibilityChangedCallback callback) {
        this.onViewVisibilityChangedCallback = callback;
    }

    /**
     * Maps a status to an overlay drawable: full-size when the type field is 0, the half variant
     * otherwise. MAIN, NO_VIDEO, NO_PERMISSION and DONT_WANT_SEE share the placeholder drawables.
     * FAIL falls to the default and returns 0, so callers leave the icon's image unchanged.
     */
    public int configStatusDrawableRes(Context context, ViewStatus viewStatus, int type) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, viewStatus, Integer.valueOf(type)}, this, changeQuickRedirect, false, 51188, new Class[]{Context.class, ViewStatus.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int resId;
        switch (viewStatus) {
            case MAIN:
                if (this.type == 0) {
                    resId = R.drawable.yk_hx_place_bg;
                    break;
                } else {
                    resId = R.drawable.yk_hx_live_render_right_item_status_half;
                    break;
                }
            case OFFLINE:
                if (this.type == 0) {
                    resId = R.drawable.yk_hx_live_render_right_item_outline;
                } else {
                    resId = R.drawable.yk_hx_live_render_right_item_outline_half;
                }
                break;
            case NO_VIDEO:
            case NO_PERMISSION:
                if (this.type == 0) {
                    resId = R.drawable.yk_hx_place_bg;
                    break;
                } else {
                    resId = R.drawable.yk_hx_live_render_right_item_status_half;
                    break;
                }
            case BANNED:
                if (this.type == 0) {
                    resId = R.drawable.yk_hx_live_render_ban_video;
                    break;
                } else {
                    resId = R.drawable.yk_hx_live_render_ban_video_half;
                    break;
                }
            case DONT_WANT_SEE:
                if (this.type == 0) {
                    resId = R.drawable.yk_hx_place_bg;
                    break;
                } else {
                    resId = R.drawable.yk_hx_live_render_right_item_status_half;
                    break;
                }
            case OUT:
                if (this.type == 0) {
                    resId = R.drawable.yk_hx_live_render_left_item_evenet;
                    break;
                } else {
                    resId = R.drawable.yk_hx_live_render_left_item_evenet_half;
                    break;
                }
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * Overridable hooks: the inner layout inflated by initLayout, the corner radius used by
     * initLayout and addSurfaceView, and the refresh icon used by changeStatus.
     */
    public int configLayoutResId() {
        return R.layout.yk_hx_live_render_right_item_inner_layout;
    }

    public int configRadiusDp() {
        return 8;
    }

    public int configRefreshIcon() {
        return R.drawable.yk_hx_live_classroom_refresh_stu_stream_btn;
    }

    /**
     * Fired from visibleUserSummaryContainer with the bottom bar as its argument.
     */
    public interface OnVisibilityChangedCallback {
        void onVisibilityChanged(View view);
    }

    public ViewGroup getUserSummaryContainer() {
        return mRlBottomUserinfo;
    }

    /**
     * The return of -1 for unknown labels is passed to bind as the fallback and placeholder value.
     */
    private int getDefaultLabelId(int labelId) {
        switch (labelId) {
            case 1:
                return R.drawable.yk_hx_memeda;
            case 2:
                return R.drawable.yk_hx_fire;
            case 3:
                return R.drawable.yk_hx_gift;
            default:
                return -1;
        }
    }

    @Override
    public void addSurfaceView(SurfaceView surfaceView) {
        if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 51181, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.addSurfaceView(surfaceView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51203, new Class[0], Void.TYPE).isSupported) {
                        if (HxLiveUserAvatarView.this.surfaceView != null) {
                            HxLiveUserAvatarView.this.surfaceView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px((float) HxLiveUserAvatarView.this.configRadiusDp())));
                            HxLiveUserAvatarView.this.surfaceView.setClipToOutline(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void removeSurfaceView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51182, new Class[0], Void.TYPE).isSupported && this.surfaceView != null) {
            removeChildView(this.surfaceView);
            this.surfaceView = null;
        }
    }

    @Override
    public void setMicingStatus(int micingStatus) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(micingStatus)}, this, changeQuickRedirect, false, 51183, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setMicingStatus(micingStatus);
            if (this.micingStatus == 1) {
                removeSurfaceView();
                changeStatus(ViewStatus.OFFLINE);
            }
        }
    }

    /**
     * On API 21 and later, the whole view is clipped to a rounded outline, and mainView gets the
     * same radius in pixels.
     */
    public void setRadius(int radius) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(radius)}, this, changeQuickRedirect, false, 51184, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px((float) radius)));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setClipToOutline(true);
            }
            this.mainView.setRadius(DensityUtil.dp2px((float) radius));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51185, new Class[0], Void.TYPE).isSupported) {
            super.onDetachedFromWindow();
            if (this.mAddScoreAnimView != null) {
                this.mAddScoreAnimView.clearAnimation();
                this.mAddScoreAnimView.cancelAnimation();
                this.mAddScoreAnimView.setVisibility(GONE);
            }
        }
    }

    /**
     * Maps a server user record onto the view. A null record means OFFLINE, which changeStatus
     * ignores if no userItem was set before. An online-status of 0 gives OUT. A view not currently
     * showing video asks for MAIN when uniformClose is false and both streamStatus and videoStatus
     * are on, and otherwise falls to NO_VIDEO. A showing view for another user drops to NO_VIDEO
     * when either videoStatus or streamStatus is 0.
     */
    public void flushUserStatus(UserStatusManager.UserItem otherUser, boolean uniformClose, String batchNo) {
        if (PatchProxy.proxy(new Object[]{otherUser, Byte.valueOf(uniformClose ? (byte) 1 : (byte) 0), batchNo}, this, changeQuickRedirect, false, 51186, new Class[]{UserStatusManager.UserItem.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (otherUser == null) {
            changeStatus(ViewStatus.OFFLINE);
            return;
        }
        setData(otherUser);
        if (otherUser.onlineStatus == 0) {
            changeStatus(ViewStatus.OUT);
        } else if (!isShowing()) {
            if (!uniformClose) {
                if (otherUser.streamStatus != 0 && otherUser.videoStatus != 0) {
                    changeStatus(ViewStatus.MAIN);
                    L.e("updateOtherUserStatus", "MAIN " + otherUser.nickName);
                } else {
                    changeStatus(ViewStatus.NO_VIDEO);
                    L.e("updateOtherUserStatus", "NO_VIDEO " + otherUser.nickName);
                }
            } else {
                changeStatus(ViewStatus.NO_VIDEO);
            }
        } else if (otherUser.uid != LiveContext.getInstance().getUid() && (otherUser.videoStatus == 0 || otherUser.streamStatus == 0)) {
            changeStatus(ViewStatus.NO_VIDEO);
        }
        L.e("updateOtherUserStatus", "item: " + otherUser);
        // Runs for every non-null record, even when the status is unchanged; batchNo is passed as
        // the url argument.
        showTitle(otherUser, batchNo);
    }

    // Enables or disables the bottom user info views recursively.
    private void flushBottomUserInfoView(boolean isOnline) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51187, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The anonymous object gives a local helper that can call itself. It captures isOnline and
        // walks the bar depth first; a null bar, as before initLayout, returns at once.
        new Object() {
            void setEnabledRecursive(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51193, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (v == null) {
                    return;
                }
                v.setEnabled(isOnline);
                if (v instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) v;
                    int childNum = viewGroup.getChildCount();
                    if (childNum <= 0) {
                        return;
                    }
                    for (int i = 0; i < childNum; i++) {
                        setEnabledRecursive(viewGroup.getChildAt(i));

                    }
                }
            }
        }.setEnabledRecursive(mRlBottomUserinfo);
    }

}
