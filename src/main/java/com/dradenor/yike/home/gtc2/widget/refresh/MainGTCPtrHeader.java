/*
 * Draws the pull-to-refresh header: a pull icon whose background steps through a list of frames as
 * the user drags, and a refreshing icon that plays an AnimationDrawable while a refresh runs.
 * PtrFrameLayout calls the PtrUIHandler methods as a refresh moves through its stages, and each
 * one switches the two icons and relays the stage to the optional MainGTCPtrStateListener. Most
 * methods first pass their call to PatchProxy and return early when isSupported is true.
 */
package com.dradenor.yike.home.gtc2.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MainGTCPtrHeader extends FrameLayout implements PtrUIHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Frame resource ids at indexes 0 to n - 1, filled once from a typed array;
     * showPullDownProgress picks one by pull distance.
     */
    private final SparseArray<Integer> pullDrawables = new SparseArray<>();

    protected ImageView mPullDownIcon;
    protected ImageView mUpRefreshIcon;
    private MainGTCPtrStateListener mMainGTCPtrClassicState;
    /**
     * Pull distance in pixels at which the last frame is reached.
     */
    private int mUpdateHeight;

    public MainGTCPtrHeader(Context context) {
        super(context);
        initViews(context, null);
    }

    public MainGTCPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MainGTCPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 36783, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        View header = View.inflate(context, R.layout.listview_header, this);
        mPullDownIcon = (ImageView) header.findViewById(R.id.pull_icon);
        mUpRefreshIcon = (ImageView) header.findViewById(R.id.refreshing_icon);
        mUpdateHeight = getResources().getDimensionPixelSize(R.dimen.base_ui_dimen_44);
        // initAnimDrawable and resetView use both icons, so they must run after the lookups above.
        initAnimDrawable(context);
        resetView();
    }

    public void initAnimDrawable(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36784, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mPullDownIcon.setBackgroundResource(R.drawable.pull_drawable_orginal);

        // An entry with no resource reads as id 0; recycle releases the typed array once the ids
        // are copied.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.base_ui_shape_drawable_list_listview_header);
        for (int i = 0; i < typedArray.length(); i++) {
            pullDrawables.put(i, typedArray.getResourceId(i, 0));
        }
        typedArray.recycle();
    }

    /**
     * Back to the idle look: pull icon shown, refreshing icon hidden and its animation stopped if
     * one was ever loaded.
     */
    private void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPullDownIcon.setVisibility(View.VISIBLE);

        mUpRefreshIcon.setVisibility(View.GONE);

        showProgress(false);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 36786, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        resetView();
        if (mMainGTCPtrClassicState != null) {
            mMainGTCPtrClassicState.onReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 36787, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mMainGTCPtrClassicState != null) {
            mMainGTCPtrClassicState.onRefreshPrepare();
        }
        // Prepare only makes sure the pull icon is showing; its frame is chosen by position
        // changes.
        mPullDownIcon.setVisibility(View.VISIBLE);

        mUpRefreshIcon.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 36788, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mMainGTCPtrClassicState != null) {
            mMainGTCPtrClassicState.onRefreshBegin();
        }
        // The icons swap and the refreshing animation starts; showProgress loads its drawable on
        // the first refresh.
        mPullDownIcon.setVisibility(View.GONE);

        mUpRefreshIcon.setVisibility(View.VISIBLE);
        showProgress(true);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The single-argument callback always reports completion.
        onUIRefreshComplete(frame, true);
    }

    public void onUIRefreshComplete(PtrFrameLayout frame, boolean b) {
        if (PatchProxy.proxy(new Object[]{frame, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36789, new Class[]{PtrFrameLayout.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With false nothing changes: the listener is not told and the icons keep their refreshing
        // state until onUIReset.
        if (!b) {
            return;
        }

        if (mMainGTCPtrClassicState != null) {
            mMainGTCPtrClassicState.onRefreshComplete();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (PatchProxy.proxy(new Object[]{frame, new Byte(isUnderTouch ? (byte) 1 : (byte) 0), new Byte(status), ptrIndicator}, this, changeQuickRedirect, false, 36790, new Class[]{PtrFrameLayout.class, Boolean.TYPE, Byte.TYPE, PtrIndicator.class}, Void.TYPE).isSupported) {
            return;
        }
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // The listener gets the previous position from getLastPosY as currentHeight and the
        // refresh offset as maxHeight.
        if (mMainGTCPtrClassicState != null) {
            mMainGTCPtrClassicState.onPullPositionChanged(lastPos, mOffsetToRefresh);
        }

        // The frame is chosen from the same previous position.
        showPullDownProgress(lastPos);

        // The branches detect the pull crossing the refresh offset, for example offset 100 with
        // last 105 and current 95 takes the first branch and the reverse takes the second; each
        // acts only while the finger is down and the status is PTR_STATUS_PREPARE.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }

    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 36791, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        frame.isPullToRefresh();
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 36792, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        frame.isPullToRefresh();
    }

    /**
     * Maps pull distance to a frame: scale is |positionY| / mUpdateHeight capped at 1, times the
     * frame count, truncated, then lowered by one when above zero. With 10 frames and
     * mUpdateHeight 88, positionY 44 gives 5 and so index 4, positionY 300 gives index 9, and
     * positionY 0 or 5 gives index 0. Nothing happens while the pull icon is hidden or no frames
     * were loaded.
     */
    public void showPullDownProgress(int positionY) {
        if (PatchProxy.proxy(new Object[]{new Integer(positionY)}, this, changeQuickRedirect, false, 36793, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mPullDownIcon.getVisibility() == View.VISIBLE && pullDrawables.size() != 0) {
            try {

                int drawableCount = pullDrawables.size();
                float scale = Math.abs(positionY) / (float) mUpdateHeight;
                if (scale > 1) {
                    scale = 1;
                }
                drawableCount = (int) (drawableCount * scale);
                if (drawableCount > pullDrawables.size()) {
                    drawableCount = pullDrawables.size();
                }

                if (drawableCount > 0) {
                    drawableCount -= 1;
                }

                Integer id = pullDrawables.get(drawableCount);

                setViewDrawable(mPullDownIcon, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The refreshing icon's background must be an AnimationDrawable or none; the first show sets
     * it from a resource and reads it back, and later shows restart the same one. Hiding stops it
     * only if it was ever loaded.
     */
    public void showProgress(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36794, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AnimationDrawable refreshingAnim = (AnimationDrawable) mUpRefreshIcon.getBackground();
        if (show) {
            if (refreshingAnim == null) {
                setViewDrawable(mUpRefreshIcon, R.drawable.base_ui_shape_drawable_list_listview_header_up_refreshing);
                refreshingAnim = (AnimationDrawable) mUpRefreshIcon.getBackground();
            }

            refreshingAnim.start();
        } else {
            if (refreshingAnim != null)
                refreshingAnim.stop();
        }
    }

    /**
     * A null view is ignored, and an OutOfMemoryError while loading the resource is printed
     * instead of thrown.
     */
    public void setViewDrawable(ImageView view, int drawable) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(drawable)}, this, changeQuickRedirect, false, 36795, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            try {
                view.setBackgroundResource(drawable);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null is allowed; every callback checks for it before use.
     */
    public void setPtrClassicState(MainGTCPtrStateListener mPtrClassicState) {
        this.mMainGTCPtrClassicState = mPtrClassicState;
    }
}
