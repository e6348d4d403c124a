/*
 * Turns touches on a hold-to-talk button into voice danmaku recording steps and reports them
 * through VoiceListener. TouchView callbacks drive a small state machine held in the isRecord,
 * isCanRecord and isCancel flags. A long press checks microphone permission and network, then
 * recordStatus starts a countdown that auto-submits. While recording, dragging out of the button
 * arms cancellation; release then cancels, rejects a take shorter than one counted second, or
 * submits. Submitting locks the button in a sending state until recordFinishStatus runs a cooldown
 * countdown that ends in normalStatus; the notify and toast views are supplied through setters
 * rather than inflated here.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.router.service.LivePermissionUtilService;
import com.baidu.homework.router.service.PermissionCallback;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;

/**
 * 语音弹幕view
 */
public class VoiceView extends FrameLayout {
    /**
     * Set while the finger is outside the button during a recording; onTouchEnd reads it to choose
     * cancel over submit, and onLongPress clears it so a new recording never starts armed for
     * cancel.
     */
    private boolean isCancel = false; // 终止录音 || 正常录音
    /**
     * Remembered across presses; only the success callback sets it true, and onLongPress starts
     * recording only when it is already true at the moment of its check.
     */
    private boolean hasAudioPermissions = false;
    /**
     * False while a take is being sent and during the following cooldown; in that time the touch
     * callbacks do nothing, and onLongPress only tracks the event and asks for permission.
     */
    private boolean isCanRecord = true; // 是否能录音;
    /**
     * True only between recordStatus and the next sending or idle state; without it a release is
     * treated as an aborted press and just resets the view.
     */
    private boolean isRecord = false;

    private TouchView touchTextView;
    private TextView mVoiceTv;
    private DanmuVoiceController mVoiceButtonImg;
    protected FrameLayout voiceParentView;

    private VoiceListener listener;

    private ClockCountDownHelper downHelper;
    /**
     * Whole seconds counted by the recording countdown, reset to 0 at each start; a release while
     * it is below 1 is rejected as too short.
     */
    private int recodeTime = 0;//录音时间
    /**
     * Used only as the interact_id value of tracking events; stays 0 until setInteractId is
     * called.
     */
    private int interactId = 0;

    //提示视图
    private VoiceNotifyView voiceNotifyView;
    private VoiceToastView toastView;

