/*
 * Drives a hold-to-talk button for voice danmu: a `TouchView` child reports press, start, move,
 * end and cancel gestures, and the listener installed in `initView` turns them into moves between
 * an idle state (`normalStatus`), a recording state (`recordStatus`), a submitting state
 * (`submitLoadingStatus`) and a cooldown state (`recordFinishStatus`). The flags `isRecord`,
 * `isCanRecord` and `isCancel` are shared by the gesture callbacks and the state methods, and they
 * decide which transition each gesture takes. Recording and cooldown each run a
 * `ClockCountDownHelper` whose ticks update the on-screen text and whose finish moves to the next
 * state. The owner supplies `RecordListener`, `VoiceNotifyView` and `ToastView` through setters,
 * and they are null-checked before most uses. The owner calls `release` when done, which cancels,
 * hides and drops them.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.voice.MicPermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.R;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

/**
 * Description: 语音弹幕按住说话控件
 */

public class VoiceView extends FrameLayout {

    /**
     * Every guarded method first calls `PatchProxy.proxy` with this field; when the returned
     * result reports `isSupported`, the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mVoiceTv;
    private ImageView mVoiceImg;
    private TouchView touchTextView;

    private VoiceNotifyView voiceNotifyView;
    private ToastView toastView;
    private ClockCountDownHelper downHelper;

    /**
     * Set while the finger has moved into the cancel zone during recording; when the touch ends
     * with this true, the recording is cancelled instead of submitted.
     */
    private boolean isCancel = false;
    /**
     * Holds the last result reported by the mic permission callback, and it decides whether a
     * touch start may begin recording.
     */
    private boolean ishasPermission = false;
    /**
     * False in the submitting and cooldown states, so gestures are ignored until `normalStatus`
     * sets it back to true.
     */
    private boolean isCanRecord = true; // true - 可以录音；false - 不能录音
    /**
     * True only between `recordStatus` and the next state change; touch end reads it to tell a
     * real recording from a plain tap.
     */
    private boolean isRecord = false;

    /**
     * Whole seconds recorded so far, derived from countdown ticks in `recordStatus`;
     * `recordStatus` resets it to 0.
     */
    private int recodeTime = 0;     // 录音坚持的时长

    /**
     * Only used as the "lessonID" value in logged events.
     */
    private long lessonId = 0;

    private RecordListener listener;

    private Context context;

    /**
     * Lets the owner do the actual audio work; each callback fires after the view has already
     * switched to its matching state.
     */
    public interface RecordListener {

        void onRecordStart();

        void onRecordCancel(String cancelContent);

        void onRecordStop();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setVoiceNotifyView(VoiceNotifyView voiceNotifyView) {
        this.voiceNotifyView = voiceNotifyView;
    }

