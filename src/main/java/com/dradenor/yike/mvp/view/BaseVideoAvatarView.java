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
import com.syronix.common.logger.Logger;

/**
 * An avatar that can show a user's video: the stream's surface goes into {@link #mSurfaceLayout},
 * the subclass draws the rest (name, title, status covers) and switches between its states in
 * {@link #changeStatus(Object)}. The layout is built when the view is created.
 */
public abstract class BaseVideoAvatarView extends FrameLayout {
    /** Mic status: 1 on the mic elsewhere, 2 on the mic in this view, 0 not on the mic. */
    public static final int MICING_NONE = 0;

    protected final Context mContext;
    protected final Logger log = new Logger("AvatarView", true);
    /** Holds the video surface. */
    public FrameLayout mSurfaceLayout;
    protected RCRelativeLayout mRcRelativeLayout;
    protected RCRelativeLayout mNameRelativeLayout;
    protected LottieAnimationView hands_up_lottie;
    public SurfaceView surfaceView;
    public UserStatusManager.UserItem userItem;
    public long uid;
    public String streamId;
    /** The state shown; its type is the subclass's state enum. */
    public Object currentType;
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
        mContext = context;
        initLayout();
    }

    /** Builds the view's children; the base adds the surface holder. */
    public void initLayout() {
        mSurfaceLayout = new FrameLayout(mContext);
        addView(mSurfaceLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Switches to one of the subclass's states. */
    public abstract void changeStatus(Object status);

    /** Whether the user's video is shown. */
    public abstract boolean isShowing();

    public Object getStudenStatus() {
        return currentType;
    }

    public void setData(UserStatusManager.UserItem item) {
        userItem = item;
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

    /** Shows the user's title (label) icon; the subclass draws it. */
    public void showTitle(UserStatusManager.UserItem item, String labelUrl) {
        if (item != null) {
            userItem = item;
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

    /** Shows or hides the speaking animation. */
    public void updateSpeakLottieView(boolean speaking) {
    }

    /** Removes the tip that covers the view while the user is on the mic. */
    public void removeCoverMicTipView() {
    }

    /** Redraws this student's own name. */
    public void updateOwnName() {
    }

    /** Back to the state before any user was shown. */
    public void reset() {
        clearData();
        currentType = null;
        micingStatus = MICING_NONE;
    }

    public void release() {
        removeSurfaceView();
    }
}
