/*
 * Relays a score to one registered callback: addScore logs the event and hands the value on
 * unchanged, and does nothing more when no callback is set. setCallback may be called at any time
 * and replaces the previous listener.
 */
package com.dradenor.yike.mvp.playback.sync;

import android.app.Activity;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.util.LogUtil;

public class ScoreReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Callback<Integer> scoreCallback;
    private Activity activity;
    private PlaybackData playback;

    public ScoreReporter(Activity act, PlaybackData playbackData) {
        this.activity = act;
        this.playback = playbackData;
    }

    public void setCallback(Callback<Integer> callback) {
        this.scoreCallback = callback;
    }

    public void addScore(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 42440, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        LogUtil.log("video_aline", "start addScore");
        // Reads the field once so the null check and the call use the same reference.
        Callback<Integer> callback = this.scoreCallback;
        if (callback != null) {
            callback.callback(score);
        }
    }
}
