/*
 * Connects the fragment to the recorder held by OralVideoRecordHelper and runs a countdown with
 * one tick per second for each take. The fragment calls setPreviewView once, then start, stop,
 * pause or camera switch as the user acts. The recorder reports integer states through
 * onStateChanged, which maps them to RecordView callbacks. onDestroy cancels the timer and
 * releases the recorder, nulling both.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import android.os.CountDownTimer;

import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.syronix.player.render.UnionRenderPreviewView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.contract.RecordView;
import com.dradenor.yike.mvp.util.video.recorder.RecordStateListener;
import com.dradenor.yike.mvp.util.video.recorder.VideoRecordImpl;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;
import com.dradenor.yike.mvp.util.video.VideoRecordConfig;

public class OralVideoRecordPresenter extends LiveBasePresenter<OralVideoRecordAndPlayActivity> implements RecordStateListener {

    private RecordView listener;
    private VideoRecordImpl recorder;
    private VideoRecordConfig recordConfig;

    /**
     * Runs for 301 seconds with a tick each second, so ticks count down from about 300 toward 0
     * before onFinish; the cancel-then-start in startRecording restarts it from the full span.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(301000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            OralVideoRecordHelper.logger.e("OralVideoRecordPresenter", "onTick:"+millisUntilFinished);
            // The integer division happens before Math.round, so seconds are truncated: 20999 ms
            // gives 20.
            listener.onCountdownTick(Math.round(millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            OralVideoRecordHelper.logger.e("OralVideoRecordPresenter", "onFinish");
            listener.onCountdownFinished();
        }
    };

    public OralVideoRecordPresenter(OralVideoRecordAndPlayActivity activity, RecordView listener) {
        super(activity);
        this.listener = listener;
        // Config and recorder come from the helper singleton rather than being created here; the
        // recorder may be null, hence the checks below.
        recordConfig = OralVideoRecordHelper.getInstance().getConfig();
        recorder = OralVideoRecordHelper.getInstance().getRecorder();
    }

    public void setPreviewView(UnionRenderPreviewView previewView) {
        if (null != recorder) {
            // This presenter registers itself as the RecordStateListener, so recorder states come
            // back through onStateChanged.
            recorder.prepare(getActivity(), previewView, recordConfig, this);
        }
    }

    public void cancelRecording(){
        if (null != recorder) {
            recorder.switchCamera();
        }
    }

    public void startRecording(){
        if (null != recorder) {
            recorder.start();
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopRecording() {
        if (null != recorder) {
            // Stopping pauses the recorder, while pauseRecording below cancels it; both also
            // cancel the countdown.
            recorder.pause();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public void pauseRecording() {
        if (null != recorder) {
            recorder.cancel();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != recorder) {
            recorder.release();
            // Nulling both fields makes a repeated onDestroy skip the cancel and release.
            recorder = null;
        }
    }

    @Override
    public void onStateChanged(int recorderState) {
        // States -2 and -1 pass an error message to the view, 1 schedules enabling stop, 2 enables
        // the camera controls and 3 hands off the finished take; other values are ignored, as is
        // every state while listener is null.
        switch (recorderState) {
            case -2:
                if (listener != null) {
                    listener.getPresenter("初始化失败");
                }
                break;
            case -1:
                if (listener != null) {
                    listener.getPresenter("相机打开失败");
                }
                break;
            case 1:
                if (listener != null) {
                    listener.scheduleEnableStop();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onCameraReady();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onRecordFinish();
                }
                break;
        }
    }
}
