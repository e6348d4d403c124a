/*
 * Gathers the live-room collaborators for class fragments. In onCreate it treats the host activity
 * as an MvpHost and reads the controller, video presenter, MvpData and user status manager from
 * it. All these fields stay null until onCreate has run.
 */
package com.dradenor.yike.mvp.page;

import android.os.Bundle;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public abstract class BaseClassFragment extends LiveBaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public MvpHost componentHost;
    public LiveRoomController roomHost;
    /**
     * 数据中心
     */
    public MvpData mvpData;
    /**
     * 学生状态管理
     */
    public UserStatusManager userStatusManager;

    /**
     * 视频界面的Presenter
     */
    public MvpVideoPlayerPresenter videoPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42106, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The host activity must implement MvpHost, or this cast throws. The order matters:
        // roomHost comes from componentHost, and videoPresenter comes from roomHost.
        componentHost = (MvpHost) getBaseActivity();
        roomHost = componentHost.getController();
        videoPresenter = roomHost.getVideoPresenter();
        mvpData = componentHost.getMvpData();
        userStatusManager = mvpData.mUserStatusManager;
    }

}
