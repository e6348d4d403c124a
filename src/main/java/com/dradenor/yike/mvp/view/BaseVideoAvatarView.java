package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * An avatar that can show a user's video: the stream's surface goes into {@link #mSurfaceLayout},
 * the subclass draws the rest (name, title, status covers).
 *
 * @param <T> the states the avatar shows
 */
public abstract class BaseVideoAvatarView<T> extends BaseAvatarView<T> {
    /** Mic status: 1 on the mic elsewhere, 2 on the mic in this view, 0 not on the mic. */
    public static final int MICING_NONE = 0;

    /** Holds the video surface. */
    public FrameLayout mSurfaceLayout;
    protected RCRelativeLayout mRcRelativeLayout;
    protected RCRelativeLayout mNameRelativeLayout;
    protected LottieAnimationView hands_up_lottie;
    public SurfaceView surfaceView;
    public long uid;
    public String streamId;
    public int micingStatus;
    protected boolean isMine;
    /** This user is on the mic. */
    protected boolean micing;

    public BaseVideoAvatarView(Context context) {
        this(context, null);
    }

    public BaseVideoAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the view's children; the base adds the surface holder. */
    @Override
    public void initLayout() {
        mSurfaceLayout = new FrameLayout(mContext);
        addView(mSurfaceLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setData(UserStatusManager.UserItem item) {
        super.setData(item);
        if (item != null) {
            uid = item.uid;
            streamId = item.streamId;
        }
    }

    /** Forgets the user and drops the video. */
    public void clearData() {
        removeSurfaceView();
        userItem = null;
        uid = 0;
        streamId = null;
    }

    /** Puts the stream's surface in the view. */
    public void addSurfaceView(SurfaceView view) {
        if (view == null || mSurfaceLayout == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != mSurfaceLayout) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            mSurfaceLayout.removeAllViews();
            mSurfaceLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        surfaceView = view;
    }

    public void removeSurfaceView() {
        if (mSurfaceLayout != null) {
            mSurfaceLayout.removeAllViews();
        }
        surfaceView = null;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void removeChildView(View child) {
        if (child != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    public void setMicingStatus(int status) {
        micingStatus = status;
    }

    public void setMicing(boolean micing) {
        this.micing = micing;
    }

    public boolean isMicing() {
        return micing;
    }

    /** The primary-school speaking mic: open now, and whether it was open before. */
    public void setPrimaryMicState(boolean open, boolean lastOpen) {
        setMicing(open);
    }

    /** On the mic together with other students. */
    public void setMultiLinkMic(boolean state) {
        setMicing(state);
    }

    /** On the mic alone (personal speech). */
    public void setPersonalLinkMic(boolean state) {
        setMicing(state);
    }

    /** Removes the tip that covers the view while the user is on the mic. */
    public void removeCoverMicTipView() {
    }

    /** Back to the state before any user was shown. */
    @Override
    public void reset() {
        clearData();
        super.reset();
        micingStatus = MICING_NONE;
    }

    @Override
    public void release() {
        removeSurfaceView();
        super.release();
    }
}
