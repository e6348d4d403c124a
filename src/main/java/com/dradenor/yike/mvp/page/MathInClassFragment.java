/*
 * Chooses which math live room component to install into the page_component container once the
 * base views are set up: the half-screen room for live type 7, otherwise the full room.
 */
package com.dradenor.yike.mvp.page;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MathInClassFragment extends AbsInClassFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setupViews();
        // 直播类型 7 为半屏直播间
        if (mvpData.liveType == 7) {
            MathHalfLiveRoomComponent.install((ViewGroup) findView(R.id.page_component), videoPresenter, userStatusManager, mvpData);
        } else {
            MathLiveRoomComponent.install((ViewGroup) findView(R.id.page_component), videoPresenter, userStatusManager, mvpData);
        }
    }
}