    public void setToastView(ToastView toastView) {
        this.toastView = toastView;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public VoiceView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. It inflates the layout, shows the idle prompt ("hold to
     * talk") and wires the gesture callbacks to the state methods.
     */
    private void initView(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19978, new Class[]{Context.class}, Void.TYPE).isSupported){
            return;
        }
        this.context = context;
        // Attaches the inflated layout directly to this FrameLayout, so `findViewById` below
        // searches this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_interact_voicedanmu, this);

        mVoiceTv = (TextView) findViewById(R.id.tv_voice_danmu);
        mVoiceImg = (ImageView) findViewById(R.id.img_voice_danmu);

        touchTextView = (TouchView) findViewById(R.id.interact_voicedanmu_ontouch);

        mVoiceTv.setVisibility(View.VISIBLE);
        mVoiceTv.setText("按住说话");
        mVoiceImg.setImageResource(R.drawable.live_voice_selector);

        // One countdown helper serves both the recording and cooldown timers; each state swaps in
        // its own adapter before it starts the helper.
        downHelper = new ClockCountDownHelper();
        isCanRecord = true;

        touchTextView.setOnTouchCheckListener(new TouchView.TouchCheckListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTouchEnd(boolean isCancelTouch) {
                // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the
                // `Object[]` passed to the guard.
                if(PatchProxy.proxy(new Object[]{new Byte(isCancelTouch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19988, new Class[]{boolean.class}, Void.TYPE).isSupported){
                    return;
                }
                // In the submitting or cooldown state, lifting the finger does nothing.
                if (!isCanRecord) {
                    return;
                }

                // If no recording began, for example because permission or network failed, the
                // button just returns to idle.
                if (isRecord) {
                    if (isCancel) {
                        ActionLogger.logEvent("KZ_N51_46_4", new String[]{"lessonID", lessonId + ""});
                        cancelRecord("已取消发言");
                    } else {
                        // Logs the duration as `recodeTime` × 1000 in string form, e.g. 3 seconds
                        // gives "3000".
                        ActionLogger.logEvent("KZ_N51_46_6", new String[]{"lessonID", lessonId + "", "duration", recodeTime * 1000 + ""});

                        // A release before the first countdown tick that gives `recodeTime` ≥ 1 is
                        // discarded as "too short" rather than submitted.
                        if (recodeTime < 1) {
                            cancelRecord("说话时间太短");
                        } else {
                            stopRecord();
                        }
                    }
                } else {
                    normalStatus();
                }
            }

            @Override
            public void onTouchMove(boolean isCancel, boolean isUp) {
                if(PatchProxy.proxy(new Object[]{new Byte(isCancel ? (byte) 1 : (byte) 0), new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19989, new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported){
                    return;
                }
                // The cancel zone only matters while a recording is active; `isUp` toggles both
                // the notify view's look and `isCancel`, so sliding back clears a pending cancel.
                if (isCanRecord && isRecord) {
                    if (isUp) {
                        if (voiceNotifyView != null) {
                            voiceNotifyView.showCancel();
                        }
                        VoiceView.this.isCancel = true;
                    } else {
                        if (voiceNotifyView != null) {
                            voiceNotifyView.showNormal();
                        }
                        VoiceView.this.isCancel = false;
                    }
                }
            }

            @Override
            public void onTouchStart() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19990, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // Each new touch starts as not cancelled. Permission is requested on every touch
                // start. The check below reads `ishasPermission` right after the request, so it
                // sees whatever value the callback has set by then, or else the result of an
                // earlier request.
                VoiceView.this.isCancel = false;
                //申请权限
                MicPermissionHelper.requestMicPermission(getContext(), new MicPermissionHelper.PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19993, new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        // The "permission enabled" toast shows only when this flips from not
                        // granted to granted, not on every touch.
                        if(!ishasPermission && toastView != null){
                            toastView.show("权限开启成功");
                        }
                        ishasPermission = true;
                    }

                    @Override
                    public void onDenied() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19994, new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        ishasPermission = false;
                        if(toastView != null){
                            toastView.show("未开启麦克风权限");
                        }
                    }
                });

                // Recording starts only when idle-capable, permission is known granted and the
                // network is available; otherwise at most a toast is shown and `isRecord` stays
                // false.
                if (isCanRecord && ishasPermission) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        startRecord();
                    } else if (toastView != null) {
                        toastView.show("网络开小差啦，请检查网络~");
                    }
                }
            }

            @Override
            public void onTouchPress() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19991, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // The press event is logged even when recording is blocked; only the pressed icon
                // depends on `isCanRecord`.
                ActionLogger.logEvent("KZ_N51_46_2", new String[]{"lessonID", lessonId + ""});

                if (isCanRecord) {
                    mVoiceImg.setImageResource(R.drawable.live_voice_prs);
                }
            }

