package com.dradenor.yike.mvp.plugin.oralvideorecord.contract;

/**
 * The recording page as its presenter drives it.
 */
public interface RecordView {
    /** Seconds left of the recording time. */
    void onCountdownTick(int secondsLeft);

    /** The recording time is up. */
    void onCountdownFinished();

    /** The recorder failed ({@code error} says how): the page closes. */
    void getPresenter(String error);

    /** Recording started: stopping is allowed a moment later. */
    void scheduleEnableStop();

    /** The camera shows its picture: recording may start. */
    void onCameraReady();

    /** The take is saved. */
    void onRecordFinish();
}
