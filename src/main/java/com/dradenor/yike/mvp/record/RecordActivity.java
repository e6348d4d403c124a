/*
 * Hosts a recorded-lesson room. onCreate runs the base setup, then either finishes at once when
 * reportDeviceInfo returns true, or restores a saved playback start position into
 * RecordPlayTimeViewModel and builds the room through refreshLayout. onSaveInstanceState writes
 * that position under the same "PLAY_START_POSITION" key that onCreate reads. refreshLayout makes
 * a MixController the roomDelegate and registers two change-room services with the ServiceLocator
 * singleton.
 */
package com.dradenor.yike.mvp.record;

import android.os.Bundle;

import com.baidu.homework.annotation.PageAnnotation;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.viewmodel.RecordPlayTimeViewModel;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.change.DoChangeClassRoomComponentServiceImpl;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.mix.MixController;
import com.dradenor.yike.mvp.mix.change.banxue.BanxueChangeRoomComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.player.PlayControllerComponentService;

/**
 * 录播
 */
@PageAnnotation(name = "recordPage", enabled = true)
public class RecordActivity extends AbsLiveRoomActivity {

    /**
     * Patch hook read by every PatchProxy.proxy call in this class; when the proxy reports
     * isSupported, a patch has handled the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48772, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Returning here skips the state restore and refreshLayout, so no roomDelegate is built
        // for this instance.
        if (reportDeviceInfo()) {
            finish();
            return;
        }
        // Present only if a MixController with a non-null play service existed at save time; for
        // example, a saved value of 12000 becomes startPosition 12000 here, before the room is
        // built.
        if (savedInstanceState != null && savedInstanceState.containsKey("PLAY_START_POSITION")) {
            int startPosition = savedInstanceState.getInt("PLAY_START_POSITION");
            RecordPlayTimeViewModel.get(this).startPosition.setValue(startPosition);
            logger.e("", "save Instance startPos " + startPosition);
        }
        refreshLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 48773, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Only a MixController delegate yields the play service; with any other delegate nothing
        // is saved and the next onCreate restores no position.
        if (roomDelegate instanceof MixController) {
            PlayControllerComponentService service = ((MixController) roomDelegate).registerUserStatusListener();
            if (service != null) {
                outState.putInt("PLAY_START_POSITION", service.getStartPosition());
            }
        }
    }

    @Override
    public void refreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpData mvpData = getMvpData();
        // Each call replaces roomDelegate with a new MixController; the cast below throws if it is
        // not a LiveBasePresenter.
        roomDelegate = new MixController(this, mvpData);
        ((LiveBasePresenter) roomDelegate).onFinish2();
        new DoChangeClassRoomComponentServiceImpl(ServiceLocator.getInstance(), this).register();
        new BanxueChangeRoomComponentServiceImpl(ServiceLocator.getInstance(), this).register();
    }
}
