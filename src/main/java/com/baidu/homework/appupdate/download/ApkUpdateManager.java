/*
 * Shows an in-app update banner inside a given container, downloads the new APK into the update
 * directory, checks it against an MD5 when the item supplies one, and starts installation. When
 * retries, checksum checks or install attempts keep failing, it falls back to a dialog that opens
 * an app market or a browser. The button's tag holds the banner state (0 upgrade, 1 install, 2
 * downloading, 3 retry), and updateButtonState sets it. Clicks on the button lead into
 * checkPermissionAndDownload, verifyMd5 and installDownloadedApk, and any of these may end in
 * showUpdateDialog. All banners share the static fields: one dialog, one retry counter, one lazily
 * made Md5Checker and the last source string used in tracking events.
 */
package com.baidu.homework.appupdate.download;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.update.ApkInstallInfo;
import com.baidu.homework.activity.live.update.AppStoreRouter;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.activity.live.update.Md5Checker;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.utils.ApkInstaller;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.ClickUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.utils.ApkDownloader;
import com.baidu.homework.utils.StorageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import java.io.File;

public class ApkUpdateManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This single dialog instance is shared by every fallback path. showUpdateBanner checks
     * isShowing on it so that a banner never appears on top of an open dialog.
     */
    private static ConfirmDialog commonDialog = new ConfirmDialog();
    public static Logger logger = new Logger("apkDownload_home", true);
    /**
     * Counts retry clicks for the current banner and is set back to 0 on each showUpdateBanner
     * call. Because the check pre-increments, the third retry click reaches 3 and opens the dialog
     * instead of downloading again.
     */
    private static int retryCount = 0;
    /**
     * verifyMd5 creates this checker on first use, and every later check reuses it.
     * releaseMd5Checker releases it and sets it to null, so the next verification starts with a
     * new checker.
     */
    private static Md5Checker md5Checker;
    /**
     * Holds the last source given to showUpdateBanner. The static helpers use it in their tracking
     * events, because their parameters carry no source.
     */
    private static String updateSource = "";

    /**
     * 展示更新条
     */
    public static void showUpdateBanner(ViewGroup container, final AppUpdateStoreItem item, final String source) {

        // If PatchProxy reports the call as supported, the method returns without running its own
        // body. Most methods and callbacks in this class open with the same guard.
        if (PatchProxy.proxy(new Object[]{container, item, source}, null, changeQuickRedirect, true, 15456, new Class[]{ViewGroup.class, AppUpdateStoreItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        /**
         * 如果升级弹窗正在显示，就不弹更新条
         */
        if (commonDialog.isShowing()) {
            return;
        }

        // The top activity is the context for inflating the banner, building the permission
        // request and showing dialogs. Without an activity nothing is shown.
        final Activity activity = LiveContext.getTopActivity();
        if (activity == null) {
            return;
        }

        // Tag 0 is the "upgrade now" state. updateButtonState is not called for this first state,
        // so the button keeps whatever the layout gives it.
        int status = 0;
        //更新条
        final View view = View.inflate(activity, R.layout.live_update_manager_view, null);
        //进度条
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        //进度百分比
        final TextView progressText = (TextView) view.findViewById(R.id.download_progress_text);
        //进度条和下载进度默认设置为不可见
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        //重试次数清零
        retryCount = 0;
        // The APK file name is built from a digest of the update URL, so the same URL always maps
        // to the same file. A file downloaded earlier for that URL can then be found again,
        // checked and installed.
        updateSource = source;
        //当前要下载的APK文件
        final File apkFile = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.UPDATE_APK), "airclass-" + StringUtils.digest(item.updateUrl) + ".apk");
        //操作按钮立即升级（更新）
        final Button button = (Button) view.findViewById(R.id.btn_download);
        //state来区分当前状态
        button.setTag(status);
        // Dispatches on the tag that updateButtonState wrote. State 2 (downloading) has no case,
        // and in that state updateButtonState also hides the button.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15469, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Filters out rapid repeated taps, which would otherwise start overlapping
                // downloads or verifications.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The tag is boxed as an Integer by setTag and unboxed here, so a tag that was
                // never set would fail on this cast.
                int state = (int) v.getTag();

                boolean isApk = apkFile.exists();
                logger.e("下载", "本地文件是否存在：" + isApk + " state = " + state);
                switch (state) {
                    case 0://最初状态，立即升级
                        EventTracker.send("N30_1_2", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, source + "", "updateType", item.needUpdate + ""});
                        ActionLogger.log("FORCE_UPDATE_CLICKED");
                        //设置进度状态
                        updateButtonState(2, button, progressBar, progressText, item.needUpdate);
                        //新一轮下载，先清理下老的文件
                        if (false == isApk) {
                            // Old APKs are wiped only when this URL's file is absent. If the file
                            // already exists, the directory is left alone and the new download
                            // writes to that same file.
                            cleanOldApks(activity);
                        }
                        //检查权限或者直接下载
                        checkPermissionAndDownload(activity, item, container, progressBar, progressText, apkFile, button);
                        break;
                    // Install state. If an MD5 is known, the file is checked first. A match
                    // installs it. A mismatch deletes the file and starts a fresh download with
                    // the progress bar showing. With no MD5, installation starts straight away.
                    case 1://立即安装
                        logger.e("updateBtn", "走安装流程： item.packMd5=" + item.packMd5);
                        EventTracker.send("ATJ_023", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", item.needUpdate + "", "handleType", "1"});
                        if (!TextUtils.isEmpty(item.packMd5)) {
                            // The button stays disabled until the asynchronous check reports back,
                            // so a second tap cannot start a parallel verification.
                            v.setEnabled(false);
                            verifyMd5(apkFile, item.packMd5, new Md5Checker.Md5Listener() {
                                @Override
                                public void onFinish(boolean ok) {
                                    if (PatchProxy.proxy(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15470, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The check may finish after the activity is closing.
                                    // Returning here keeps the callback from touching views or
                                    // starting installs on a dead screen.
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    v.setEnabled(true);
                                    if (ok) {
                                        installDownloadedApk(container, apkFile, activity, item);
                                    } else {
                                        // The boolean result of delete is ignored. The catch only
                                        // covers exceptions thrown by the delete call, such as a
                                        // security error.
                                        try {
                                            apkFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //设置进度状态
                                        updateButtonState(2, button, progressBar, progressText, item.needUpdate);
                                        //检查权限或者直接下载
                                        checkPermissionAndDownload(activity, item, container, progressBar, progressText, apkFile, button);
                                    }
                                }
                            });
                        } else {
                            installDownloadedApk(container, apkFile, activity, item);
                        }
                        break;
                    // Example: retryCount starts at 0. The first retry click makes it 1 and the
                    // second makes it 2, and both download again. The third click makes it 3 and
                    // opens the fallback dialog with showPos "1".
                    case 3:// 重试
                        if (++retryCount >= 3) {
                            logger.e("downloadFail", "重试次数过多：" + retryCount);
                            showUpdateDialog(container, commonDialog, activity, item.updateUrl, true, item.isForceUpdate(), "1");
                            return;
                        }
                        updateButtonState(2, button, progressBar, progressText, item.needUpdate);
                        checkPermissionAndDownload(activity, item, container, progressBar, progressText, apkFile, button);
                        EventTracker.send("ATJ_025", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", item.needUpdate + ""});
                        break;
                }
            }
        });

        //显示哪种按钮？关闭按钮
        if (item.needUpdate == 1) {
            view.setOnClickListener(null);
            view.findViewById(R.id.ic_close).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ic_close).setVisibility(View.VISIBLE);
            // Closing removes the banner, stores the task id under KEY_LIVE_UPDATE_ID, sends a
            // close event, deletes any downloaded file for this URL and releases the MD5 checker.
            view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15471, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    //存上次要更新的ID
                    LivePreferenceUtils.put(LiveCommonPreference.KEY_LIVE_UPDATE_ID, item.taskId);
                    //埋点
                    EventTracker.send("N30_2_2", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, source});
                    if (apkFile.exists()) {
                        StorageUtils.deleteFile(apkFile.getAbsolutePath());
                    }
                    releaseMd5Checker();
                }
            });

            // A tap on the root view outside the content also dismisses the banner and deletes the
            // file. Unlike the close icon, this path stores no task id and sends no event.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15472, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    if (apkFile.exists()) {
                        StorageUtils.deleteFile(apkFile.getAbsolutePath());
                    }
                    releaseMd5Checker();
                }
            });
            //最外层
            view.findViewById(R.id.update_content_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        //更新内容
        TextView updateTextView = (TextView) view.findViewById(R.id.update_msg);
        updateTextView.setText(item.updateTitle);
        //更新内容细化
        TextView updateDesc = (TextView) view.findViewById(R.id.update_desc);
        updateDesc.setText(item.updateDesc);

        // When an MD5 is known, the banner is added only once the check on any existing file
        // returns, so it appears asynchronously. Until then the container stays empty.
        container.removeAllViews();
        ActionLogger.log("FORCE_UPDATE_SHOW");

        // An already downloaded file that matches the MD5 lets the banner open straight in the
        // install state. When the check fails and no file exists, the stored install record is
        // cleared with store(null). A file that exists but does not match leaves the button in
        // state 0.
        if (!TextUtils.isEmpty(item.packMd5)) {
            button.setEnabled(false);
            verifyMd5(apkFile, item.packMd5, new Md5Checker.Md5Listener() {
                @Override
                public void onFinish(boolean ok) {
                    if (PatchProxy.proxy(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15473, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    container.addView(view);
                    button.setEnabled(true);
                    if (ok) {
                        updateButtonState(1, button, progressBar, progressText, item.needUpdate);
                    } else {
                        if (!apkFile.exists()) {
                            ApkInstallInfo.store(null);
                        }
                    }
                }
            });
        } else {
            container.addView(view);
        }
    }

    /**
     * 如果SD卡可用，清空老的文件
     */
    private static void cleanOldApks(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15457, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null) {
            FileUtils.cleanDirectory(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.UPDATE_APK));
        }
        StorageUtils.reset();
    }

    /**
     * Hides the button, progress bar and percentage, stores the state in the tag and then shows
     * only what that state needs. A state outside 0 to 3 leaves all three views hidden, with the
     * tag still set.
     */
    private static void updateButtonState(int state, final Button button, final ProgressBar progressBar, TextView progress, int updateType) {
        if (PatchProxy.proxy(new Object[]{state, button, progressBar, progress, updateType}, null, changeQuickRedirect, true, 15458, new Class[]{int.class, Button.class, ProgressBar.class, TextView.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        button.setTag(state);
        switch (state) {
            case 0:// 执行更新
                button.setVisibility(View.VISIBLE);
                button.setText("立即升级");
                break;
            case 1:// 立即安装
                button.setVisibility(View.VISIBLE);
                button.setText("立即安装");
                // This event is sent every time the install state is entered: after a download,
                // and when a file already on disk passes the MD5 check.
                EventTracker.send("ATJ_022", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", updateType + ""});
                break;
            case 2:// 下载中
                progressBar.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 3:// 重试
                button.setVisibility(View.VISIBLE);
                button.setText("重试");
                EventTracker.send("ATJ_024", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", updateType + ""});
                break;
        }
    }

    /**
     * The caller's listener receives the result. Whether a mismatch or a missing file is reported
     * as false depends on Md5Checker, and every caller treats false by deleting the file or
     * re-downloading.
     */
    private static void verifyMd5(File file, String md5, Md5Checker.Md5Listener listener) {
        if (PatchProxy.proxy(new Object[]{file, md5, listener}, null, changeQuickRedirect, true, 15459, new Class[]{File.class, String.class, Md5Checker.Md5Listener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (md5Checker == null) {
            md5Checker = new Md5Checker();
        }
        md5Checker.checkApk(file, md5, listener);
    }

    /**
     * Asks for storage write permission through PermissionDialog. hasPermissions forwards to
     * confirm, so a permission that was already granted and one granted just now both take the
     * same download path.
     */
    static void checkPermissionAndDownload(final Activity activity, final AppUpdateStoreItem item, final ViewGroup container, final ProgressBar progressBar, final TextView progressText, final File apkFile, final Button button) {
        if (PatchProxy.proxy(new Object[]{activity, item, container, progressBar, progressText, apkFile, button}, null, changeQuickRedirect, true, 15460, new Class[]{Activity.class, AppUpdateStoreItem.class, ViewGroup.class, ProgressBar.class, TextView.class, File.class, Button.class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionDialog.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                activity.getString(R.string.permission_txt_storage),
                new PermissionDialog.DialogCallback() {
                    @Override
                    public void hasPermissions() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15474, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        confirm();
                    }

                    @Override
                    public void confirm() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15475, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Storage is checked again at this point, because it may have changed
                        // since the permission request. If it is unavailable, the user sees a
                        // toast and the button goes to the retry state.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null) {
                            logger.w("downloadApkAndInstall", "开始下载apk ");
                            StorageUtils.download(apkFile, item.updateUrl, new ApkDownloader.ApkDownloadListener() {
                                @Override
                                public void onProgress(int value) {
                                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, false, 15476, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The value is shown both on the bar and as text. For example,
                                    // 42 becomes "42%". The percent sign assumes the downloader
                                    // reports values from 0 to 100.
                                    progressBar.setProgress(value);
                                    progressText.setText(value + "%");
                                    logger.w("downloadApkAndInstall", "下载回调 progress=" + value);
                                }

                                @Override
                                public void onSuccess() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15477, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The button switches to the install state first, then is
                                    // disabled while the MD5 check runs. store(null) clears the
                                    // install counter, so a fresh download starts a new count of
                                    // install attempts.
                                    updateButtonState(1, button, progressBar, progressText, item.needUpdate);
                                    logger.e("onSuccess", "下载完成： item.packMd5=" + item.packMd5);
                                    ApkInstallInfo.store(null);
                                    if (!TextUtils.isEmpty(item.packMd5)) {
                                        button.setEnabled(false);
                                        verifyMd5(apkFile, item.packMd5, new Md5Checker.Md5Listener() {
                                            @Override
                                            public void onFinish(boolean ok) {
                                                if (PatchProxy.proxy(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15479, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                if (activity.isFinishing()) {
                                                    return;
                                                }
                                                button.setEnabled(true);
                                                if (ok) {
                                                    EventTracker.send("ATJ_023", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", item.needUpdate + "", "handleType", "0"});
                                                    installDownloadedApk(container, apkFile, activity, item);
                                                } else {
                                                    // A file that is corrupt right after downloading
                                                    // goes straight to the fallback dialog with showPos
                                                    // "2", not to the retry state.
                                                    try {
                                                        apkFile.delete();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    logger.e("downloadOver", "下载完成之后检测文件损坏");
                                                    showUpdateDialog(container, commonDialog, activity, item.updateUrl, true, item.isForceUpdate(), "2");
                                                }
                                            }
                                        });
                                    } else {
                                        EventTracker.send("ATJ_023", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", item.needUpdate + "", "handleType", "0"});
                                        installDownloadedApk(container, apkFile, activity, item);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15478, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ToastUtil.showToast(activity.getString(R.string.download_fail_and_reload));
                                    updateButtonState(3, button, progressBar, progressText, item.needUpdate);
                                }
                            });
                        } else {
                            ConfirmDialog.showToast(activity, activity.getString(R.string.update_extral_storage_error), false);
                            updateButtonState(3, button, progressBar, progressText, item.needUpdate);
                        }
                    }
                });
    }

    /**
     * Limits install attempts per file name using the stored ApkInstallInfo. Example: attempts 1
     * to 3 install normally. On the next four calls the count goes 3→4, 4→5, 5→6 and 6→0, and each
     * of these shows the dialog. The call after that raises 0 to 1 and installs again.
     */
    private static void installDownloadedApk(ViewGroup container, File apkFile, Activity activity, AppUpdateStoreItem item) {
        if (PatchProxy.proxy(new Object[]{container, apkFile, activity, item}, null, changeQuickRedirect, true, 15461, new Class[]{ViewGroup.class, File.class, Activity.class, AppUpdateStoreItem.class}, Void.TYPE).isSupported) {
            return;
        }
        //限制同一安装包的安装次数
        ApkInstallInfo installInfo = ApkInstallInfo.getStoreInfo();
        if (installInfo != null &&
                TextUtils.equals(installInfo.apkFileName, apkFile.getName()) &&
                installInfo.installCount >= 3) {
            logger.w("startInstallApk", "重试次数超过三次！！ " + installInfo.toString());
            if (installInfo.installCount >= 6) {
                installInfo.installCount = 0;
            } else {
                ++installInfo.installCount;
            }
            ApkInstallInfo.store(installInfo);
            showUpdateDialog(container, commonDialog, activity, item.updateUrl, true, item.isForceUpdate(), "3");
            return;
        }
        // With no stored record, one is created with a count of 1. Otherwise the existing record
        // takes this file's name and its count goes up by one.
        if (installInfo == null) {
            installInfo = new ApkInstallInfo(apkFile.getName(), 1);
        } else {
            installInfo.apkFileName = apkFile.getName();
            installInfo.installCount++;
        }
        logger.w("downloadApkAndInstall", "isApk == true  installInfo = " + installInfo.toString());

        // The record is saved before the installer is launched, so the count persists even if
        // installation leaves the app or restarts it.
        ApkInstallInfo.store(installInfo);
        // If the installer cannot be started, the dialog shows with showPos "4". If it starts, the
        // checker is released, because no further verification is needed.
        if (!ApkInstaller.installApk(activity, apkFile)) {
            logger.w("downloadApkAndInstall", "installApk 失败");
            showUpdateDialog(container, commonDialog, activity, item.updateUrl, true, item.isForceUpdate(), "4");
        } else {
            logger.w("downloadApkAndInstall", "正常安装");
            releaseMd5Checker();
        }
    }

    /**
     * Replaces the banner with a dialog offering a manual download. The right button tries the app
     * market first, but only for forced updates, and opens the update URL in a browser if the
     * market cannot be reached. showPos records which path led here: "1" for the retry limit, "2"
     * for an MD5 mismatch after download, "3" for the install limit and "4" for an installer
     * failure.
     */
    static void showUpdateDialog(final ViewGroup container, final ConfirmDialog dialog, final Activity activity, final String updateUrl, final boolean isToShowManualLog, final boolean isForceUpdate, final String showPos) {
        if (PatchProxy.proxy(new Object[]{container, dialog, activity, updateUrl, new Byte(isToShowManualLog ? (byte) 1 : (byte) 0), new Byte(isForceUpdate ? (byte) 1 : (byte) 0), showPos}, null, changeQuickRedirect, true, 15462, new Class[]{ViewGroup.class, ConfirmDialog.class, Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No dialog is shown for a finishing activity. In that case the banner is also left in
        // place, because the return happens before the container is cleared.
        if (activity.isFinishing()) {
            return;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        dialog.showDialog(activity, activity.getString(R.string.upgrade_title), activity.getString(R.string.upgrade_left_button), activity.getString(R.string.upgrade_right_button), new ConfirmDialog.ButtonClickCallback() {
            @Override
            public void OnLeftButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15480, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Declining only releases the checker. The banner was already removed, so no
                // update UI remains.
                logger.e("manualUpdate", "用户点了暂不下载！！！");
                releaseMd5Checker();
            }

            @Override
            public void OnRightButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15481, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e("manualUpdate", "用户点了跳应用市场下载！isForceUpdate=" + isForceUpdate);
                boolean issuccess = false;
                // The market is attempted only when isForceUpdate is true. Otherwise issuccess
                // stays false and the browser is used.
                if (isForceUpdate && AppStoreRouter.goToMarket(activity)) {
                    issuccess = true;
                }
                logger.e("manualUpdate", "跳转到应用市场：" + issuccess);

                // resultType reports the outcome in the tracking event: 0 when the market opened,
                // 1 when the browser opened, and 2 when both failed.
                int resultType = 0;
                if (!issuccess) {
                    if (false == ApkInstaller.openInBrowser(updateUrl, activity)) {
                        logger.e("manualUpdate", "跳转到浏览器：失败");
                        ToastUtil.showToast(activity.getString(R.string.download_fail_and_reload));
                        resultType = 2;
                    } else {
                        logger.e("manualUpdate", "跳转到浏览器：成功");
                        resultType = 1;
                    }
                }
                if (isToShowManualLog) {
                    EventTracker.send("ATJ_027", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "type", resultType + "", "updateType", isForceUpdate ? "1" : "2", "showPos", showPos});
                }
                releaseMd5Checker();
                // Shows the dialog again with isToShowManualLog false, so the dialog stays on
                // screen after the jump. This repeat and any later ones send neither the show
                // event nor the click event.
                showUpdateDialog(container, dialog, activity, updateUrl, false, isForceUpdate, showPos);
            }
        }, activity.getString(R.string.dialog_message));
        if (isToShowManualLog) {
            // The show event is sent only on the first display for a given failure, the call whose
            // flag is true.
            EventTracker.send("ATJ_026", "", "", "", "", new String[]{EventTracker.KEY_SOURCE, updateSource + "", "updateType", isForceUpdate ? "1" : "2", "showPos", showPos});
        }
    }

    /**
     * Releasing and nulling the shared checker makes the next verifyMd5 call create a new one. It
     * is safe to call this repeatedly, or when no checker exists.
     */
    private static void releaseMd5Checker() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (md5Checker != null) {
            md5Checker.release();
        }
        md5Checker = null;
    }
}
