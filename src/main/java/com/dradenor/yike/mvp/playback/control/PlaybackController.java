package com.dradenor.yike.mvp.playback.control;

import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;

/**
 * Operations of the player layer that the playback page calls into.
 */
public interface PlaybackController {
    void pausePlayback();

    void refreshLayout();

    void setH5Listener(HybridWebView.WebViewCallback listener);

    void setPptPluginRef(PPTPlugin pptPlugin);

    void setSeekListener(PlaybackProgressListener seekListener);

    boolean onKeyEvent(int keyCode, KeyEvent event);

    void setControlsEnabled(boolean enable);

    boolean isCapturing();

    BaseControlBar getControlBar();

    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    PPTPlugin getPptPlugin();

    /**
     * Returns the playback data, not a host object.
     */
    PlaybackData getHost();
}
