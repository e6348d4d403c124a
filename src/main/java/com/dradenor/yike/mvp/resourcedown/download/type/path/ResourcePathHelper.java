/*
 * Builds on-disk paths for lesson resources from a numeric file type, course and lesson ids, a tid
 * and optional suffixes. buildPath delegates to resolvePath. resolvePath chooses segments on a
 * DownPathConfigBuilder by testing the type against ResourceTypes predicates, then decides whether
 * to append a suffix. For download (non-unzip) paths, buildPath then reports certain types to
 * PptSourceHelper when the room is a mix room. The remaining getters build fixed locations for
 * playback, default, bundle, course and per-tid resources.
 */
package com.dradenor.yike.mvp.resourcedown.download.type.path;

import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.DirectoryManager.DirectoryConfig;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.mix.ppt.PptSourceHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.io.File;

public class ResourcePathHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Absolute path of an "mvp" folder under the RESOURCE directory. It is computed once, when the
     * class is initialized.
     */
    public static String basePath = new File(DirectoryManager.getDirectory(DirectoryConfig.RESOURCE), "mvp").getAbsolutePath();

    /**
     * 生成资源的下载/解压路径；非解压路径时，混合教室会记录资源类型
     */
    public static String buildPath(boolean isPlayback, boolean isUnzip,
                                   long courseId, long lessonId, int fileType, String desPath, long planId,
                                   String tid, String outsideSuffix) {
        // Every patched method opens this way: the arguments are boxed, and when the proxy reports
        // isSupported, its result replaces the method body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0),
                new Byte(isUnzip ? (byte) 1 : (byte) 0),
                new Long(courseId), new Long(lessonId), new Integer(fileType),
                desPath, new Long(planId),
                tid, outsideSuffix}, null, changeQuickRedirect, true, 49246,
                new Class[]{boolean.class, boolean.class,
                        long.class, long.class, int.class, String.class,
                        long.class,
                        String.class, String.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String path;
        path = resolvePath(isPlayback, isUnzip, courseId, lessonId,
                fileType, desPath, planId, tid, outsideSuffix);
        // Only download paths are reported, and only after resolvePath has produced the final
        // path. Unzip paths never reach notifyMixRoom.
        if (!isUnzip) {
            notifyMixRoom(fileType, lessonId, courseId, path);
        }
        return path;
    }

    private static String resolvePath(boolean isPlayback, boolean isUnzip,
                               long courseId, long lessonId, int fileType, String desPath,
                                      long planId, String tid, String outsideSuffix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0),
                new Byte(isUnzip ? (byte) 1 : (byte) 0),
                new Long(courseId), new Long(lessonId), new Integer(fileType),
                desPath, new Long(planId),
                tid, outsideSuffix}, null, changeQuickRedirect, true, 49247,
                new Class[]{boolean.class, boolean.class,
                        long.class, long.class, int.class, String.class,
                        long.class,
                        String.class, String.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // finalPath marks branches whose path takes a suffix. Branches that leave it false get
        // only a directory when downloading.
        boolean finalPath = false;
        final DownPathConfigBuilder builder = new DownPathConfigBuilder();
        // The first segment depends only on isUnzip, and the branches below append their segments
        // after it.
        builder.appendDownOrUnzip(isUnzip);
        // The predicates below test disjoint values, so at most one branch matches. Type 151 goes
        // to the common branch. Values such as 6, 95 or 500 fall through to the final else, which
        // uses the course, lesson and desPath layout.
        if (ResourceTypes.isTypeOne(fileType)) {
            builder.appendStaticType(DownloadPathHelper.getStaticType(lessonId, courseId, desPath));
            finalPath = true;
        } else if (ResourceTypes.isTypeTwo(fileType)) {
            // Playback type-2 paths end with planId and leave finalPath false, so a download gets
            // no tid suffix. Live type-2 paths are final.
            if (isPlayback) {//回播PPT路径
                builder.appendPpt()
                        .appendIdsAndName(courseId, lessonId, desPath)
                        .appendNumber(planId);
            } else {
                builder.appendPpt()
                        .appendIdsAndName(courseId, lessonId, desPath);
                finalPath = true;
            }
        } else if (ResourceTypes.isTypeThree(fileType)) {//回播数据
            builder.appendPlaybackData()
                    .appendIdsAndName(courseId, lessonId, desPath);
            finalPath = true;
        } else if (ResourceTypes.isTypeFour(fileType)) //回播媒体
        {
            builder.appendPlaybackMedia()
                    .appendIdsAndName(courseId, lessonId, desPath);
            finalPath = true;
        } else if (ResourceTypes.isTypeFiveOr151(fileType)) {
            builder.appendCommon();
            finalPath = true;
        } else if (ResourceTypes.isRange100Or400(fileType)
                || ResourceTypes.isRange80Or352(fileType)) {
            // Types 80-90, 101-129, 352-399 and 400-419 use the type number itself as a segment.
            builder.appendStaticId(fileType);
            finalPath = true;
        } else if (ResourceTypes.isRange20Or152(fileType)) {
            // Types 20-79 and 152-351 share one bundle location with no ids. Because the path is
            // not final, it carries a suffix only when unzipped.
            builder.appendLbpBundle();
        } else if (ResourceTypes.isRange130Or420(fileType)) {
            // planId is appended only during playback. Neither variant is final.
            if (isPlayback) {
                builder.appendCommonBundle()
                        .appendTwoIds(courseId, lessonId)
                        .appendId(fileType)
                        .appendNumber(planId);
            } else {
                builder.appendCommonBundle()
                        .appendTwoIds(courseId, lessonId)
                        .appendId(fileType);
            }
        } else if (ResourceTypes.isTypeNine(fileType)
                || ResourceTypes.isTypeTen(fileType)
                || ResourceTypes.isTypeSixteen(fileType)) {
            builder.appendRecord()
                    .appendIdsAndName(courseId, lessonId, desPath);
            finalPath = true;
        } else if (ResourceTypes.isTypeElevenFourteenSeventeen(fileType)) {
            // Skin types return early with tid alone as the suffix, before the empty-tid fallback
            // below. Neither isUnzip nor outsideSuffix changes that suffix.
            builder.appendSkinInclass();
            builder.ensureDirectory().appendSuffix(tid);
            return builder.getPath();
        } else if (ResourceTypes.isTypeTwelveOrFifteen(fileType)) {
            builder.appendSkinPre();
            builder.ensureDirectory().appendSuffix(tid);
            return builder.getPath();
        } else if (ResourceTypes.isTypeThirteen(fileType)) {
            // Type 13 appends the ids straight after the first segment, then a fixed
            // VideoPreviewPic folder and the type number.
            builder.appendTwoIds(courseId, lessonId)
                    .appendSegment("VideoPreviewPic")
                    .appendId(fileType);
            finalPath = true;
        } else if (ResourceTypes.isInteractiveType(fileType)) {
            builder.appendUnityCollage()
                    .appendTwoIds(courseId, lessonId)
                    .appendNumber(planId);
            finalPath = true;
        } else {
            builder.appendIdsAndName(courseId, lessonId, desPath);
            finalPath = true;
        }

        // A null or empty tid is logged and replaced by the literal "empty", so the suffix is
        // never blank.
        if (TextUtils.isEmpty(tid)) {
            DownloadPathHelper.logger.e("download_downPath_config ", "createPath md5不存在");
            tid = "empty";
        }
        // 解压路径或已确定的路径才追加后缀
        if (!isUnzip && !finalPath) {
            builder.ensureDirectory();
        } else {
            // Download paths join tid and outsideSuffix with an underscore. For example, tid "abc"
            // with outsideSuffix "zip" gives "abc_zip", and a null outsideSuffix gives "abc_null".
            // Unzip paths use tid alone, giving "abc".
            String suffix = !isUnzip ? tid + "_" + outsideSuffix : tid;
            builder.ensureDirectory().appendSuffix(suffix);
        }
        return builder.getPath();
    }

    public static String buildTypePath(boolean isPlayback, int fileType, String tid, long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0), new Integer(fileType), tid, new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 49248, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds only a directory, with no suffix. The first segment is chosen by isPlayback, and
        // tid takes the name slot for type 2. Types other than 2, 130-150, 420-439 and 520-539 get
        // just the first segment. No planId is appended for any type.
        DownPathConfigBuilder builder = new DownPathConfigBuilder();
        builder.appendDownOrUnzip(isPlayback);
        if (ResourceTypes.isTypeTwo(fileType)) {
            builder.appendPpt().appendIdsAndName(courseId, lessonId, tid);
        } else if (ResourceTypes.isRange130Or420(fileType)) {
            builder.appendCommonBundle().appendTwoIds(courseId, lessonId).appendId(fileType);
        } else if (ResourceTypes.isInteractiveType(fileType)) {
            builder.appendUnityCollage()
                    .appendTwoIds(courseId, lessonId);
        }
        builder.ensureDirectory();
        return builder.getPath();
    }

    public static String getPlaybackPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49249, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The playback and default roots differ only in the flag passed to appendDownOrUnzip: true
        // here, false in getDefaultPath.
        return new DownPathConfigBuilder().appendDownOrUnzip(true).appendPpt().getPath();
    }

    public static String getDefaultPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49250, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new DownPathConfigBuilder().appendDownOrUnzip(false).appendPpt().getPath();
    }

    public static String getLessonPath(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 49251, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds the same segments that resolvePath uses for download paths of types 20-79 and
        // 152-351, up to its ensureDirectory step.
        return new DownPathConfigBuilder().appendDownOrUnzip(false).appendLbpBundle().getPath();
    }

    /** Same as {@link #getLessonPath(long, long)}. */
    public static String getBundlePath(long courseId, long lessonId) {
        return getLessonPath(courseId, lessonId);
    }

    public static String getCoursePath(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 49252, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Has the same leading segments that resolvePath uses for downloads of types 130-150 and
        // 420-439, but without the trailing type number.
        return new DownPathConfigBuilder().appendDownOrUnzip(false).appendCommonBundle().appendTwoIds(courseId, lessonId).getPath();
    }

    public static String getResourcePath(long courseId, long lessonId, String tid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), tid}, null, changeQuickRedirect, true, 49253, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Mirrors the live type-2 download segments in resolvePath, with tid in place of desPath
        // and without the directory step or suffix.
        return new DownPathConfigBuilder().appendDownOrUnzip(false).appendPpt().appendIdsAndName(courseId, lessonId, tid).getPath();
    }

    private static void notifyMixRoom(int fileType, long lessonId, long courseId, String path) {
        if (PatchProxy.proxy(new Object[]{new Integer(fileType), new Long(lessonId), new Long(courseId), path}, null, changeQuickRedirect, true, 49254, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The type is recorded only for mix rooms and only for types 110-129 or 400-419. Types
        // 101-109 get a static-id path but are never recorded.
        if (RoomData.isMixRoom(courseId, lessonId)
                && ResourceTypes.isRange110Or400(fileType)) {
            PptSourceHelper.recordSourceType(fileType);
        }
    }
}
