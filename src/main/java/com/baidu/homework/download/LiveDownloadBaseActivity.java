/*
 * Base activity for a fullscreen landscape screen that downloads course material before entering a
 * lesson. onCreate sets up the window, reads the course and lesson ids from the intent, creates
 * the step recorder and runs the subclass hooks. It then checks the permissions and puts either a
 * permission page or the download page into the same container. Granting permission swaps in the
 * download page, while denying it reports a failure and finishes. Back presses open a
 * subclass-made exit dialog; confirming it reports a failure, flushes the logger and finishes.
 * Subclasses supply the dialog, presenter, callback, step recorder and permission list.
 */
package com.baidu.homework.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.download.base.model.DownloadInfo;
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter;
import com.baidu.homework.download.base.step.record.DownloadCallback;
import com.baidu.homework.download.base.step.record.DownloadStep;
import com.baidu.homework.download.base.step.record.StepRecorder;
import com.baidu.homework.download.permission.LivePermissionHelper;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.log.EnterRoomLogger;
import com.baidu.homework.livecommon.baseroom.permission.PermissionListener;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenAdaptUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.log.LiveLogger;
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveDownloadBaseActivity extends LiveBaseActivity {
    /**
     * Used by this class's PatchProxy.proxy guards: when the proxy reports isSupported, the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Keeps the dialog from the latest handleExit call so onDestroy can dismiss it.
     */
    private CommonDialog exitDialog;
    /**
     * Set in readIntentExtras from createStepTracker and possibly null, so each use is
     * null-checked.
     */
    private StepRecorder stepRecorder;
    private long courseId;
    private long lessonId;

    /**
     * May return null; handleExit then returns early, so back presses neither show a dialog nor
     * finish the activity.
     */
    public abstract CommonDialog createExitDialog();

    public abstract DownloadInfo createDownloadTask();

    public abstract DownloadCallback createDownloadConfig();

    public abstract LiveDownloadBasePresenter createPresenter();

    /**
     * Called once from readIntentExtras, after courseId and lessonId are set, so an implementation
     * can read them.
     */
    public abstract StepRecorder createStepTracker();

    /**
     * Passed to LivePermissionHelper.checkPermissions to decide whether the permission page is
     * shown.
     */
    public abstract String[] getPermissions();

    public final StepRecorder getStepRecorder() {
        return stepRecorder;
    }

    public final long getCourseId() {
        return courseId;
    }

    public final long getLessonId() {
        return lessonId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: window flags come before the content view, ids come before setupViews,
        // and the permission check runs last because it picks which fragment fills the container.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9734, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setupWindow();
            readIntentExtras();
            setupViews();
            setupDownloadPresenterOrNot();
            checkPermissionAndShow();
        }
    }

    /**
     * Hook run after the views exist and before the permission check: a subclass that needs its
     * presenter ready early (before the download page is shown) sets it up here. Nothing by default.
     */
    protected void setupDownloadPresenterOrNot() {
    }

    private final void readIntentExtras() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9735, new Class[0], Void.TYPE).isSupported) {
            // A missing extra reads as 0 for either id.
            this.courseId = getIntent().getLongExtra("courseId", 0);
            this.lessonId = getIntent().getLongExtra("lessonId", 0);
            this.stepRecorder = createStepTracker();
        }
    }

    private final void checkPermissionAndShow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9736, new Class[0], Void.TYPE).isSupported) {
            // A true result routes to the permission page; otherwise the download page is shown
            // directly.
            boolean hasPermanentlyDenied = LivePermissionHelper.INSTANCE.checkPermissions(this.courseId, this.lessonId, getPermissions());
            if (hasPermanentlyDenied) {
                showPermissionFragment();
            } else {
                showDownloadFragment();
            }
        }
    }

    private final void showPermissionFragment() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9737, new Class[0], Void.TYPE).isSupported) {
            if (this.stepRecorder != null) {
                // The permission step is entered before the fragment appears and is closed by
                // onGranted (completeStep) or onDenied (reportFailure).
                this.stepRecorder.enterStep(DownloadStep.STEP_ID_PERMISSION);
            }
            LivePermissionFragment fragment = LivePermissionFragment.Companion.newInstance(false);
            fragment.setListener(new PermissionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9746, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Reads the recorder through the outer activity's getter, since this listener
                    // runs later from the fragment.
                    StepRecorder recorder = LiveDownloadBaseActivity.this.getStepRecorder();
                    if (recorder != null) {
                        recorder.completeStep(DownloadStep.STEP_ID_PERMISSION);
                    }
                    LiveDownloadBaseActivity.this.showDownloadFragment();
                }

                @Override
                public void onDenied() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9747, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    StepRecorder recorder = LiveDownloadBaseActivity.this.getStepRecorder();
                    if (recorder != null) {
                        // A denial both records a failure and finishes the activity, so no
                        // download is attempted without the permissions.
                        recorder.reportFailure("语音麦克风权限强校验，用户拒绝权限");
                    }
                    LiveDownloadBaseActivity.this.finish();
                }
            });
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // Both pages replace the same container, so a grant swaps the permission page out.
            // commitAllowingStateLoss lets the commit go through even after the activity state is
            // saved, instead of throwing.
            beginTransaction.replace(2131362561, fragment).commitAllowingStateLoss();
        }
    }

    private final void showDownloadFragment() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9738, new Class[0], Void.TYPE).isSupported) {
            LiveDownloadFragment fragment = LiveDownloadFragment.Companion.newInstance();
            // Each call builds a fresh presenter and callback and hands both to the new fragment.
            LiveDownloadBasePresenter createPresenter = createPresenter();
            DownloadCallback createDownloadConfig = createDownloadConfig();
            fragment.setPresenter(createPresenter, createDownloadConfig);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(2131362561, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9739, new Class[0], Void.TYPE).isSupported) {
            // super.onBackPressed is not called, so the only back-key exit is the confirm button
            // of the exit dialog.
            handleExit();
        }
    }

    private final void setupWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9740, new Class[0], Void.TYPE).isSupported) {
            // Screen adaptation is applied before any flags or content so the layout inflated
            // later uses it.
            if (DensityUtil.needScreenAdapt(getApplication())) {
                ScreenAdaptUtil.adapt(getApplication(), (Activity) this);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowUtil.hideSystemUi(getWindow().getDecorView());
            // 0 is SCREEN_ORIENTATION_LANDSCAPE.
            setRequestedOrientation(0);
            // The content view is set only after all window flags and the orientation, at the end
            // of window setup.
            setContentViewWithTitle(2131558445, true);
        }
    }

    public final void handleExit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9741, new Class[0], Void.TYPE).isSupported) {
            CommonDialog dialog = createExitDialog();
            // Stored even when null, which drops any earlier dialog reference so onDestroy only
            // touches the current one.
            this.exitDialog = dialog;
            if (dialog == null) {
                return;
            }
            // If createExitDialog hands back an instance that is already showing, repeated back
            // presses do nothing instead of reconfiguring it.
            if (!dialog.isShowing()) {
                dialog.createDialog(this);
                dialog.setTexts("正在下载课件，是否要退出", null, "取消", "退出");
                dialog.setListener(new DialogClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCancelClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9748, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Cancel only logs; the dialog's own dismissal is left to CommonDialog.
                        EnterRoomLogger.INSTANCE.log("下载退出弹窗：点击取消");
                    }

                    @Override
                    public void onConfirmClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9749, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        EnterRoomLogger.INSTANCE.log("下载退出弹窗：确认退出");
                        StepRecorder recorder = LiveDownloadBaseActivity.this.getStepRecorder();
                        if (recorder != null) {
                            // A user exit is recorded as a download failure before the logger is
                            // flushed, so the record is included in the flush.
                            recorder.reportFailure("用户点击返回键退出");
                        }
                        LiveLogger.flush();
                        // Finishing leads to onDestroy, which dismisses this dialog.
                        LiveDownloadBaseActivity.this.finish();
                    }
                });
                EnterRoomLogger.INSTANCE.log("下载退出弹窗：展现");
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9742, new Class[0], Void.TYPE).isSupported) {
            // The dialog is dismissed and cleared after super.onDestroy so it is not left attached
            // to a destroyed activity window.
            super.onDestroy();
            if (this.exitDialog != null) {
                this.exitDialog.dismiss();
            }
            this.exitDialog = null;
        }
    }

    /* Hook for subclasses, called after the intent extras are read. */
    public void setupViews() {
    }
}
