/*
 * Live room activity that, after its parent's setup, either finishes at once when reportDeviceInfo
 * returns true or builds a room controller. refreshLayout chooses the controller from the MvpData
 * live type and stores it in the inherited roomDelegate. It reports not-recommended devices in two
 * of its three branches, calls onFinish2 on the controller and registers a classroom-change
 * component service.
 */
package com.dradenor.yike.mvp;

import android.os.Bundle;

import com.baidu.homework.annotation.PageAnnotation;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.change.DoChangeClassRoomComponentServiceImpl;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.hx.HxMvpController;
import com.dradenor.yike.mvp.mathimpl.MathMvpController;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.ssr.SsrController;
import com.dradenor.yike.mvp.util.DeviceChecker;

@PageAnnotation(pageName = "livePage", needLogin = true)
public class MvpMainActivity extends AbsLiveRoomActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37239, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A true result finishes the activity before any controller exists, so refreshLayout never
        // runs for it.
        if (reportDeviceInfo()) {
            this.finish();
            return;
        }
        // The toast is only a notice; layout still proceeds.
        if (LiveContext.isInLiveRoom()) {
            ToastUtil.showToast("直播间");
        }
        refreshLayout();
    }

    @Override
    public void refreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every controller built below is cast to LiveBasePresenter after the branch, so a new
        // controller type must extend it or a ClassCastException follows.
        MvpData mvpData = getMvpData();
        boolean isNotRecommend = DeviceChecker.isNotRecommendedSupportDevice(this);
        // An HX type with liveType 9 gets SsrController, any other HX type gets HxMvpController,
        // and every non-HX type gets MathMvpController. The SSR branch sends no
        // not-recommended-device event.
        if (RoomData.isHxType(mvpData.liveType)) {
            if (9 == mvpData.liveType) {
                roomDelegate = new SsrController(this, mvpData);
            } else {
                roomDelegate = new HxMvpController(this, mvpData);
                if (isNotRecommend) {
                    EventTracker2.track(LiveStatEvents.englishNotRecommendedDeviceTrack);
                }
            }
        } else {
            roomDelegate = new MathMvpController(this, mvpData);
            if (isNotRecommend) {
                EventTracker2.track(LiveStatEvents.decimalNotRecommendedDeviceTrack);
            }
        }
        ((LiveBasePresenter) roomDelegate).onFinish2();
        // Runs on every refreshLayout call, so each call registers another instance.
        new DoChangeClassRoomComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this).register();
    }
}
