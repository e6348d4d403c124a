/*
 * Builds the in-class page. inflateView looks up the frame container, adds a LiveFrameyout to it
 * sized to the screen and centered, then calls the empty setupViews hook for subclasses and logs
 * the screen metrics. getPageContainer returns the same handout container whatever index is asked
 * for.
 */
package com.dradenor.yike.mvp.page;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.display.DisplayMetricsHelper;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;

public abstract class AbsInClassFragment extends BasePageFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected FrameLayout frameContainer;
    protected ViewGroup liveFrameyout;

    @Override
    public void inflateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
        // If a Robust redirect is installed and reports the call as supported, the whole body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 42094, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must come first, because setupFrameyout adds its child to this container. If the
        // inflated layout has no such id, the field stays null.
        frameContainer = (FrameLayout) findView(R.id.live_inclass_frameContainer);
        setupFrameyout();
        setupViews();
        DisplayMetricsHelper.logScreenMetrics(getActivity());
    }

    public void setupFrameyout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The child gets the lc_promote_bg_layout id only after it joins the container, so
        // findViewById calls made on the page from here on can reach it.
        liveFrameyout = new LiveFrameyout(getContext());
        frameContainer.addView(liveFrameyout);
        liveFrameyout.setId(R.id.lc_promote_bg_layout);
        // Width and height are set to the pixel size reported by ScreenUtil rather than to
        // match-parent, so the child keeps the screen's size even when the container's size
        // differs; gravity CENTER places it in the middle of the container.
        Size screenSize = ScreenUtil.getScreenSize();
        FrameLayout.LayoutParams layoutParms = (FrameLayout.LayoutParams) liveFrameyout.getLayoutParams();
        // A FrameLayout normally gives a child default params when it is added. This branch covers
        // a missing value, and its match-parent sizes are overwritten right below.
        if (layoutParms == null) {
            layoutParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParms.width = screenSize.getWidth();
        layoutParms.height = screenSize.getHeight();
        layoutParms.gravity = Gravity.CENTER;
        liveFrameyout.setLayoutParams(layoutParms);
    }

    /**
     * pageIndex is not used here: every index maps to the lc_handout_container view.
     */
    @Override
    public ViewGroup getPageContainer(int pageIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, changeQuickRedirect, false, 42096, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        return (ViewGroup) findView(R.id.lc_handout_container);
    }

    /**
     * Hook for subclasses. It runs after frameContainer and liveFrameyout are set, so overrides
     * can use both.
     */
    public void setupViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_inclass_page;
    }

    @Override
    public void onPageReady() {
    }
}
