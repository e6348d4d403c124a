/*
 * A full-size overlay that shows the player's state: hidden, an animated loading block, or visible
 * with the loading block hidden for errors. Construction inflates the status layout into the view
 * and finds its root, loading block and animated image. showPlayStatus stores the status, sets the
 * visibility of the view and loading block, starts or stops the frame animation, and reports the
 * status to the listener given to setListener.
 */
package com.baidu.homework.activity.live.video;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.homework.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayerStatusLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mImageView;
    private LinearLayout mPlayLoadingLayout;
    private View.OnClickListener mRetryListener;
    private StatusChangeListener mChangeListener;
    private View mLoadRootView;

    /**
     * Starts as STATUS_HIDE and is written only in showPlayStatus, so getStatus returns the last
     * status that was shown.
     */
    private PlayerStatus mPlayerSurfaceStatus = PlayerStatus.STATUS_HIDE;

    public enum PlayerStatus {
        STATUS_HIDE,
        STATUS_LOADING,
        STATUS_ERROR;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public void setBackGroundColor(int color){
        // When PatchProxy reports the call as supported, the redirected implementation has already
        // run and the local body is skipped; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2986, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mLoadRootView is the live_loading_tip view found in initView; the check skips the colour
        // when that view was not found.
        if(null != mLoadRootView){
            mLoadRootView.setBackgroundColor(color);
        }

    }



    public interface StatusChangeListener {
        void onStatusChanged(PlayerStatus status);
    }

    public PlayerStatusLayout(Context context) {
        super(context);
        initView();
    }

    public PlayerStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true the layout's views become children of this FrameLayout and the
        // returned view is this one, so the lookups search the inflated tree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.v_live_play_status_err, this, true);
        this.mPlayLoadingLayout = (LinearLayout) v.findViewById(R.id.live_loading_layout);
        this.mLoadRootView = v.findViewById(R.id.live_loading_tip);
        this.mImageView = (ImageView) v.findViewById(R.id.live_player_loading);
    }

    public void setListener(OnClickListener listener, StatusChangeListener changeListener) {
        this.mRetryListener = listener;
        this.mChangeListener = changeListener;
    }

    public PlayerStatus getStatus() {
        return mPlayerSurfaceStatus;
    }

    public void showPlayStatus(PlayerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 2988, new Class[]{PlayerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call first makes the overlay visible and hides the loading block, then the switch
        // narrows it: HIDE stops the frames and hides the whole view, LOADING shows the block and
        // starts the frames, and ERROR leaves the overlay visible with the block hidden.
        this.mPlayerSurfaceStatus = status;
        AnimationDrawable drawable = (AnimationDrawable) mImageView.getDrawable();
        this.setVisibility(View.VISIBLE);
        mPlayLoadingLayout.setVisibility(View.GONE);
        switch (status) {
            case STATUS_HIDE:
                if (null != drawable) {
                    drawable.stop();
                }
                this.setVisibility(View.GONE);
                break;
            case STATUS_LOADING:
                mPlayLoadingLayout.setVisibility(View.VISIBLE);
                if (null != drawable) {
                    drawable.start();
                }
                break;
        }
        // The listener is told on every call, even when the status has not changed.
        if (mChangeListener != null) {
            mChangeListener.onStatusChanged(status);
        }
    }

}
