/*
 * Adds exactly one live-room component to liveFrameyout after the base view setup, choosing it by
 * mvpData.liveType.
 */
package com.dradenor.yike.mvp.hx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.imc.IMCLiveRoomComponent;
import com.dradenor.yike.mvp.page.AbsInClassFragment;

public class HxInClassFragment extends AbsInClassFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setupViews();
        // A liveType of 8 installs HxHalfLiveRoomComponent, 10 installs IMCLiveRoomComponent, and
        // any other value installs HxLiveLiveRoomComponent.
        if (mvpData.liveType == 8) {
            HxHalfLiveRoomComponent.install(liveFrameyout, videoPresenter, userStatusManager,
                    mvpData);
        } else if (mvpData.liveType == 10) {
            IMCLiveRoomComponent.install(liveFrameyout, videoPresenter, userStatusManager, mvpData);
        } else {
            HxLiveLiveRoomComponent.install(liveFrameyout, videoPresenter, userStatusManager,
                    mvpData);
        }
    }
}
