/*
 * Records audio mixed over a background track through the room's video player presenter, caps the
 * recording length with a one-second countdown timer, and plays the result back with a
 * MediaPlayer. startRecord checks audio permission and then hands off to beginRecording, which
 * writes to a fixed file in the record directory. stopRecord is the shared exit that ends the
 * presenter recording and cancels the timer; the countdown, onStop and release all go through it.
 * Results reach web callbacks as JSON objects holding just a "code": 203 when time runs out, 204
 * when playback ends, and 205 when the host stops.
 */
package com.dradenor.yike.mvp.plugin.flowerrecord;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.router.service.PermissionCallback;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentAlias(name = "妙笔生花混音")
public class FlowerRecordComponentServiceImpl extends AbsComponentService implements FlowerRecordService {
    public static final Logger LOG = new Logger("FlowerRecordComponentServiceImpl", true);

    private MvpVideoPlayerPresenter presenter;
    private Activity activity;
    private long recordStartTime, recordEndTime;
    private String recordPath;
    private File recordFile;
    private Timer countdownTimer;        // 计数器
    private int remainingSeconds;        // 剩余时间
    /**
     * Written on the main thread and read by stopRecord, which uses it so the presenter is stopped
     * once even when several paths call stopRecord.
     */
    private volatile boolean isRecording;
    private HybridWebView.WebViewCallback recordCallback;
    private HybridWebView.WebViewCallback playCallback;

    private MediaPlayer mediaPlayer;

    protected FlowerRecordComponentServiceImpl() {
        super(null);
    }

    /** The room's mixed recording over a background track, recorded through the room's player. */
    public FlowerRecordComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter) {
        super(host);
        this.presenter = presenter;
        this.activity = host.getActivity();
    }

    @Override
    public void startRecord(final String backgroundSoundPath, final int maxSeconds, final HybridWebView.WebViewCallback callback) {
        PermissionRequester requester = new PermissionRequester(activity);
        // Without permission, recording starts only from onPermissionSuccess; the two failure
        // callbacks change no state and send nothing to callback.
        if (!PermissionCheckUtil.hasAudioPermission((Context) activity)) {
            LOG.i("", "妙笔生花获取权限");
            requester.applyAudioPermission(activity, new PermissionCallback() {

                @Override
                public void onPermissionSuccess() {
                    beginRecording(backgroundSoundPath, maxSeconds, callback);
                }

                @Override
                public void onPermissionFail() {

                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {

                }
            });
        } else {
            beginRecording(backgroundSoundPath, maxSeconds, callback);
        }
    }

    private void beginRecording(String backgroundSoundPath, int maxSeconds, HybridWebView.WebViewCallback callback) {
        // An empty path returns before any state changes, so no callback is stored, no timer runs
        // and isRecording stays false.
        if (TextUtils.isEmpty(backgroundSoundPath)) {
            return;
        }
        recordCallback = callback;
        LOG.e("", "backgroundSoundPath==  " + backgroundSoundPath);
        remainingSeconds = maxSeconds;

        // The file name is fixed, so each recording replaces the last; an existing file is deleted
        // first so the presenter writes a fresh output.
        recordFile = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.RECORD), "recordflower.mp3");
        if (recordFile.exists()) {
            boolean delete1 = recordFile.delete();
            LOG.e("", "flower file " + " delete" + delete1);
        }
        recordPath = recordFile.getAbsolutePath();
        LOG.i("", "flower outPath " + " " + recordPath);
        isRecording = true;
        presenter.startRecord(false, null, getHighPassThreshold(), backgroundSoundPath, recordPath);
        // Cancelling the previous timer leaves only the newest countdown able to end a recording.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        final Timer timer = new Timer();
        countdownTimer = timer;
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread each second after a one-second delay; with maxSeconds 3
                // the value goes 2, 1, 0 and the third tick posts the stop. A maxSeconds of zero
                // or below passes zero without hitting it, so only stopRecord or release ends that
                // timer.
                remainingSeconds--;
                LOG.e("", "flower timeMax " + remainingSeconds);
                if (remainingSeconds == 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // If a newer beginRecording has replaced the field, this stale tick
                            // must not stop or notify the newer recording.
                            if (countdownTimer != timer) {
                                return;
                            }
                            // Must come before stopRecord, because stopRecord clears
                            // recordCallback and the 203 result would then be dropped.
                            notifyMaxTimeReached();
                            stopRecord();
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    private void notifyMaxTimeReached() {
        if (recordCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 203);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resultJson = jsonObject.toString();
            recordCallback.call(resultJson);
        }
    }

    /**
     * Falls back to 2000 unless the config parses and holds a positive value:
     * {"androidHighPass":3000} gives 3000, while a missing key or 0 gives 0 from optInt and keeps
     * 2000; text that fails to parse throws and is caught, also keeping 2000.
     */
    private int getHighPassThreshold() {
        int androidHighPass = 2000;
        String androidHighPassConfig = ConfigStore.getConfig(ConfigKey.FlowerRecordHighPass);
        try {
            JSONObject json = new JSONObject(androidHighPassConfig);
            int configValue = json.optInt("androidHighPass");
            LOG.e("", "androidHighPass=" + configValue);
            if (configValue > 0) {
                androidHighPass = configValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidHighPass;
    }

    @Override
    public void stopRecord() {
        LOG.e("", "flower stopRecord " + " " + isRecording);
        if (!isRecording) {
            return;
        }
        isRecording = false;
        // Clearing the callback here means a later onStop sends no 205 for a recording that has
        // already ended.
        recordCallback = null;
        presenter.stopRecord(false);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void setPlayCallback(HybridWebView.WebViewCallback callback) {
        playCallback = callback;
        // Any earlier player is released before a new one is built, so only one player holds the
        // file at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordPath);
            // Prepares synchronously on the calling thread, then starts at once from recordPath.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", 204);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String resultJson = jsonObject.toString();
                    // Uses the callback argument rather than the playCallback field, so clearing
                    // the field in stopPlayback does not stop this 204 result.
                    callback.call(resultJson);
                }
            });
        } catch (IOException e) {
            // On a read failure the half-built player is released and nulled, so stopPlayback and
            // onStop skip it.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void stopPlayback() {
        // The player is stopped but kept; it is released only by the next setPlayCallback or by
        // release.
        playCallback = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public String getRecordPath() {
        return recordPath;
    }

    @Override
    public void release() {
        // Goes through stopRecord first so the presenter recording ends before the timer and the
        // file are dropped.
        stopRecord();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (recordFile != null) {
            if (recordFile.exists()) {
                recordFile.delete();
                recordFile = null;
            }
        }

    }

    @Override
    public long getRecordStartTime() {
        return recordStartTime;
    }

    @Override
    public long getRecordEndTime() {
        return recordEndTime;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Captured before stopRecord, which nulls the field; without this, an interrupted
        // recording would never hear 205.
        HybridWebView.WebViewCallback stoppedRecordCallback = recordCallback;
        stopRecord();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 205);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultJson = jsonObject.toString();
        if (stoppedRecordCallback != null) {
            stoppedRecordCallback.call(resultJson);
        }
        // playCallback stays set after playback finishes, so onStop still sends it 205 unless
        // stopPlayback ran first.
        if (playCallback != null) {
            playCallback.call(resultJson);
        }
    }
}
