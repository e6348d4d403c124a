/*
 * Extends the PtrFrameLayout pull-to-refresh container so it installs its own MainGTCPtrHeader as
 * both header view and UI handler, and forwards a state listener to that header. It also tracks
 * whether a child asked it not to intercept touches; while that holds, dispatchTouchEvent skips
 * the pull handling for the rest of the gesture.
 */
package com.dradenor.yike.home.gtc2.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainGTCPtrFrameLayout extends PtrFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MainGTCPtrStateListener mMainGTCPtrClassicState;
    private MainGTCPtrHeader mPtrClassicHeader;
    private boolean disallowInterceptTouchEvent = false;

    public MainGTCPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public MainGTCPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainGTCPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The header must be registered with addPtrUIHandler as well as set as header view, or it
     * would not get the reset, prepare, begin, complete and position callbacks that drive its
     * icons and listener.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MainGTCPtrHeader header = new MainGTCPtrHeader(getContext());
        this.mPtrClassicHeader = header;
        setHeaderView(header);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public MainGTCPtrHeader getHeader() {
        return mPtrClassicHeader;
    }

    public void setLastUpdateTimeKey(String label) {

    }

    public void setLastUpdateTimeFooterKey(String label) {

    }

    public void setLastUpdateTimeRelateObject(Object obj) {
    }

    public void setLastUpdateTimeFooterRelateObject(Object obj) {
    }

    /**
     * The listener lives in the header, which makes the callbacks; with no header the call has no
     * effect.
     */
    public void setPtrClassicState(MainGTCPtrStateListener mPtrClassicState) {
        if (PatchProxy.proxy(new Object[]{mPtrClassicState}, this, changeQuickRedirect, false, 36780, new Class[]{MainGTCPtrStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setPtrClassicState(mPtrClassicState);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (PatchProxy.proxy(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36781, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag mirrors the last request so dispatchTouchEvent can route later events of the
        // gesture.
        this.disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 36782, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // ACTION_UP or ACTION_CANCEL clears the flag before it is checked, so a child's disallow
        // request lasts at most one gesture and the ending event itself takes the normal path.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false);
        }
        // dispatchTouchEventSupper hands the event to the plain ViewGroup dispatch, bypassing
        // PtrFrameLayout's pull handling, so a child that disallowed interception keeps the drag.
        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
