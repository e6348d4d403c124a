/*
 * Shows an in-app update dialog for an AppUpdateStoreItem, downloads the package to the update
 * directory, checks it against packMd5 when one is given, and starts installation. The dialog's
 * one button keeps its state in its tag (0 upgrade, 1 install, 2 downloading, 3 retry), set by
 * updateButtonState; each click reads that tag and calls downloadApk, checkApkMd5 or installApk.
 * The static state (Md5Checker, retry counter, source position, download start time) is shared
 * across these calls: showUpdateDialog must run first because it sets that state, and resetState
 * clears part of it. When retries, a corrupt download, repeated installs or a failed installer
 * pass their limits, showManualUpdateDialog offers an app-market or browser fallback.
 */
package com.baidu.homework.activity.update.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.common.security.MD5Util;
import com.baidu.homework.R;
import com.baidu.homework.activity.live.update.ApkInstallInfo;
import com.baidu.homework.activity.live.update.AppStoreRouter;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.activity.live.update.Md5Checker;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.utils.ApkInstaller;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.ClickUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.utils.ApkDownloader;
import com.baidu.homework.utils.StorageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.io.File;

public class ApkUpdateHelper {
    /**
     * Checked through PatchProxy at the start of every method and listener here; when the proxy
     * reports the call as supported, the method returns the proxy's result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared prompt used by showManualUpdateDialog; showUpdateDialog returns early while it is
     * showing, so the update dialog never opens on top of the manual prompt.
     */
    private static ConfirmDialog dialogManager = new ConfirmDialog();
    public static Logger logger = new Logger("apkDownload", true);
    /**
     * Created lazily by checkApkMd5 and reused by later checks; resetState releases it and sets it
     * back to null.
     */
    private static Md5Checker checker;
    /**
     * Counts clicks on the retry button. showUpdateDialog and resetState set it back to 0. With a
     * limit of 3, the first two retries download again (count 1, 2) and the third (count 3) opens
     * the manual dialog.
     */
    private static int retryCount = 0;
    /**
     * Also the limit on install attempts for the same file in installApk.
     */
    private static final int RETRY_MAX_TIME = 3;
    /**
     * When a file's stored install count reaches this value, installApk sets it back to 0 so that
     * normal installs can resume.
     */
    private static final int RETRY_TIME_OVER_SIX = 6;
    // 渠道位置
    private static String sourcePosition = "";
    // 下载起始时间
    private static long downloadStartTime = 0;