            @Override
            public void onTouchCancel() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19992, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // A system-cancelled gesture resets to idle with an empty message, so the
                // listener's `onRecordCancel` receives "".
                if(isCanRecord){
                    cancelRecord("");
                    mVoiceImg.setImageResource(R.drawable.live_voice_selector);
                }
            }
        });


    }

    /**
     * These lifecycle hooks have empty bodies; only `onPause` changes state.
     */
    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Idle state: it re-enables recording, restores the prompt text and icon, and stops any
     * running countdown, so it also ends a cooldown early.
     */
    public void normalStatus() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19979, new Class[0], Void.TYPE).isSupported){
            return;
        }
        isRecord = false;
        isCanRecord = true;
        if (voiceNotifyView != null)
            voiceNotifyView.hide();
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
            mVoiceTv.setText("按住说话");
        }
        if(mVoiceImg != null){
            mVoiceImg.setImageResource(R.drawable.live_voice_selector);
        }
        if (downHelper != null){
            downHelper.stop();
        }
    }

    /**
     * Recording state: it hides the prompt and starts the auto-submit countdown. `isCanRecord` is
     * not touched here, so it stays true.
     */
    public void recordStatus() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19980, new Class[0], Void.TYPE).isSupported){
            return;
        }
        isRecord = true;
        recodeTime = 0;
        if (toastView != null)
            toastView.clear();
        if (voiceNotifyView != null)
            voiceNotifyView.show();
        if (mVoiceTv != null)
            mVoiceTv.setVisibility(View.INVISIBLE);
        if(mVoiceImg != null){
            mVoiceImg.setImageResource(R.drawable.live_voice_prs);
        }

        // The helper is stopped before the adapter is replaced, so no tick from an earlier timer
        // reaches the new adapter.
        if (downHelper != null) {
            downHelper.stop();
            downHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void countDownTime(long seconds, String time) {
                    if(PatchProxy.proxy(new Object[]{seconds, time}, this, changeQuickRedirect, false, 19995, new Class[]{long.class, String.class}, Void.TYPE).isSupported){
                        return;
                    }
                    // The elapsed time is 10 minus the seconds remaining: a tick of 10 gives 0 and
                    // a tick of 7 gives 3.
                    recodeTime = (int) (10 - seconds);
                    if (seconds > 0) {
                        voiceNotifyView.showText(seconds + "s后自动提交");
                    }
                }

                @Override
                public void countDownFinish() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19996, new Class[0], Void.TYPE).isSupported){
                        return;
                    }
                    // When the timer finishes on its own, the recording is submitted as if the
                    // finger had been lifted, the same as `stopRecord`.
                    voiceNotifyView.hide();
                    submitLoadingStatus();
                    if (listener != null) {
                        listener.onRecordStop();
                    }
                }
            });
            // Starts the recording timer with 11000; the remaining seconds it reports feed
            // `recodeTime` above.
            downHelper.start(11000);
        }
    }

    /**
     * Submitting state: it blocks all gestures, shows the prompt and the clickable-style icon, and
     * stops the timer. It stays this way until the owner calls another state method.
     */
    public void submitLoadingStatus() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19981, new Class[0], Void.TYPE).isSupported){
            return;
        }
        isRecord = false;
        // Nothing in this class sets `isCanRecord` back to true except `normalStatus`.
        isCanRecord = false;
        if (voiceNotifyView != null)
            voiceNotifyView.hide();
        if (mVoiceTv != null)
            mVoiceTv.setVisibility(View.VISIBLE);
        if(mVoiceImg != null){
            mVoiceImg.setImageResource(R.drawable.live_voice_click);
        }
        if (downHelper != null)
            downHelper.stop();
    }

    /**
     * Cooldown state: gestures stay blocked while the prompt counts down "s until you can speak
     * again", and then it returns to idle.
     */
    public void recordFinishStatus() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19982, new Class[0], Void.TYPE).isSupported){
            return;
        }
        isRecord = false;
        isCanRecord = false;
        if (mVoiceTv != null)
            mVoiceTv.setVisibility(View.VISIBLE);
        if(mVoiceImg != null){
            mVoiceImg.setImageResource(R.drawable.live_voice_click);
        }
        if (downHelper != null) {
            downHelper.stop();
            downHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void countDownTime(long seconds, String time) {
                    if(PatchProxy.proxy(new Object[]{seconds, time}, this, changeQuickRedirect, false, 19997, new Class[]{long.class, String.class}, Void.TYPE).isSupported){
                        return;
                    }
                    if (seconds > 0) {
                        // It writes into `mVoiceTv`, which `submitLoadingStatus` or this method
                        // has already made visible.
                        mVoiceTv.setText(seconds + "s后可以继续发言");
                    }
                }

                @Override
                public void countDownFinish() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19998, new Class[0], Void.TYPE).isSupported){
                        return;
                    }
                    normalStatus();
                }
            });
            // Starts the cooldown timer with 6000; its finish calls `normalStatus`.
            downHelper.start(6000);
        }
    }

    /**
     * It resets to idle before notifying, so the listener sees the view already idle; the message
     * is passed through unchanged, and may be "".
     */
    public void cancelRecord(String cancelContent) {
        if(PatchProxy.proxy(new Object[]{cancelContent}, this, changeQuickRedirect, false, 19983, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        normalStatus();
        if (listener != null)
            listener.onRecordCancel(cancelContent);
    }

    /**
     * It switches to the submitting state before telling the listener to stop recording.
     */
    public void stopRecord(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19984, new Class[0], Void.TYPE).isSupported){
            return;
        }
        submitLoadingStatus();
        if (listener != null)
            listener.onRecordStop();
    }

    /**
     * It enters the recording state and starts the timer before the listener is told to begin
     * capturing audio.
     */
    public void startRecord(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19985, new Class[0], Void.TYPE).isSupported){
            return;
        }
        recordStatus();
        if (listener != null)
            listener.onRecordStart();
    }

    /**
     * Pausing discards any recording in progress with an empty message rather than submitting it.
     */
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19986, new Class[0], Void.TYPE).isSupported){
            return;
        }
        cancelRecord("");
    }

    /**
     * It tears down in order: it cancels first while the collaborators still exist, then hides and
     * drops them, then releases the timer.
     */
    public void release() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19987, new Class[0], Void.TYPE).isSupported){
            return;
        }
        try {
            cancelRecord("");

            if (voiceNotifyView != null) {
                voiceNotifyView.hide();
                // After these are nulled, the null checks in the state methods keep later calls
                // from touching them.
                voiceNotifyView = null;
            }

            if (toastView != null) {
                toastView.clear();
                toastView = null;
            }
            if (downHelper != null) {
                downHelper.release();
                downHelper = null;
            }
        } catch (Exception e) {
            // Any exception from teardown is logged with its stack trace and not rethrown, so the
            // steps after the failing one are skipped.
            LogcatHelper.e("VoiceView release error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

}
