package com.dradenor.yike.mvp.host.control;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.windoworder.CommandHost;

/**
 * Controller contract for the live room. As a CommandHost it also takes commands.
 */
public interface LiveRoomController extends CommandHost {

    BasePageFragment getPageFragment();

    void hideLoading();

    void showLoading();

    MvpData getMvpData();

    MvpVideoPlayerPresenter getVideoPresenter();

    void onPause();

    UserStatusManager getUserStatusManager();

    void setPlaying(boolean playing);

    void setFullScreen(boolean isFullScreen);

    void setAudioEnabled(boolean isMicroEnable);

    /**
     * The signature matches Activity.onKeyDown, so a host can forward key events along with the
     * handled flag.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    LiveControlBar getControlBar();

    void release();

    ViewGroup findViewGroup(int id);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
