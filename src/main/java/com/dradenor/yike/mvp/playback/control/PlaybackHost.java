/*
 * Lists the calls a playback page offers on top of LiveRoomCallback: page containers by index, web
 * view and H5 message wiring, interaction results and stage positions, title and state updates,
 * and access to the controller, control bar and capture options.
 */
package com.dradenor.yike.mvp.playback.control;

import android.view.ViewGroup;

import com.baidu.homework.activity.live.base.LiveRoomCallback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.capture.CaptureController;

import java.util.ArrayList;

public interface PlaybackHost extends LiveRoomCallback {
    /**
     * Returns the container for the page at the given index, for use alongside
     * getCurrentPageIndex.
     */
    ViewGroup getPageContainer(int pageIndex);

    void setWebViewListener(HybridWebView.WebViewCallback listener);

    void setPptPlugin(PPTPlugin pptPlugin);

    void showInteractResult(String content, InteractResultInfo.InteractResultBuilder builder);

    void dispatchH5Message(String command, String message);

    void setStagePositions(ArrayList<PkStageOnActionBean.PositionBean> list, HybridWebView.WebViewCallback listener);

    void setInteractEnabled(boolean enable);

    void updateTitle(String title);

    /**
     * Gives the controller that drives this host's player.
     */
    PlaybackController getPlaybackController();

    void resetState();

    int getCurrentPageIndex();

    boolean isPaused();

    BaseControlBar getControlBar();

    CaptureController getCaptureOptions();
}
