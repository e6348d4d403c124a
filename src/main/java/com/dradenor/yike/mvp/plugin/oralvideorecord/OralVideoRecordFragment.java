/*
 * Drives the recording screen for an oral video take. It builds the views, creates a camera
 * preview surface and hands that surface to an OralVideoRecordPresenter, which owns the recorder
 * and a countdown. User clicks go to the presenter, and the presenter calls back through the
 * RecordView methods to report ticks, camera readiness, errors and the finished take. Every
 * control except back ignores clicks until those callbacks attach listeners, so the order of
 * presenter events decides what the user can press.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.keys.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.syronix.player.render.UnionRenderPreviewView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.contract.BaseOralFragment;
import com.dradenor.yike.mvp.plugin.oralvideorecord.contract.RecordView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.view.OralRoundProgressBar;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

public class OralVideoRecordFragment extends LiveBaseFragment implements View.OnClickListener, BaseOralFragment, RecordView {
    private ImageView backButton;
    private ImageView startButton;
    private ImageView recordButton;
    private OralRoundProgressBar progressBar;
    private RelativeLayout stopButton;
    private TextView countdownText;
    private FrameLayout previewContainer;
    private ViewGroup recordingPanel;
    private RelativeLayout idlePanel;
    private ImageView hintView;
    /**
     * Created in code by bindViews rather than inflated from the layout, added to previewContainer
     * there, and removed again in onDestroy.
     */
    private UnionRenderPreviewView previewView;

    private OralVideoRecordPresenter presenter;
    private Handler handler = new Handler();
    /**
     * True from a record click until a stop click or onStop; it guards both paths so the
     * presenter's stop or pause runs at most once per take.
     */
    private boolean recording;

    @Override
    public LiveBaseActivity getBaseActivity() {
        return getRecordActivity();
    }

    public static OralVideoRecordFragment newInstance() {
        return new OralVideoRecordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_oral_video_record;
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindViews();
        // Must come after bindViews, because previewView only exists once bindViews has run;
        // setPreviewView hands it to the recorder's prepare with the presenter as state listener.
        presenter = new OralVideoRecordPresenter(getRecordActivity(), this);
        presenter.setPreviewView(previewView);
    }

    private void bindViews() {
        backButton = (ImageView) findView(R.id.iv_back);
        startButton = (ImageView) findView(R.id.toggle_camera_button);
        recordButton = (ImageView) findView(R.id.record_button);
        progressBar = (OralRoundProgressBar) findView(R.id.round_progress_bar);
        countdownText = (TextView) findView(R.id.timer);
        previewContainer = (FrameLayout) findView(R.id.camera_container);
        recordingPanel = (ViewGroup) findView(R.id.recording_panel);
        idlePanel = (RelativeLayout) findView(R.id.idle_panel);
        stopButton = (RelativeLayout) findView(R.id.record_stop_button);
        hintView = (ImageView) findView(R.id.oral_text_hint);

        // 300 matches the 300-second span first shown in countdownText; onCountdownTick fills the
        // bar as 300 minus the seconds left.
        progressBar.setMax(300);
        backButton.setOnClickListener(this);
        // Camera toggle, record and stop ignore clicks until onCameraReady and enableStopButton
        // attach this fragment as their listener.
        startButton.setOnClickListener(null);
        recordButton.setOnClickListener(null);
        stopButton.setOnClickListener(null);
        progressBar.setEnabled(false);
        countdownText.setText(DeviceTimeUtil.formatDuration(300L));
        long switchConfig = AppSwitchConfig.getConfig(AppSwitchKeys.androidRecordSwitch).match;
        previewView = new UnionRenderPreviewView(getContext());
        previewContainer.addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public OralVideoRecordAndPlayActivity getRecordActivity() {
        return (OralVideoRecordAndPlayActivity) super.getBaseActivity();
    }

    @Override
    public boolean onBackPressed() {
        // performClick returns true only when a listener ran, so back is consumed once the back
        // button is bound, and its handler finishes the activity.
        return backButton != null && backButton.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getRecordActivity().finish();
        } else if (v == startButton) {
            // Despite the presenter method's name, this path calls the recorder's switchCamera.
            presenter.cancelRecording();
            EventTracker2.track(OralVideoRecordEvents.switchCameraEvent);
        } else if (v == recordButton) {
            recording = true;
            OralVideoRecordHelper.getInstance().clearCurrentRecord();
            presenter.startRecording();
            // With recording already true, this shows the stop control and recording panel and
            // hides the record button and idle panel.
            updateViewState();
        } else if (v == stopButton) {
            if (recording) {
                recording = false;
                presenter.stopRecording();
            }
        }
    }

    private void updateViewState() {
        if (recording) {
            recordButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            recordingPanel.setVisibility(View.VISIBLE);
            idlePanel.setVisibility(View.GONE);
        } else {
            recordButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            recordingPanel.setVisibility(View.GONE);
            idlePanel.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OralVideoRecordHelper.logger.e("OralVideoRecordFragment", "onDestroyView");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        OralVideoRecordHelper.logger.e("OralVideoRecordFragment", "onDestroy");
        // Drops any pending enableStopButton runnable posted by scheduleEnableStop, so it cannot
        // reach the views after destruction.
        handler.removeCallbacksAndMessages(null);
        previewContainer.removeView(previewView);
    }

    /* RecordView callbacks */

    @Override
    public void onCountdownTick(int timeSeconds) {
        countdownText.setText(DeviceTimeUtil.formatDuration(timeSeconds));
        // Example: 20500 ms left arrives here as 20, so the bar sits at 280 of 300 and the hint
        // becomes visible; at 0 the hint is hidden again.
        progressBar.setProgress(300 - timeSeconds);
        if (timeSeconds <= 20) {
            hintView.setVisibility(View.VISIBLE);
        }
        if (timeSeconds == 0) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountdownFinished() {
        // Reuses the stop click path, which acts only if enableStopButton has already attached the
        // listener and recording is still true.
        stopButton.performClick();
    }

    @Override
    public void getPresenter(String error) {
        // Any error the presenter reports shows the message and then leaves the screen.
        getRecordActivity().showError(error);
        getRecordActivity().finish();
    }

    @Override
    public void scheduleEnableStop() {
        // Stop becomes usable one second after the presenter reports state 1; onDestroy cancels
        // the posted runnable.
        handler.postDelayed(() -> enableStopButton(), 1000);
    }

    private void enableStopButton() {
        stopButton.setOnClickListener(this);
        progressBar.setEnabled(true);
    }

    @Override
    public void onCameraReady() {
        startButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void onRecordFinish() {
        // The recorder is released before the activity shows the take for review.
        presenter.onDestroy();
        getRecordActivity().showPlayFragment();
    }

    @Override
    public void onStop() {
        // Leaving the foreground mid-take calls pauseRecording, which cancels the recorder and the
        // countdown, and the recorder is then released; the presenter's null checks let this run
        // after onRecordFinish without releasing twice.
        super.onStop();
        if (recording) {
            recording = false;
            presenter.pauseRecording();
        }
        presenter.onDestroy();
    }

}
