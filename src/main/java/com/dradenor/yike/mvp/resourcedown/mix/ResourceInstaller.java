/*
 * Static steps for entering a room, each reported through its own callback. They check that the UI
 * config files exist and are valid, decrypt AI models and apply skin folders inside a scheduled
 * task, and install the Cocos package. The class extends ConfigGate to use isEnabledFor. Each of
 * install's three exits goes through finishInstall, which releases the installer and then calls
 * onComplete. That holds whether the install is skipped or runs to its completion callback.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatEvents;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.control.ConfigGate;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.trace.DownLoadTrace;
import com.dradenor.ai.download.ModelManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller;
import com.dradenor.yike.mvp.container.impl.cocos.ContainerPolicy;
import com.dradenor.yike.mvp.container.util.LifecycleReporter;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfigFiles;
import com.dradenor.yike.mvp.resourcedown.DownloadCallback;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.util.PathFinder;
import com.dradenor.yike.mvp.tracking.DotEvents;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class ResourceInstaller extends ConfigGate {

    /**
     * 校验Ui配置文件正确性
     */
    public static void checkUiConfig(final RoomEnterArgs roomEnterArgs, final DownloadCallback callback) {
        DownLoadTrace.begin("文件完整性校验");
        // The check has two stages. If the files are missing the result is error 241; if they
        // exist but fail validation it is error 242. The download-success event carries errorNo 0
        // or -1 to match.
        if (RoomConfigFiles.hasPhoneConfig(roomEnterArgs.courseId, roomEnterArgs.lessonId)) {
            //Ui配置文件下载ok，校验文件完整性
            EventTracker2.track(LiveStatEvents.uiConfigDownloadSuccess, new String[]{
                    "lessonId", roomEnterArgs.lessonId + "",
                    "courseId", roomEnterArgs.courseId + "",
                    "errorNo", "0"
            });
            if (RoomConfigFiles.validateCourseConfig(roomEnterArgs.courseId, roomEnterArgs.lessonId)) {
                //Ui配置文件校验通过
                EventTracker2.track(LiveStatEvents.uiConfigParseSuccess, new String[]{
                        "lessonId", roomEnterArgs.lessonId + "",
                        "courseId", roomEnterArgs.courseId + "",
                        "errorNo", "0"
                });
                DownLoadTrace.end("文件完整性校验");
                callback.onSuccess();
            } else {
                // Both failure paths clear this preference flag before reporting the error.
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
                callback.onError(242, "ui配置文件错误");
            }
        } else {
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
            EventTracker2.track(LiveStatEvents.uiConfigDownloadSuccess, new String[]{
                    "lessonId", roomEnterArgs.lessonId + "",
                    "courseId", roomEnterArgs.courseId + "",
                    "errorNo", "-1"
            });
            callback.onError(241, "ui配置文件不存在");
        }
    }

    public static void decryptModels(RoomEnterArgs args, Callback<Object> callback) {
        DownLoadTrace.begin("AI解密");
        TaskScheduler.submit(new TaskScheduler.Task<Object>() {
            @Override
            public Object work() {
                // Model decryption is skipped when the offline cache is enabled; the skin step
                // below does not depend on that.
                if (!OfflineCacheHolder.holder.get().isCacheEnabled()) {
                    ModelManager.deDcryptFile(DownloadPathHelper.getCommonResourcePath(), DownloadPathHelper.getCocosTemplateName());
                }
                if (args != null) {
                    // The skin key joins lesson and course ids, for example lesson 12 and course
                    // 34 give "12_34".
                    ChangeSkinUtil.applySkinDirs(args.lessonId + "_" + args.courseId, PathFinder.getFirstSourcePath(args.lessonId, args.courseId), PathFinder.getSecondSourcePath(args.lessonId, args.courseId));
                }
                return null;
            }

            @Override
            public void post(Object result) {
                // work returns null, so the callback receives null and gets no result, only the
                // signal that the step finished.
                DownLoadTrace.end("AI解密");
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * 安装cocos
     */
    public static void install(RoomEnterArgs roomEnterArgs, final InstallCallback callback) {
        // Created before any check so finishInstall can release it on the early exits; it is null
        // only when the args are null.
        final CocosInstaller cocosInstaller = roomEnterArgs == null ? null : new CocosInstaller(roomEnterArgs.activity);
        EnterRoomStatistics.log("installRecordCpk 安装cpk(cocos运行程序包)");
        final long startTime = System.currentTimeMillis();

        // A null args value short-circuits here, before the package check could dereference it.
        if (roomEnterArgs == null || !ContainerPolicy.hasCocosPackage(roomEnterArgs.lessonId, roomEnterArgs.courseId)) {
            EnterRoomStatistics.logError("包名不符合安装CPK，或者没有cocos互动题");
            finishInstall(cocosInstaller, callback);
            return;
        }
        DownLoadTrace.begin("自研cocos安装");
        EnterRoomStatistics.log("cocosNaEngine start");
        LifecycleReporter.report(DotEvents.INSTANCE.getCocosSelfDotUsage(), roomEnterArgs.lessonId, roomEnterArgs.courseId, new String[0]);

        // When the cosCpy mode is enabled for this lesson and course, the install is skipped and
        // completion is reported at once.
        if (isEnabledFor(roomEnterArgs.lessonId, roomEnterArgs.courseId, ModeType.cosCpy)) {
            EnterRoomStatistics.log("cocos不移动");
            finishInstall(cocosInstaller, callback);
            return;
        }

        cocosInstaller.setResourceInfo(roomEnterArgs);
        cocosInstaller.install(83, new CocosInstaller.Callback() {
            @Override
            public void onComplete() {
                DownLoadTrace.end("自研cocos安装");
                EnterRoomStatistics.log("cocosNaEngine success");
                // Elapsed time is counted from startTime, which is taken before the package and
                // gate checks, so it includes them as well as the install itself.
                long spendTime = System.currentTimeMillis() - startTime;
                EnterRoomStatEvents.record(EnterRoomStatEvents.cocosSpendTime, roomEnterArgs.lessonId, roomEnterArgs.courseId, "isZYBCocos", "1", "spendTime", spendTime + "");
                finishInstall(cocosInstaller, callback);
            }
        });
    }

    /**
     * Accepts null for either argument, and releases the installer before notifying the caller.
     */
    private static void finishInstall(CocosInstaller cocosInstaller, InstallCallback callback) {
        if (cocosInstaller != null) {
            cocosInstaller.release();
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    public interface InstallCallback {
        void onComplete();
    }
}
