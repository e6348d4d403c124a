package com.syronix.airclass.live.plugin.base;

import com.syronix.airclass.live.plugin.livetest.playback.PlaybackTestPlugin;

import org.json.JSONObject;

/**
 * 问题系统, base
 */

public class QuestionPresenter<T extends LivePluginData, E extends PluginState> {

    protected T mData;
    protected E mState;
    /**
     * Stays -1 until setStatus is called; setStatus accepts any int unchecked.
     */
    protected int mStatus = -1;
    public int mIndex;
    public long mTimestamp;

    public QuestionPresenter(T mData, E mState) {
        this.mData = mData;
        this.mState = mState;
    }

    public E getState() {
        return mState;
    }

    public T getData(){
        return mData;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * All event and lifecycle callbacks are empty hooks; subclasses override only those they
     * handle.
     */
    public void onPlaybackEvent(PlaybackTestPlugin.PlaybackEvent event) {

    }

    public void onEvent(Object event) {

    }

    public void onJsonEvent(JSONObject jsonObject) {

    }

    public void onStart(){

    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
