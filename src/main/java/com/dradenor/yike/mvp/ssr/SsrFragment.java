/*
 * Builds the SSR page. inflateView creates a LiveFrameyout, adds it to the view found by id, sizes
 * it to the full screen and centres it, then installs the live room component into it. The install
 * call passes the fragment's presenter, user status manager and MvpData fields. getPageContainer
 * hands back the content root. When PatchProxy reports a proxied call as supported, that method
 * returns early or returns the proxy's result.
 */
package com.dradenor.yike.mvp.ssr;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.display.DisplayMetricsHelper;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;

public class SsrFragment extends BasePageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in inflateView and null before that runs.
     */
    private LiveFrameyout liveFrame;

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 49917, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported)
            return;
        liveFrame = new LiveFrameyout(getContext());

        ((ViewGroup) getView(2131363183)).addView(liveFrame);
        // The id must be set before install runs, because install finds this same frame again by
        // looking up this id.
        liveFrame.setId(R.id.mvp_live_container);

        Size size = ScreenUtil.getScreenSize();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveFrame.getLayoutParams();
        // Falls back to match-parent params when none are attached; width and height are
        // overwritten just below.
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.gravity = Gravity.CENTER;
        params.width = size.getWidth();
        params.height = size.getHeight();
        liveFrame.setLayoutParams(params);

        SsrLiveRoomComponent.install((ViewGroup) getView(R.id.mvp_live_container), videoPresenter, userStatusManager, mvpData, mvpData.courseId, mvpData.lessonId, mvpData.preLoadData, mvpData.useX5Kit);
        onLayoutReady();
        DisplayMetricsHelper.logScreenMetrics(getActivity());
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public ViewGroup getPageContainer(int screenType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(screenType)}, this, changeQuickRedirect, false, 49918, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // screenType is not used, so the same root is returned for any value.
        return (ViewGroup) getView(R.id.mvp_content_root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_room_layout;
    }

    private void onLayoutReady() {
    }

    /** The view with this id in the page's root view ({@link #findView}). */
    public <T extends View> T getView(int id) {
        return findView(id);
    }
}
