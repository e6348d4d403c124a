/*
 * Base for playback control bars. Subclasses must implement play state, reset, refresh and
 * progress updates, while the data, lock and full-screen hooks do nothing unless overridden. Each
 * bar holds a PlaybackProgressListener and a public visible flag that starts as false.
 */
package com.dradenor.yike.mvp.playback.plugin.bar;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.playback.control.PlaybackProgressListener;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginPresenter;

public abstract class BaseControlBar extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean visible = false;
    /**
     * Stays null until setController is called.
     */
    protected PlaybackProgressListener controller;

    public BaseControlBar(LiveBaseActivity liveBaseActivity) {
        super(liveBaseActivity);
    }

    public void setController(PlaybackProgressListener controller) {
        this.controller = controller;
    }

    public abstract void setPlaying(boolean isPlaying);

    public abstract void reset();

    public abstract void refresh();

    public abstract void setProgress(int progress);

    /**
     * Does nothing by default and never invokes callback; bars that need playback data override
     * it.
     */
    public void setData(PlaybackData playbackData, Callback<Integer> callback) {
    }

    public void setLocked(boolean locked) {
    }

    public void setFullScreen(boolean fullScreen){

    }
}
