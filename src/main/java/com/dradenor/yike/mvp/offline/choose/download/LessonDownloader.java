/*
 * Prepares a lesson's playback for offline download. startDownload hands the lesson's parameters
 * to GuardVideoInfoDispatcher and, only when roomType is 1, attaches a LessonPrepareTask whose
 * prepare step calls prepareAndDownload. That method chains two requests: EnterRoomPre first,
 * whose init and preloading parts are cached, then EnterRoomEnter, built from init's room info. On
 * success it turns the lesson's download entries into OffLineTaskInfo items through
 * buildTaskInfos, wraps them in a LessonTask and gives it to the listener. Each failure goes to
 * the listener, if one exists, and always to reportError.
 */
package com.dradenor.yike.mvp.offline.choose.download;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.TeacherInfo;
import com.baidu.homework.download.LessonPrepareTask;
import com.baidu.homework.download.callback.DownloadException;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.offline.LessonTask;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.LiveConfigManager;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.pay.PayCoinStatus;
import com.syronix.common.logger.Logger;
import com.dradenor.json.JsonUtil;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathConfig;

import java.util.ArrayList;
import java.util.List;

public class LessonDownloader {
    /**
     * Static hook read by every PatchProxy.proxy call in this class. When a patch is installed and
     * reports the call as supported, the method returns at once: void methods just return, and
     * buildTaskInfos returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("Offline_down", true);

    /**
     * Only roomType 1 gets a prepare task; for any other room type the dispatcher receives null
     * and no pre or enter request is made from here. pipeclassSkinId goes into the task's
     * constructor, not straight to the dispatcher.
     */
    public static final void startDownload(Context context, long courseId, long lessonId, String url, long endTime, long playbackStartTime,
                                           int playbackForbiddenQuestion, String skinPkgUrl, String skinPkgMd5, String skinPkgVersion,
                                           String videoPackageUrl, String videoPackageMd5, String videoPackageVersion, int downloadMode,
                                           String pipeclassSkinId, int roomType, TeacherInfo teacherInfo) {
        // Primitive arguments are boxed so the patch hook receives all 17 values. The Class array
        // must list their types in the same order, with Long.TYPE and Integer.TYPE standing for
        // the primitives.
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), new Long(lessonId), url, new Long(endTime), new Long(playbackStartTime), new Integer(playbackForbiddenQuestion), skinPkgUrl, skinPkgMd5, skinPkgVersion, videoPackageUrl, videoPackageMd5, videoPackageVersion, new Integer(downloadMode), pipeclassSkinId, new Integer(roomType), teacherInfo}, null, changeQuickRedirect, true, 41677, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, Integer.TYPE, TeacherInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The course id is passed as a string built by concatenation, so courseId 123 becomes
        // "123".
        GuardVideoInfoDispatcher.getInstance().startTask(courseId + "", lessonId, url, endTime, playbackStartTime, playbackForbiddenQuestion, skinPkgUrl, skinPkgMd5, skinPkgVersion, videoPackageUrl, videoPackageMd5, videoPackageVersion, downloadMode, roomType, teacherInfo, roomType == 1 ? new LessonPrepareTask(courseId, playbackStartTime, pipeclassSkinId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void prepare(LessonPrepareTask.PrepareListener listener) {
                if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 41682, new Class[]{LessonPrepareTask.PrepareListener.class}, Void.TYPE).isSupported) {
                    return;
                }
                // uses the values held by the task itself
                LessonDownloader.prepareAndDownload(this.lessonId, this.courseId, this.pipeclassId, listener);
            }
        } : null);
    }

    /**
     * The listener may be null. Failures are then still passed to reportError, but a successful
     * preparation builds the LessonTask without calling updateExtraPack or onPrepared.
     */
    public static void prepareAndDownload(final long lessonId, final long courseId, String logPipeclassId, final LessonPrepareTask.PrepareListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), logPipeclassId, listener}, null, changeQuickRedirect, true, 41678, new Class[]{Long.TYPE, Long.TYPE, String.class, LessonPrepareTask.PrepareListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Declared final so the nested callbacks can read its __url when they report a failure.
        // The request carries a signature from buildSign for this course and lesson, plus the
        // current time in milliseconds.
        final EnterRoomPre.Input buildInput = EnterRoomPre.Input.buildInput(courseId, lessonId, 1, LiveConfigManager.clientType, LiveConfigManager.clientVersion, LiveConfigManager.buildSign(courseId, lessonId), System.currentTimeMillis(), LiveConfigManager.deviceId, 0, "", 1, "https://www.liveclass.example/live/native/lbk/video?a=1&playbackDownload=1", 0);
        LiveRequestSender.send(LiveContext.getContext(), buildInput, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 41684, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handlePreResponse((EnterRoomPre) response);
            }

            // Both init and preloading are needed later: init supplies the enter request's room
            // fields, and preloading supplies the video address and size. A null response or a
            // missing part stops the chain before any caching.
            public void handlePreResponse(EnterRoomPre enterRoomPre) {
                if (PatchProxy.proxy(new Object[]{enterRoomPre}, this, changeQuickRedirect, false, 41683, new Class[]{EnterRoomPre.class}, Void.TYPE).isSupported) {
                    return;
                }
                // For example, a response with init present but preloading null still takes this
                // branch. The listener gets onError and the dispatcher gets the same kind of
                // exception.
                if (enterRoomPre == null || enterRoomPre.preloading == null || enterRoomPre.init == null) {
                    if (listener != null) {
                        listener.onError(lessonId, buildInput.__url, new DownloadException(buildInput.__url, "pre接口中preloading为空或init为空"));
                    }
                    LessonDownloader.reportError(lessonId, buildInput.__url, new DownloadException(buildInput.__url, "pre接口中preloading为空或init为空"));
                    return;
                }
                // Both caches are keyed by course and lesson id and are filled before the enter
                // request is sent, so they keep the pre data even if that request later fails.
                InitCache.getInstance().storeValue(courseId, lessonId, enterRoomPre.init);
                PreloadingCache.getInstance().storeValue(courseId, lessonId, enterRoomPre.preloading);
                // The policy is encoded only when init.isNm() is false; otherwise an empty string
                // is sent. liveStage is turned into a string by concatenation.
                EnterRoomEnter.Input buildInput2 = EnterRoomEnter.Input.buildInput(courseId, lessonId, enterRoomPre.init.roomInfo.liveRoomId, enterRoomPre.init.isNm() ? "" : PayCoinStatus.getInstance().encode(enterRoomPre.init.policy), 1, "" + enterRoomPre.init.roomInfo.liveStage, enterRoomPre.init.classCommonData, LiveConfigManager.clientType, LiveConfigManager.clientVersion, LiveConfigManager.buildSign(courseId, lessonId), LiveConfigManager.deviceId, enterRoomPre.init.roomInfo.roomType, enterRoomPre.init.roomInfo.roomMode, "https://www.liveclass.example/live/native/lbk/video?a=1&playbackDownload=1", 0);
                LiveRequestSender.send(LiveContext.getContext(), buildInput2, new NetRequest.ResponseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 41686, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleEnterResponse((EnterRoomEnter) response);
                    }

                    // Runs inside the pre handler, so enterRoomPre stays reachable here. The
                    // LessonTask is built from both the pre and the enter responses.
                    public void handleEnterResponse(EnterRoomEnter enterRoomEnter) {
                        if (PatchProxy.proxy(new Object[]{enterRoomEnter}, this, changeQuickRedirect, false, 41685, new Class[]{EnterRoomEnter.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (enterRoomEnter == null) {
                            LessonPrepareTask.PrepareListener prepareListener = listener;
                            if (prepareListener != null) {
                                prepareListener.onError(lessonId, buildInput2.__url, new DownloadException(buildInput2.__url, "pre接口中返回为空"));
                            }
                            LessonDownloader.reportError(lessonId, buildInput2.__url, new DownloadException(buildInput2.__url, "pre接口中返回为空"));
                            return;
                        }
                        // The download list comes from createPreloadData, which is expanded by
                        // DownloadInfo.createData with ContainerLog.collect. It is then mapped to
                        // task infos with needCdn false.
                        RoomDownInfoList createPreloadData = RoomDownInfoConverter.createPreloadData(courseId, lessonId);
                        List<OffLineTaskInfo> buildTaskInfos = LessonDownloader.buildTaskInfos(lessonId, courseId, DownloadInfo.createData(createPreloadData, ContainerLog.collect(createPreloadData)), false);
                        LessonTask lessonTask = new LessonTask(lessonId, courseId, buildTaskInfos);
                        // Video address and size come from the pre response's mixed-room video
                        // info; the live room id and lesson name come from the enter response.
                        lessonTask.m3u8Url = enterRoomPre.preloading.mixRoomVideoInfo.videoAddress;
                        lessonTask.videoSize = enterRoomPre.preloading.mixRoomVideoInfo.videoSize;
                        lessonTask.liveRoomId = enterRoomEnter.initroom.courseInfo.curLiveRoomId;
                        lessonTask.lessonName = enterRoomEnter.initroom.courseInfo.lessonName;
                        LessonPrepareTask.PrepareListener prepareListener = listener;
                        // Both responses are serialized to JSON and handed to onPrepared together
                        // with the task, after the dispatcher's extra pack has been updated.
                        if (prepareListener != null) {
                            GuardVideoInfoDispatcher.getInstance().updateExtraPack(lessonTask);
                            listener.onPrepared(lessonTask, JsonUtil.toJson(enterRoomPre), JsonUtil.toJson(enterRoomEnter));
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError netError) {
                        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 41687, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LessonPrepareTask.PrepareListener prepareListener = listener;
                        if (prepareListener != null) {
                            prepareListener.onError(lessonId, buildInput2.__url, netError);
                        }
                        LessonDownloader.reportError(lessonId, buildInput2.__url, netError);
                    }
                });
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Network failure of the first, pre request. Nothing has been cached yet on this path.
            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 41688, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                LessonPrepareTask.PrepareListener prepareListener = listener;
                if (prepareListener != null) {
                    prepareListener.onError(lessonId, buildInput.__url, netError);
                }
                LessonDownloader.reportError(lessonId, buildInput.__url, netError);
            }
        });
    }

    /**
     * Forwards every failure to the dispatcher's errorInNetport. Callers reach it whether or not a
     * listener exists, so the dispatcher always learns of the error.
     */
    private static void reportError(long lessonId, String url, Throwable e) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), url, e}, null, changeQuickRedirect, true, 41679, new Class[]{Long.TYPE, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        GuardVideoInfoDispatcher.getInstance().errorInNetport(lessonId, url, e);
    }

    /**
     * Builds one OffLineTaskInfo per DownloadInfo, keeping the list's order; an empty list gives
     * an empty result. Each download path and unzip path is derived from the course, lesson, file
     * type, file id, md5 and version.
     */
    public static List<OffLineTaskInfo> buildTaskInfos(long lessonId, long courseId, List<DownloadInfo> fileList, boolean needCdn) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to match the hook's argument
        // array.
        Object[] objArr = {new Long(lessonId), new Long(courseId), fileList, new Byte(needCdn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Long.TYPE;
        // cls is Long.TYPE and serves both long parameters in the type array.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 41680, new Class[]{cls, cls, List.class, Boolean.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<OffLineTaskInfo> arrayList = new ArrayList<>();
        for (DownloadInfo downloadInfo : fileList) {
            String downloadPath = DownloadPathConfig.getDownPath(courseId, lessonId, downloadInfo.fileType, downloadInfo.fileId, downloadInfo.md5, downloadInfo.getVersion());
            String unzipPath = DownloadPathConfig.getUnZipPath(courseId, lessonId, downloadInfo.fileType, downloadInfo.fileId, downloadInfo.md5, downloadInfo.getVersion());
            OffLineTaskInfo offLineTaskInfo = new OffLineTaskInfo(downloadInfo.url, downloadInfo.md5, downloadPath, unzipPath);
            offLineTaskInfo.courseId = courseId;
            offLineTaskInfo.lessonId = lessonId;
            offLineTaskInfo.setFileType(downloadInfo.fileType);
            // The converted CDN URL list is always set, and needCdn is passed along with it.
            offLineTaskInfo.setCdnUrls(DownloadInfo.convertCdnUrlList(downloadInfo.cdnUrlList), needCdn);
            offLineTaskInfo.setUpgrade(downloadInfo.upgrade);
            // Only file type 1 is marked for path cleaning; every other type keeps the task info's
            // default.
            if (downloadInfo.fileType == 1) {
                offLineTaskInfo.setCleanPath(true);
            }
            arrayList.add(offLineTaskInfo);
        }
        return arrayList;
    }
}
