/*
 * Hosts the permission-check view and its presenter. When the view is inflated, it reads the
 * activity's launch intent into playback or live-room parameters and keeps them in roomParams for
 * the hosting activity's reports. It then builds the presenter from those parameters. The
 * presenter is resumed with the fragment and released when the fragment is destroyed.
 */
package com.dradenor.yike.mvp.plugin.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckPresenter;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.playback.PlaybackParams;

/**
 * 权限Fragment
 */
public class PermissionFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionCheckView checkView;
    private PermissionCheckPresenter presenter;
    /**
     * Public so PermissionActivity can read lesson and course ids; stays null until inflateView
     * runs.
     */
    public RoomDownIntent roomParams;

    /**
     * create a instance of PermissionFragment
     */
    public static PermissionFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 45555, new Class[0],
                PermissionFragment.class);
        if (result.isSupported) {
            return (PermissionFragment) result.result;
        }
        return new PermissionFragment();
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 45556,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        checkView = (PermissionCheckView) findView(R.id.permission_check_view);

        Intent intent = getActivity().getIntent();
        // A playback intent yields PlaybackParams; any other intent is treated as a live-room
        // entry.
        if (RoomDownIntent.isPlaybackIntent(intent)) {
            roomParams = PlaybackParams.fromIntent(intent);
        } else {
            roomParams = LiveRoomEntryParams.fromIntent(intent);
        }
        // The params get the base activity before the presenter is built from them.
        roomParams.setActivity(getBaseActivity());

        presenter = new PermissionCheckPresenter(getActivity(), checkView, roomParams);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45557, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        // presenter is null until inflateView has run, so both resume and release check it first.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45558, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_layout;
    }
}
