/*
 * Group-division fragment created through newInstance. When the base fragment inflates its view,
 * it reads the room entry parameters from the hosting activity's intent. It then builds a
 * GroupPresenter over a frame in its layout and starts the group-info request. roomInfo is public
 * and is read by GroupActivity for its reports.
 */
package com.dradenor.yike.mvp.plugin.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

public class GroupFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger11 = new Logger("ERLog_group", true);
    private GroupPresenter presenter;
    public LiveRoomEntryParams roomInfo;

    public static GroupFragment newInstance() {
        // A patch may supply the instance; otherwise a plain new fragment is returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44578, new Class[0], GroupFragment.class);
        if (result.isSupported) {
            return (GroupFragment) result.result;
        }
        return new GroupFragment();
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 44579, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // roomInfo stays null until this line, which is why GroupActivity null-checks it before
        // every report.
        roomInfo = LiveRoomEntryParams.fromIntent(getActivity().getIntent());
        roomInfo.setActivity(getBaseActivity());
        FrameLayout container2 = (FrameLayout) findView(2131364796);
        presenter = new GroupPresenter(roomInfo, container2);
        // The presenter is registered under its own class before its request starts.
        addPresenter(presenter.getClass(), presenter);
        presenter.requestGroupInfo();
    }

    @Override
    public int getLayoutId() {
        // Layout id of this page; it holds the frame that the presenter is given.
        return 2131559422;
    }

}
