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

    void removePageFragment();

    void releaseResources();

    void onHomeKeyCallback();

    void dispatchHomeKey();

    void muteTeacherStream(boolean mute);

    /** The room's automatic full-screen state. */
    FullScreen getFullScreen();

    /** Runs when a courseware container shows its first video frame; null when the room needs none. */
    FrameCompatHandler getFrameCompatHandler();

    /** Turns the courseware to a page. */
    PageController getPageController();

    void setEmptyState(boolean isEmpty);

    void setRecoverPending(boolean pending);

    /** Holds the room still while the classroom is switched; {@link #finishSwitch()} lets it go on. */
    void prepareSwitch();

    void finishSwitch();

    default MvpVideoPlayerPresenter getVideoPlayerPresenter() {
        return getVideoPresenter();
    }

    /** The room's data: ids of the lesson, room and group. */
    default MvpData getRoomInfo() {
        return getMvpData();
    }

    default UserStatusManager getUserInfoService() {
        return getUserStatusManager();
    }

    default UserStatusManager getStatusManager() {
        return getUserStatusManager();
    }

    interface FrameCompatHandler {
        void onFirstFrame(Object container);
    }

    interface PageController {
        void selectPage(int pageId);
    }

    /**
     * Full screen that the room entered by itself (an interactive question opened it), so it may
     * also leave it by itself.
     */
    abstract class FullScreen {
        public boolean autoFullScreen;

        public abstract void exitFullScreen();
    }
}
