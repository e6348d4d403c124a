/*
 * Extends RecyclerPullView with its own footer layout and styling, a 44dp footer height once the
 * list reports no more data, and the same disallow-intercept tracking as MainGTCPtrFrameLayout, so
 * a child can keep a drag for the rest of a gesture. Most methods first pass their call to
 * PatchProxy and return early when isSupported is true.
 */
package com.dradenor.yike.home.gtc2.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.ui.list.RecyclerPullView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainGTCRecyclerPullView extends RecyclerPullView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MainGTCRecyclerPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainGTCRecyclerPullView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The footer layout must be inflated by initView(int) before mFooterMoreView is styled;
        // its text then gets a fixed ARGB color at 10sp.
        initView(R.layout.listview_footer);
        mFooterMoreView.setTextColor(0xffa4abb0);
        mFooterMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    private boolean disallowInterceptTouchEvent = false;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (PatchProxy.proxy(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36797, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Records the last request so dispatchTouchEvent can route later events of the gesture.
        this.disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 36798, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Clearing on ACTION_UP or ACTION_CANCEL keeps a child's disallow request from outliving
        // the gesture; the ending event itself takes the normal path.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false);
        }
        // While the flag is set, events go to superDispatchTouchEvent instead of
        // RecyclerPullView's own dispatchTouchEvent.
        if (disallowInterceptTouchEvent) {
            return superDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setDataStatus(DataStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 36799, new Class[]{DataStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // super runs first so the base class has applied the status before the footer height is
        // changed.
        super.setDataStatus(status);
        // Fixed footer height once there is no more data
        if (status == DataStatus.LIST_NO_MORE) {
            // DensityUtil.dipToPx turns 44dp into pixels; no other status sets the height back, so
            // it stays after the list later reports other states.
            ViewGroup.LayoutParams lp = mFooterLayout.getLayoutParams();
            lp.height = DensityUtil.dipToPx(44.0F);
            mFooterLayout.setLayoutParams(lp);
        }

    }


}
