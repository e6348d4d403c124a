/*
 * In-class page for the mix room. It places its pages in the bottom area of the room layout and
 * installs the mix live-room component. getPageContainer ignores the index and returns the bottom
 * layout from the RoomLayoutApi service, or null when that service is not registered. setupViews
 * runs the base setup first, then installs the component with fields inherited from the base
 * class, and finally looks up the live frame layout inside the frame container.
 */
package com.dradenor.yike.mvp.mix.page;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.page.AbsInClassFragment;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

public class MixInClassFragment extends AbsInClassFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ViewGroup getPageContainer(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 41226, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        RoomLayoutApi roomLayoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
        if (roomLayoutApi == null) {
            return null;
        }
        return roomLayoutApi.getBottomLayout();
    }

    @Override
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base setup runs before install, which receives frameContainer, videoPresenter,
        // userStatusManager and mvpData from the base class.
        super.setupViews();
        MixLiveRoomComponent.install(this.frameContainer, this.videoPresenter, this.userStatusManager, this.mvpData);
        this.liveFrameyout = (ViewGroup) this.frameContainer.findViewById(2131363275);
    }
}
