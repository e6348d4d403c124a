/*
 * Describes what the playback page can ask of its player controller: pausing, layout refresh,
 * listeners for the web view and seeking, key handling, capture state, the control bar, the slide
 * plugin and release. Two default methods add a backup-lecture switch and an alias for getHost.
 */
package com.dradenor.yike.mvp.playback.control;

import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;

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

    /**
     * The courseware page asked for the backup lecture (local package failed): switched through the
     * room's lecture switch, as the live room does.
     */
    default void setBackupMode(boolean backup) {
        // Looks up SwitchLectureService through the ServiceLocator on every call and does nothing
        // when none is registered; the second argument is always the fixed value 2.
        com.dradenor.yike.mvp.plugin.switchlecture.SwitchLectureService service =
                com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator.getInstance()
                        .getService(com.dradenor.yike.mvp.plugin.switchlecture.SwitchLectureService.class);
        if (service != null) {
            service.setBackupLecture(backup, 2);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    PPTPlugin getPptPlugin();

    PlaybackData getHost();

    /** Same as {@link #getHost()}. */
    default PlaybackData getPlaybackData() {
        return getHost();
    }
}
