/*
 * Generic base for question presenters. It keeps the plugin data and the serializable state passed
 * at construction, a status code, and the fields of the signal being handled. Every handler and
 * lifecycle hook here is an empty default that subclasses override.
 */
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
     * Stays -1 until setStatus or setState is called, so -1 means no status has been set yet.
     */
    protected int mStatus = -1;
    public int mIndex;
    public long mTimestamp;
    /** The signal being handled, copied from the plugin before each call. */
    public int signalType;
    public long msgId;
    public int currentSignal;
    public long currentMsgId;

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
     * Only forwards to setStatus, so both setters write the same mStatus field.
     */
    public void setState(int state) {
        setStatus(state);
    }

    /** The plugin's data, for the card log. */
    public T getReportInfo() {
        return mData;
    }

    public void showQuestion(JSONObject data) {
    }

    public void handleSignal(JSONObject data) {
    }

    public void setCloseType(int closeType) {
    }

    public void close() {
    }

    public void release() {
    }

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
