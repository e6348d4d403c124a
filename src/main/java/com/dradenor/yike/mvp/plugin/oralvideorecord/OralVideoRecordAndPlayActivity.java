/*
 * Hosts oral video recording and playback in one fullscreen activity that keeps the screen on,
 * swapping a record fragment and a play fragment in the same container. createIntent packs the
 * course, lesson, audio and frame-rate settings as extras. onCreate copies them into a new
 * VideoRecordConfig and stores it in the OralVideoRecordHelper singleton, which
 * OralVideoPlayPresenter reads. The extras survive activity re-creation through
 * onSaveInstanceState and onCreate. returnResult hands the image path, video path and duration
 * back to the caller, and onDestroy releases the helper, the dialog, the tracking parameters and
 * the shared PlayerManager.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.controller.PlayerManager;
import com.dradenor.yike.mvp.plugin.oralvideorecord.base.BaseOralFragment;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialog;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;
import com.dradenor.yike.mvp.util.video.VideoRecordConfig;

public class OralVideoRecordAndPlayActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment now in the container. onBackPressed gives it the first chance to consume back.
     */
    private BaseOralFragment currentFragment;
    /**
     * One ConfirmDialog, reused across startRecording calls and released in onDestroy.
     */
    private ConfirmDialog recorder;
    /**
     * True while the record fragment is shown. onCreate and onStart show the record fragment only
     * when this is true.
     */
    private boolean isRecordMode = true;
    /**
     * True from onCreate until the first onStop. While it is true, onStart does not replace the
     * record fragment that onCreate just added.
     */
    private boolean pendingStart = true;
    private VideoRecordConfig sessionInfo;

    public static Intent createIntent(Context context, String courseId, String lessonId, int sampleRate, int channel, int frameRate, String fileShow) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, courseId, lessonId, new Integer(sampleRate), new Integer(channel), new Integer(frameRate), fileShow}, null, changeQuickRedirect, true, 45430, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        } else {
            Intent intent = new Intent(context, OralVideoRecordAndPlayActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("audio_samplerate", sampleRate);
            intent.putExtra("audio_channels", channel);
            intent.putExtra("video_fps", frameRate);
            intent.putExtra("last_file_id", fileShow);
            // Set to true on every intent, whatever the arguments.
            intent.putExtra("INPUT_NEED_LANDSCAPE", true);
            return intent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45431, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (savedInstanceState != null) {
            // Removing the saved fragment state before super.onCreate keeps the fragment manager
            // from restoring old fragments. onCreate then adds a fresh record fragment itself.
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);

        // 如果activity重新创建的话,从savedInstance中恢复intent参数
        if (savedInstanceState != null) {
            // The saved values are written back into the launch intent, so readIntentExtras reads
            // the same keys whether or not the activity was re-created.
            Intent intent = this.getIntent();
            intent.putExtra("course_id", savedInstanceState.getString("course_id"));
            intent.putExtra("lesson_id", savedInstanceState.getString("lesson_id"));
            // getInt yields 0 for a missing key, so these three extras can become 0 rather than
            // the config defaults.
            intent.putExtra("audio_samplerate", savedInstanceState.getInt("audio_samplerate"));
            intent.putExtra("audio_channels", savedInstanceState.getInt("audio_channels"));
            intent.putExtra("video_fps", savedInstanceState.getInt("video_fps"));
            intent.putExtra("last_file_id", savedInstanceState.getString("last_file_id"));
        }
        // Keeps the screen on and makes the window fullscreen. The window is laid out in the whole
        // screen and may extend past the screen edges.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowUtil.hideSystemUi(this.getWindow().getDecorView());
        setContentViewWithTitle(2131559483, true);
        setTopLayoutVisible(false);
        // Must run after the restored extras are written into the intent, so the new config picks
        // them up.
        readIntentExtras();

        if (isRecordMode) {
            // Set so that the onStart right after onCreate does not replace the fragment added
            // here.
            pendingStart = true;
            showRecordFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 45432, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("course_id", getIntent().getStringExtra("course_id"));
        outState.putString("lesson_id", getIntent().getStringExtra("lesson_id"));
        // The config's current values are the defaults when the intent lacks these extras.
        // sessionInfo is set by readIntentExtras during onCreate.
        outState.putInt("audio_samplerate", getIntent().getIntExtra("audio_samplerate", sessionInfo.audioSampleRate));
        outState.putInt("audio_channels", getIntent().getIntExtra("audio_channels", sessionInfo.audioChannels));
        outState.putInt("video_fps", getIntent().getIntExtra("video_fps", sessionInfo.frameRate));
        outState.putString("last_file_id", getIntent().getStringExtra("last_file_id"));
    }

    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each onCreate builds a new config. An int field keeps the initial value from
        // VideoRecordConfig when its extra is missing.
        sessionInfo = new VideoRecordConfig();
        sessionInfo.sessionId = getIntent().getStringExtra("course_id");
        sessionInfo.questionId = getIntent().getStringExtra("lesson_id");
        sessionInfo.audioSampleRate = getIntent().getIntExtra("audio_samplerate", sessionInfo.audioSampleRate);
        sessionInfo.audioChannels = getIntent().getIntExtra("audio_channels", sessionInfo.audioChannels);
        sessionInfo.frameRate = getIntent().getIntExtra("video_fps", sessionInfo.frameRate);
        sessionInfo.fileFilter = getIntent().getStringExtra("last_file_id");
        // Storing the config in the singleton is what lets OralVideoPlayPresenter, created later,
        // read this same object.
        OralVideoRecordHelper.getInstance().setConfig(sessionInfo);
        // courseId and lessonId go into the page-scope tracking parameters, which onDestroy
        // resets.
        EventTracker2.putParam(EventTracker2.pageScope, "courseId", sessionInfo.sessionId);
        EventTracker2.putParam(EventTracker2.pageScope, "lessonId", sessionInfo.questionId);
    }

    public void startRecording( String title,  String content,  String yesText,  ConfirmDialogListener listener) {
        if (PatchProxy.proxy(new Object[]{title, content, yesText, listener}, this, changeQuickRedirect, false, 45434, new Class[]{String.class, String.class, String.class, ConfirmDialogListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is created once. A call made while it is still showing is ignored, so that
        // dialog keeps its text and listener.
        if (recorder == null) {
            recorder = new ConfirmDialog();
        } else {
            if (recorder.isShowing()) {
                return;
            }
        }
        recorder.attachActivity(this);
        // The dialog is not cancelable, so the user has to answer through the listener.
        recorder.setCancelable(false);
        recorder.setParams(title, content, yesText);
        recorder.setListener(listener);
        recorder.show();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean intercept = false;
        if (currentFragment != null) {
            // The fragment returns true when it has handled back itself. Otherwise the activity's
            // default back behaviour runs.
            intercept  = currentFragment.handleBackPressed();
        }
        if (!intercept) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        OralVideoRecordHelper.logger.e(this.getClass().getSimpleName(), "onStart");

        // pendingStart is false only after an onStop. So the record fragment is rebuilt on each
        // return to the foreground in record mode, but not on the first start.
        if (!pendingStart && isRecordMode) {
            showRecordFragment();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        OralVideoRecordHelper.logger.e(this.getClass().getSimpleName(), "onStop");

        // Marks that the next onStart is a return from the background.
        pendingStart = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        OralVideoRecordHelper.logger.e(this.getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        OralVideoRecordHelper.logger.e(this.getClass().getSimpleName(), "onPause");
    }

    /** Tells the user why recording cannot go on. */
    public void showError(String message) {
        ToastUtil.showToast(message);
    }

    public void showRecordFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordFragment fragment = OralVideoRecordFragment.newInstance();
        // Each call replaces the container with a new fragment instance. commitAllowingStateLoss
        // lets the swap run even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(2131364857, fragment).commitAllowingStateLoss();
        currentFragment = fragment;
        // isRecordMode decides whether onStart rebuilds the record fragment.
        isRecordMode = true;
    }

    public void showPlayFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OralVideoPlayFragment fragment = OralVideoPlayFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(2131364857, fragment).commitAllowingStateLoss();
        currentFragment = fragment;
        // With isRecordMode false, onStart leaves the play fragment in place.
        isRecordMode = false;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45442, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.finish();
        // The exit animation is set right after finish so that it applies to this close.
        overridePendingTransition(2130771974, 2130771976);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45443, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        OralVideoRecordHelper.logger.e(this.getClass().getSimpleName(), "onDestroy");
        // Releases the helper singleton whose config readIntentExtras set. It then releases the
        // dialog, the page-scope tracking parameters and the PlayerManager that
        // OralVideoPlayPresenter configured.
        OralVideoRecordHelper.getInstance().release();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        EventTracker2.reset(EventTracker2.pageScope);
        PlayerManager.getInstance().release();
    }

    public void returnResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoRecordConfig entity = OralVideoRecordHelper.getInstance().getConfig();
        // A result is set only when both the image path and the video path are non-empty.
        // Otherwise the activity finishes without setting a result.
        if (entity != null && !TextUtils.isEmpty(entity.imgPath) && !TextUtils.isEmpty(entity.videoPath)) {
            // The video info is saved before the result intent is built.
            OralVideoRecordHelper.getInstance().saveVideoInfo();
            Intent intent = new Intent();
            intent.putExtra("returnImagePath", entity.imgPath);
            intent.putExtra("returnFilePath", entity.videoPath);
            // This is the duration OralVideoPlayPresenter wrote in onPrepared. If playback never
            // prepared, it is whatever value the config already held.
            intent.putExtra("returnVideoDuration", entity.duration);
            setResult(Activity.RESULT_OK, intent);
        }
        // finish runs in both cases and plays the exit animation set in finish.
        finish();
    }
}