    public VoiceView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * Every constructor calls this, so the layout, the controller bound to the image and loading
     * views, and the touch listener all exist before any setter runs.
     */
    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_plugin_voice_danmu, this);
        mVoiceTv = (TextView) findViewById(R.id.tv_voice);

        mVoiceButtonImg = new DanmuVoiceController(context);
        DanmuCountLoadingView countLoadingView = (DanmuCountLoadingView) findViewById(R.id.danmu_loading);
        ImageView imageView = (ImageView) findViewById(R.id.danmu_voice_img);
        voiceParentView = findViewById(R.id.voice_parent_tv);

        mVoiceButtonImg.bindViews(imageView, countLoadingView);
        mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusEnable);

        touchTextView = (TouchView) findViewById(R.id.voice_danmu_text);
        mVoiceTv.setVisibility(View.VISIBLE);
        mVoiceTv.setText("按住说话");

        downHelper = new ClockCountDownHelper();
        isCanRecord = true;
        // Pressing alone only changes the button image; recording begins in onLongPress, and the
        // remaining callbacks decide how it ends.
        touchTextView.setOnTouchCheckListener(new TouchView.TouchCheckListener() {
            @Override
            public void onTouchDown() {
                // 按下
                if (isCanRecord) {
                    mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusPressed);
                }
            }

            @Override
            public void onTouchEnd(boolean inView) {
                // 离开
                if (!isCanRecord) {
                    return;
                }

                // A release without an active recording, such as a short tap or a long press that
                // lacked permission or network, just restores the idle look.
                if (isRecord) {
                    if (isCancel) { // 不发送语音弹幕
                        EventTracker2.trackEvent(LiveStatEvents.voiceDanmakuSwipeCancel,
                                new String[]{"interact_id", "" + interactId});
                        cancelRecord("已取消发言");
                    } else {
                        // 正常录音, 停止
                        if (recodeTime < 1) {//发言小于1s
                            EventTracker2.trackEvent(LiveStatEvents.voiceDanmakuSendUnderOneSecond,
                                    new String[]{"interact_id", "" + interactId});
                            cancelRecord("发言太短，多说点吧");
                        } else {
                            stopRecord();
                        }
                    }

                } else {
                    // 终止, 未开启录音
                    normalStatus();
                }
            }

            @Override
            public void onTouchMove(boolean inView, boolean outView) {
                // 移动

                if (!isCanRecord || !isRecord) {
                    return;
                }

                // The last move before release wins: leaving the button arms cancellation and
                // coming back disarms it, with matching hints on the label and notify view.
                if (outView) {
                    if (mVoiceTv != null) {
                        mVoiceTv.setVisibility(View.VISIBLE);
                        mVoiceTv.setText("松开取消");
                    }

                    if (voiceNotifyView != null) {
                        voiceNotifyView.showReleaseToCancel();
                    }

                    isCancel = true;
                } else {
                    // 在范围内
                    if (mVoiceTv != null) {
                        mVoiceTv.setVisibility(View.VISIBLE);
                        mVoiceTv.setText("松开发送");
                    }

                    if (voiceNotifyView != null) {
                        voiceNotifyView.showSlideUpToCancel();
                    }

                    isCancel = false;
                }
            }

            @Override
            public void onLongPress() {
                // 长按
                EventTracker2.trackEvent(LiveStatEvents.voiceDanmakuLongPressMic,
                        new String[]{"interact_id", "" + interactId});

                // Cleared first so a drag-out from an earlier recording cannot cancel this one.
                isCancel = false;

                // 权限验证
                ARouter.getInstance().navigation(LivePermissionUtilService.class)
                        .requestAudioPermission(getContext(), new PermissionCallback() {
                            @Override
                            public void onPermissionSuccess() {
                                // The success toast appears only when the flag flips from false to
                                // true, not on every press once permission is already granted.
                                if (!hasAudioPermissions && toastView != null) {
                                    toastView.showToast("麦克风权限开启成功");
                                }

                                hasAudioPermissions = true;
                            }

                            @Override
                            public void onPermissionFail() {
                                hasAudioPermissions = false;
                                if (toastView != null) {
                                    toastView.showToast("未开启麦克风权限");
                                }
                            }

                            @Override
                            public void onHasAlwaysDeniedPermissionFail() {
                                hasAudioPermissions = false;
                                if (toastView != null) {
                                    toastView.showToast("未开启麦克风权限");
                                }
                            }
                        });
                // The flag is read right after the request call, so recording starts only if
                // hasAudioPermissions is true at this point; without network a toast is shown
                // instead, and onTouchEnd later resets the view.
                if (isCanRecord && hasAudioPermissions) {
                    //网络可用，开始录音， 不可用展示提示条
                    if (NetworkUtils.isNetworkConnected()) {
                        // 开始录音
                        startRecord();
                    } else {
                        if (toastView != null) {
                            toastView.showToast("网络开小差啦，请检查网络~");
                        }
                    }
                }

            }

            @Override
            public void onTouchCancel() {
                if (isCanRecord) {
                    cancelRecord("");
                    mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusEnable);
                }
            }
        });
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    public void setVoiceNotifyView(VoiceNotifyView voiceNotifyView) {
        this.voiceNotifyView = voiceNotifyView;
    }

    public void setToastView(VoiceToastView toastView) {
        this.toastView = toastView;
    }

    public void setInteractId(int interactId) {
        this.interactId = interactId;
    }

    //默认状态
    public void normalStatus() {
        // Idle state: recording is allowed again, the notify view is hidden, the label shows the
        // hold-to-talk prompt at size 14 and any running countdown is stopped.
        isRecord = false;
        isCanRecord = true;
        if (voiceNotifyView != null) {
            voiceNotifyView.dismiss();
        }
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
            mVoiceTv.setTextSize(14);
            mVoiceTv.setText("按住说话");
        }

        if (null != mVoiceButtonImg) {
            mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusEnable);
            mVoiceButtonImg.hideLoading();
        }

        if (downHelper != null) {
            downHelper.stop();
        }
    }

    //录音状态
    public void recordStatus() {
        // Marks recording and zeroes the elapsed count first, so a release before any tick updates
        // recodeTime counts as under one second.
        isRecord = true;
        recodeTime = 0;
        if (toastView != null) {
            toastView.dismiss();
        }

        if (voiceNotifyView != null) {
            voiceNotifyView.showRecording();
        }
        if (null != mVoiceButtonImg) {
            mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusPressed);
        }
        if (downHelper != null) {
            // The helper is stopped and given a fresh adapter before each start, because the same
            // instance also runs the cooldown in recordFinishStatus.
            downHelper.stop();
            downHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                @Override
                public void countDownTime(long secondsInFuture, String formattedTime) {
                    // Elapsed seconds are derived from the remaining ones: with 9 left recodeTime
                    // is 1, enough to submit on release, while with 10 left it is 0 and release is
                    // rejected.
                    recodeTime = (int) (10 - secondsInFuture);
                    if (secondsInFuture > 0) {
                        voiceNotifyView.setText(secondsInFuture + "s后自动提交");
                    }
                }

                // When the countdown runs out the take is submitted without a release, on the same
                // path as stopRecord: sending state first, then onRecordSubmit.
                @Override
                public void countDownFinish() {
                    //录音结束
                    voiceNotifyView.dismiss();
                    submitLoadingStatus();
                    if (listener != null) {
                        listener.onRecordSubmit();
                    }
                }
            });

            downHelper.start(11000);
        }
    }

    //提交 loading 状态
    public void submitLoadingStatus() {
        // Sending state: both flags go false, so touches are ignored until recordFinishStatus's
        // cooldown or some other call reaches normalStatus, and the disabled image is shown.
        isRecord = false;
        isCanRecord = false;
        if (voiceNotifyView != null) {
            voiceNotifyView.dismiss();
        }

        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
            mVoiceTv.setText("发送中..");
        }
        if (null != mVoiceButtonImg) {
            mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusDisable);
        }

        if (downHelper != null) {
            downHelper.stop();
        }
    }

    //提交之后状态
    public void recordFinishStatus() {
        // Cooldown after a submit: recording stays blocked, the button image returns to enabled
        // with a loading indicator, and the label counts down until normalStatus unlocks it.
        isRecord = false;
        isCanRecord = false;
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
        }
        if (null != mVoiceButtonImg) {
            mVoiceButtonImg.setStatus(DanmuVoiceController.DanmuVoiceStatus.DanmuVoiceStatusEnable);
            mVoiceButtonImg.showLoading(0, 5000);
        }
        if (downHelper != null) {
            downHelper.stop();
            downHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                @Override
                public void countDownTime(long secondsInFuture, String formattedTime) {
                    if (secondsInFuture > 0) {
                        mVoiceTv.setText(secondsInFuture + "s后\n可继续发言");
                    }
                }

                @Override
                public void countDownFinish() {
                    //倒计时结束, 恢复默认状态
                    mVoiceTv.setTextSize(14);
                    normalStatus();
                }
            });
            // The smaller size fits the two-line countdown label; both countDownFinish and
            // normalStatus set it back to 14.
            mVoiceTv.setTextSize(11);

            downHelper.start(6000);
        }
    }

    public void cancelRecord(String tip) {
        // Resets first and then notifies, so a listener that reads this view's state already sees
        // it idle; onPause, onTouchCancel and release pass an empty tip.
        normalStatus();
        if (listener != null) {
            listener.onRecordCancel(tip);
        }
    }

    /**
     * The sending state is set before onRecordSubmit, so further touches are already ignored while
     * the listener handles the submit.
     */
    public void stopRecord() {
        //禁止发送按钮 && 提交按钮
        submitLoadingStatus();
        if (listener != null) {
            listener.onRecordSubmit();
        }
    }

    /**
     * The recording state and countdown start before onRecordStart is raised.
     */
    public void startRecord() {
        recordStatus();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onPause() {
        // Pausing always goes through cancelRecord, so the listener receives onRecordCancel with
        // an empty tip even when nothing was being recorded.
        cancelRecord("");
    }

    public void release() {

        // Errors during teardown are logged, not thrown; afterwards the helper and hint views are
        // null, so later state calls skip the countdown and the hints.
        try {
            cancelRecord("");
            if (voiceNotifyView != null) {
                voiceNotifyView.dismiss();
                voiceNotifyView = null;
            }
            if (toastView != null) {
                toastView.dismiss();
                toastView = null;
            }
            if (downHelper != null) {
                downHelper.release();
                downHelper = null;
            }
        } catch (Exception e) {
            LogcatHelper.e("VoiceView release error [ " + Log.getStackTraceString(e) + " ]");
        }

    }

    /**
     * Callbacks raised only after the view has already switched to the matching state;
     * onRecordCancel receives the tip to show, which may be empty.
     */
    public interface VoiceListener {
        //开始录音
        void onRecordStart();

        //录音 取消
        void onRecordCancel(String message);

        //录音提交
        void onRecordSubmit();
    }
}