    /**
     * Builds and shows the update dialog for the current activity. position is kept in
     * sourcePosition and sent with every event. When packMd5 is set, the dialog only appears after
     * the local file has been checked, so a valid earlier download can open straight into the
     * install state.
     */
    public static void showUpdateDialog(final AppUpdateStoreItem item, final String position) {
        if (PatchProxy.proxy(new Object[]{item, position}, null, changeQuickRedirect, true, 3351, new Class[]{AppUpdateStoreItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no current activity there is nothing to attach a dialog to, so the call does
        // nothing.
        final Activity activity = LiveContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Skips showing while the manual-update prompt is open, so the two dialogs never stack.
        if (dialogManager.isShowing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.live_app_update_dialog, null);
        // 不需要强制更新，才有cancel button
        view.findViewById(R.id.app_update_cancel_btn).setVisibility(item.needUpdate == 1 ? View.GONE : View.VISIBLE);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.app_update_progressbar);
        final TextView progressText = (TextView) view.findViewById(R.id.app_update_progress_text);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        // 下载起始时间
        downloadStartTime = 0;
        retryCount = 0;
        sourcePosition = position;
        // The file name comes from the MD5 of the update URL, so the same URL always maps to the
        // same file. That lets a package downloaded in an earlier session be found and reused; a
        // new URL gets a new name.
        final String apkName = "airclass-" + MD5Util.toMd5(item.updateUrl.getBytes(), false) + ".apk";
        final File apkFile = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryType.UPDATE), apkName);
        // A forced update (needUpdate == 1) cannot be cancelled by touching outside or pressing
        // back; the cancel button is hidden above.
        if (item.needUpdate == 1) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3366, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Back is consumed by returning true, and the user is sent to the home screen
                    // instead of closing the dialog. Other keys return false and go through as
                    // usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        logger.e("downloadApkAndInstall", "下载过程中，用户点击返回键！！");
                        ApkInstaller.goHome((Context) activity);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Optional update: cancelling closes the dialog, stores the item's taskId under
            // KEY_LIVE_UPDATE_ID, logs the event and removes the local package.
            view.findViewById(R.id.app_update_cancel_btn).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3367, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LivePreferenceUtils.put(LiveCommonPreference.KEY_LIVE_UPDATE_ID, item.taskId);
                    // N30_2_2	升级弹窗_非强制升级_取消升级
                    EventTracker.sendEvent("N30_2_2", "", "", "", "",
                            new String[]{EventTracker.KEY_SOURCE, position});
                    // The exists check matters because the dismiss listener below also deletes
                    // this file and may have already done so.
                    if (apkFile.exists()) {
                        StorageUtils.deleteDownload(apkFile.getAbsolutePath());
                    }
                    resetState();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // Runs on any dismissal, including outside touch, back and the dismiss done by
            // showManualUpdateDialog. In optional mode, moving to the manual prompt therefore also
            // removes the downloaded file.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3368, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (apkFile.exists()) {
                        StorageUtils.deleteDownload(apkFile.getAbsolutePath());
                    }
                    resetState();
                }
            });
        }

        final Button updateBtn = (Button) view.findViewById(R.id.app_update_update_btn);
        // Tag 0 is the starting "upgrade now" state that the click handler below switches on.
        updateBtn.setTag(0);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3369, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Ignores rapid repeat clicks so one tap cannot start two downloads or installs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The tag is set only by updateButtonState. State 2 hides the button, so it has no
                // case here, and there is no default branch.
                int state = (int) v.getTag();
                boolean isApk = apkFile.exists();
                logger.e("下载", "本地文件是否存在：" + isApk + " state = " + state);
                switch (state) {
                    // 立即升级
                    case 0:
                        // N30_1_2 立即升级
                        EventTracker.sendEvent("N30_1_2", "", "", "", "",
                                new String[]{EventTracker.KEY_SOURCE, position + "",
                                        "updateType", item.needUpdate + "",
                                        "md5", item.packMd5, "zbkvc", "1090"});
                        // 统计强更次数
                        ActionLogger.log("FORCE_UPDATE_CLICKED");
                        // Switches to the progress view before the download starts, so onProgress
                        // has visible widgets to update.
                        updateButtonState(2, updateBtn, progressBar, progressText, item.needUpdate);
                        // Clears the cache only when no file exists under this name, so a package
                        // already on disk is not wiped by the directory delete before downloadApk
                        // runs.
                        if (!isApk) {
                            // 下载之前先清空缓存
                            clearDownloadCache(activity);
                        }
                        // Start time read by getDownloadSeconds when the download succeeds.
                        downloadStartTime = TimeUtil.currentTimeMillis();
                        downloadApk(activity, item, dialog, progressBar, progressText, apkFile, updateBtn);
                        break;
                    // 立即安装
                    case 1:
                        logger.e("updateBtn", "走安装流程： item.packMd5=" + item.packMd5);
                        // ATJ_023 升级弹窗_立即安装_打开
                        EventTracker.sendEvent("ATJ_023", "", "", "", "",
                                new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "updateType", item.needUpdate + "", "handleType", "1"});
                        // When packMd5 is given, the file is verified before install. The button
                        // stays disabled during the check so a second click cannot start a
                        // parallel check.
                        if (!TextUtils.isEmpty(item.packMd5)) {
                            // 从本地安装文件前先校验md5，如果提供了 packMd5 的话
                            v.setEnabled(false);
                            checkApkMd5(apkFile, item.packMd5, new Md5Checker.Md5Listener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onFinish(boolean success) {
                                    if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3370, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The result may arrive after the activity is gone; touching
                                    // the view or installing at that point is skipped.
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    v.setEnabled(true);
                                    if (success) {
                                        installApk(dialog, apkFile, activity, item);
                                    } else {
                                        // md5校验失败，尝试删除本地apk文件，然后重新下载
                                        try {
                                            // A mismatch deletes the file and downloads again at
                                            // once. This path neither clears the cache nor resets
                                            // downloadStartTime.
                                            apkFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        updateButtonState(2, updateBtn, progressBar, progressText, item.needUpdate);
                                        downloadApk(activity, item, dialog, progressBar, progressText, apkFile, updateBtn);
                                    }
                                }
                            });
                        } else {
                            // 不提供 packMd5的情况
                            installApk(dialog, apkFile, activity, item);
                        }
                        break;
                    // 重试
                    case 3:
                        // retryCount grows before the comparison, so with RETRY_MAX_TIME 3 the
                        // third retry click (count 3) sends the user to the manual dialog with
                        // showPos "1".
                        retryCount++;
                        if (retryCount >= RETRY_MAX_TIME) {
                            logger.e("downloadFail", "重试次数过多：" + retryCount);
                            showManualUpdateDialog(dialog, dialogManager, activity, item.updateUrl, true, item.isForceUpdate(), "1");
                        } else {
                            updateButtonState(2, updateBtn, progressBar, progressText, item.needUpdate);
                            downloadApk(activity, item, dialog, progressBar, progressText, apkFile, updateBtn);
                            // ATJ_025 升级弹窗_重试_打开
                            EventTracker.sendEvent("ATJ_025", "", "", "", "",
                                    new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "updateType", item.needUpdate + ""});
                        }
                        break;
                }
            }
        });
        // 初始化标题和描述
        ((TextView) view.findViewById(R.id.app_update_dialog_title)).setText(item.updateTitle);
        ((TextView) view.findViewById(R.id.app_update_dialog_desc)).setText(item.updateDesc);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // 统计更新弹窗展示
        ActionLogger.log("FORCE_UPDATE_SHOW");
        // Before showing, the local file is checked against packMd5. A match opens the dialog in
        // install state, which skips the download. A mismatch leaves state 0.
        if (!TextUtils.isEmpty(item.packMd5)) {
            // 如果提供了 packMd5，需要先验证本地安装Apk的md5，如果不一致再去下载
            updateBtn.setEnabled(false);
            checkApkMd5(apkFile, item.packMd5, new Md5Checker.Md5Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish(boolean status) {
                    if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3371, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The check can finish after the activity is finishing; showing a dialog then
                    // is skipped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    dialog.show();
                    updateBtn.setEnabled(true);
                    if (status) {
                        // md5校验成功，激活立即安装按钮
                        updateButtonState(1, updateBtn, progressBar, progressText, item.needUpdate);
                    } else {
                        // md5校验失败，则《不》激活立即安装按钮；本地文件不存在时清空安装记录
                        if (!apkFile.exists()) {
                            // The install record is cleared only when the file is gone, so
                            // installApk's attempt count starts over for the next download. A
                            // mismatching file stays on disk and is overwritten when the user taps
                            // upgrade.
                            ApkInstallInfo.store(null);
                        }
                    }
                }
            });
        } else {
            // Without packMd5 there is nothing to verify, so the dialog opens at once in state 0.
            dialog.show();
        }
    }

    /**
     * Releases the shared MD5 checker and clears the retry counter. sourcePosition and
     * downloadStartTime are left as they are. It runs after cancel, dismiss, a successful
     * installer launch, and either button of the manual prompt.
     */
    private static void resetState() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checker != null) {
            checker.release();
        }
        checker = null;
        retryCount = 0;
    }

    // 显示哪个按钮
    private static void updateButtonState(int state, Button updateBtn, ProgressBar progressBar, TextView progressText, int updateType) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), updateBtn, progressBar, progressText, new Integer(updateType)}, null, changeQuickRedirect, true, 3353, new Class[]{Integer.TYPE, Button.class, ProgressBar.class, TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        updateBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        updateBtn.setTag(state);
        switch (state) {
            // 立即更新
            case 0:
                updateBtn.setVisibility(View.VISIBLE);
                updateBtn.setText("立即升级");
                break;
            // 立即安装
            case 1:
                updateBtn.setVisibility(View.VISIBLE);
                updateBtn.setText("立即安装");
                // ATJ_022 升级弹窗_立即安装_展示
                EventTracker.sendEvent("ATJ_022", "", "", "", "",
                        new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "updateType", updateType + ""});
                break;
            // 下载中
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                break;
            // 下载失败，点击则重试
            case 3:
                updateBtn.setVisibility(View.VISIBLE);
                updateBtn.setText("重试");
                // ATJ_024 升级弹窗_重试_展示
                EventTracker.sendEvent("ATJ_024", "", "", "", "",
                        new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "updateType", updateType + ""});
                break;
        }
    }

    // 采用 Md5 校验本地已存在的安装包
    private static void checkApkMd5(File apkFile, String packMd5, Md5Checker.Md5Listener listener) {
        if (PatchProxy.proxy(new Object[]{apkFile, packMd5, listener}, null, changeQuickRedirect, true, 3354, new Class[]{File.class, String.class, Md5Checker.Md5Listener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (checker == null) {
            checker = new Md5Checker();
        }
        checker.checkApk(apkFile, packMd5, listener);
    }

    // 下载 Apk
    static void downloadApk(final Activity activity, final AppUpdateStoreItem item, final Dialog dialog,
                            final ProgressBar progressBar, final TextView progressText, final File apkFile,
                            final Button updateBtn) {
        if (PatchProxy.proxy(new Object[]{activity, item, dialog, progressBar, progressText, apkFile, updateBtn}, null, changeQuickRedirect, true, 3355, new Class[]{Activity.class, AppUpdateStoreItem.class, Dialog.class, ProgressBar.class, TextView.class, File.class, Button.class}, Void.TYPE).isSupported) {
            return;
        }
        // 判断外部存储是否可用
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || activity.getExternalFilesDir(null) == null) {
            ConfirmDialog.showToast((Context) activity,
                    activity.getString(com.baidu.homework.livecommon.R.string.warn_sdcardmount), false);
            return;
        }
        logger.w("downloadApkAndInstall", "开始下载apk ");
        StorageUtils.download(apkFile, item.updateUrl, new ApkDownloader.ApkDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3374, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ToastUtil.showToast(activity.getString(R.string.download_fail));
                updateButtonState(3, updateBtn, progressBar, progressText, item.needUpdate);
            }

            @Override
            public void onProgress(int progress) {
                if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 3372, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // progress is a percentage; for example, 42 sets the bar to 42 and the text to
                // "42%".
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
                logger.w("downloadApkAndInstall", "下载回调 progress=" + progress);
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3373, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Sets the install state first, so if the later check or install is interrupted,
                // the button offers "install now".
                updateButtonState(1, updateBtn, progressBar, progressText, item.needUpdate);
                logger.e("onSuccess", "下载完成： item.packMd5=" + item.packMd5);
                // 重置安装记录
                ApkInstallInfo.store(null);
                if (!TextUtils.isEmpty(item.packMd5)) {
                    // 从本地安装文件前先校验md5，如果提供了 packMd5 的话
                    updateBtn.setEnabled(false);
                    checkApkMd5(apkFile, item.packMd5, new Md5Checker.Md5Listener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFinish(boolean success) {
                            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3375, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (activity.isFinishing()) {
                                return;
                            }
                            updateBtn.setEnabled(true);
                            if (success) {
                                // ATJ_023 升级弹窗_立即安装_打开
                                EventTracker.sendEvent("ATJ_023", "", "", "", "",
                                        new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "updateType", item.needUpdate + "", "handleType", "0"});
                                // The file length and the download time in seconds go into the
                                // download event together with the expected MD5.
                                long fileLen = apkFile.length();
                                // C9D_373 apk下载统计
                                EventTracker.sendEvent("C9D_373", "", "", "", "",
                                        new String[]{EventTracker.KEY_SOURCE, sourcePosition + "",
                                                "updateType", item.needUpdate + "",
                                                "handleType", "" + 0,
                                                "downDuration", getDownloadSeconds() + "",
                                                "fileLength", fileLen + "",
                                                "md5", item.packMd5, "zbkvc", "1090"});
                                installApk(dialog, apkFile, activity, item);
                            } else {
                                // A package that fails the check right after download is deleted,
                                // and the user goes straight to the manual prompt (showPos "2")
                                // instead of the retry button.
                                try {
                                    apkFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                logger.e("downloadOver", "下载完成之后检测文件损坏");
                                showManualUpdateDialog(dialog, dialogManager, activity, item.updateUrl, true, item.isForceUpdate(), "2");
                            }
                        }
                    });
                } else {
                    // ATJ_023 升级弹窗_立即安装_打开
                    EventTracker.sendEvent("ATJ_023", "", "", "", "",
                            new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "updateType", item.needUpdate + "", "handleType", "0"});
                    // 不提供 packMd5的情况
                    installApk(dialog, apkFile, activity, item);
                }
            }
        });
    }

    // 下载时长
    private static long getDownloadSeconds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3356, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long fin = TimeUtil.currentTimeMillis() - downloadStartTime;
        return fin > 0 ? (fin / 1000) : 0;
    }

    // 下载之前先清空缓存
    private static void clearDownloadCache(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3357, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // 判断外部存储是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && activity.getExternalFilesDir(null) != null) {
            // 清除之前的更新文件缓存
            FileUtils.deleteDir(DirectoryManager.getDirectory(DirectoryManager.DirectoryType.UPDATE));
        }
        StorageUtils.clearCache();
    }

    // 安装更新Apk
    private static void installApk(Dialog dialog, File apkFile, Activity activity, AppUpdateStoreItem item) {
        if (PatchProxy.proxy(new Object[]{dialog, apkFile, activity, item}, null, changeQuickRedirect, true, 3358, new Class[]{Dialog.class, File.class, Activity.class, AppUpdateStoreItem.class}, Void.TYPE).isSupported) {
            return;
        }
        ApkInstallInfo installInfo = ApkInstallInfo.getStoreInfo();
        // The limit applies only when the stored record names this same file. A record for another
        // file skips the check.
        if (installInfo != null && TextUtils.equals(installInfo.apkFileName, apkFile.getName())) {
            // 与上次点击的apk相同才累加次数
            if (installInfo.installCount >= RETRY_MAX_TIME) {
                logger.w("startInstallApk", "重试次数超过三次！！ " + installInfo.toString());
                if (installInfo.installCount >= RETRY_TIME_OVER_SIX) {
                    // 重试次数过多后，每六次进行一次尝试安装
                    installInfo.installCount = 0;
                } else {
                    installInfo.installCount++;
                }
                ApkInstallInfo.store(installInfo);
                showManualUpdateDialog(dialog, dialogManager, activity, item.updateUrl, true, item.isForceUpdate(), "3");
                return;
            }
        }
        if (installInfo == null) {
            installInfo = new ApkInstallInfo(apkFile.getName(), 1);
        } else {
            // A record for a different file is renamed but keeps its count. For example, an old
            // count of 2 becomes 3 for the new file, which installs once and then hits the limit
            // on the next call.
            installInfo.apkFileName = apkFile.getName();
            installInfo.installCount++;
        }
        logger.w("downloadApkAndInstall", "isApk == true  installInfo = " + installInfo.toString());
        // The attempt is stored before the installer starts, so it counts even if the installer
        // fails or the process is left.
        ApkInstallInfo.store(installInfo);
        // If the installer cannot start, the manual prompt opens with showPos "4". On success the
        // shared state is reset, and the update dialog is left open.
        if (!ApkInstaller.installApk(activity, apkFile)) {
            logger.w("downloadApkAndInstall", "installApk 失败");
            showManualUpdateDialog(dialog, dialogManager, activity, item.updateUrl, true, item.isForceUpdate(), "4");
        } else {
            logger.w("downloadApkAndInstall", "正常安装");
            resetState();
        }
    }

    // 手动更新弹窗
    static void showManualUpdateDialog(final Dialog dialog, final ConfirmDialog confirmDialog, final Activity activity, final String updateUrl, final boolean isExpose, final boolean isForceUpdate, final String showPosition) {
        if (PatchProxy.proxy(new Object[]{dialog, confirmDialog, activity, updateUrl, new Byte(isExpose ? (byte) 1 : (byte) 0), new Byte(isForceUpdate ? (byte) 1 : (byte) 0), showPosition}, null, changeQuickRedirect, true, 3359, new Class[]{Dialog.class, ConfirmDialog.class, Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Dismissing the update dialog here also fires its dismiss listener in optional mode,
        // which deletes the local package.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        confirmDialog.showDialog((Context) activity,
                activity.getString(R.string.manual_update_dialog_title),
                activity.getString(R.string.manual_update_dialog_confirm),
                activity.getString(R.string.manual_update_dialog_cancel),
                new ConfirmDialog.ButtonClickCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnLeftButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3376, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logger.e("manualUpdate", "用户点了暂不下载！！！");
                        resetState();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3377, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logger.e("manualUpdate", "用户点了跳应用市场下载！isForceUpdate=" + isForceUpdate);
                        // 跳应用市场
                        boolean storeSuccess = isForceUpdate && AppStoreRouter.goToMarket(activity);
                        logger.e("manualUpdate", "跳转到应用市场：" + storeSuccess);
                        int type = 0;
                        // 市场跳转不成功情况，跳转浏览器
                        if (!storeSuccess) {
                            // 步骤2:市场跳转不了，跳转到浏览器
                            if (!ApkInstaller.openBrowser(updateUrl, activity)) {
                                type = 2;
                                logger.e("manualUpdate", "跳转到浏览器：失败");
                                ToastUtil.showToast(activity.getString(R.string.download_fail));
                            } else {
                                type = 1;
                                logger.e("manualUpdate", "跳转到浏览器：成功");
                            }
                        }
                        if (isExpose) {
                            // ATJ_027	修改型升级弹窗_点击确认按钮，跳转完成
                            EventTracker.sendEvent("ATJ_027", "", "", "", "",
                                    new String[]{EventTracker.KEY_SOURCE, sourcePosition + "", "type", type + "", "updateType", isForceUpdate ? "1" : "2", "showPos", showPosition});
                        }
                        resetState();
                        // The prompt is shown again after each jump so it stays on screen;
                        // isExpose false stops the exposure and click events from being sent again
                        // for the re-shown prompt.
                        showManualUpdateDialog(dialog, confirmDialog, activity, updateUrl, false, isForceUpdate, showPosition);
                    }

                },
                activity.getString(R.string.manual_update_dialog_go_store));
        // The exposure event is sent only for the first showing, not for the re-shows made by the
        // right button.
        if (isExpose) {
            // ATJ_026	修改型升级弹窗_展示
            EventTracker.sendEvent("ATJ_026", "", "", "", "",
                    new String[]{EventTracker.KEY_SOURCE, sourcePosition + "",
                            "updateType", isForceUpdate ? "1" : "2",
                            "showPos", showPosition});
        }
    }
}
