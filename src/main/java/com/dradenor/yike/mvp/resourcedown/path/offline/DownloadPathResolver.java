/*
 * Resolves where an offline resource sits on disk from its grade id, room id, numeric type, name,
 * md5 and suffix. resolvePath passes these to buildPath, which starts an OfflinePathBuilder at
 * offlineRoot/gradeId/roomId, adds down or unzip, then picks the folder layout by testing the type
 * against ResourceTypes predicates in a fixed order. Most branches create the directory and then
 * append the md5, or md5_suffix when unzipping, as the last level; the two skin branches return
 * early and bundle folders get no md5 on unzip. For unzip paths resolvePath then passes the type
 * to handlePptPath.
 */
package com.dradenor.yike.mvp.resourcedown.path.offline;

import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.dradenor.yike.mvp.mix.ppt.PptSourceHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathConfig;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.io.File;

/**
 * 记录构建资源的路径
 */

public class DownloadPathResolver {

    /**
     * Root for every path built here; it is computed once when the class loads and
     * OfflinePathBuilder reads it in its constructor.
     */
    public static String offlineRoot = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.RESOURCE), "mix_offline").getAbsolutePath();

    public static String resolvePath(boolean isDown, long gradeId, long roomId, int type, String name, String md5, String suffix) {
        String path = buildPath(isDown, gradeId, roomId, type, name, md5, suffix);
        // Only unzip paths reach the ppt step, after the path and its directory have been built.
        if (!isDown) {
            handlePptPath(type, roomId, gradeId, path);
        }
        return path;
    }

    private static String buildPath(boolean isDown, long gradeId, long roomId, int type, String name, String md5, String suffix) {
        OfflinePathBuilder builder = new OfflinePathBuilder(roomId, gradeId);
        // Down or unzip must come right after the grade and room levels, before any type folder.
        builder.appendDownOrUnzip(isDown);
        // bundle目录在解压时不追加md5
        boolean isBundleDir = false;

        // 构建路径的具体逻辑
        if (ResourceTypes.isTypeOne(type)) {
            // Branches are tested top to bottom, so a type matching several predicates takes the
            // first; here DownloadPathConfig.getStaticType picks yi or cocos.
            builder.appendStaticType(DownloadPathConfig.getStaticType(roomId, gradeId, name));
        } else if (ResourceTypes.isTypeTwo(type)) {
            // 追加ppt目录和名称，再转换为ppt路径
            builder.appendPpt().appendSegment(name).convertToPptPath();
        } else if (ResourceTypes.isTypeThree(type)) {
            // 回放数据文件路径
            builder.appendPlaybackData().appendSegment(name);
        } else if (ResourceTypes.isTypeFour(type)) {
            // 回放媒体文件路径
            builder.appendPlaybackMedia().appendSegment(name);
        } else if (ResourceTypes.isTypeFiveOr151(type)) {
            // 公共文件目录
            builder.appendCommon();
        } else if (ResourceTypes.isRange100Or400(type) || ResourceTypes.isRange80Or352(type)) {
            // The type number itself becomes the folder name, so a type t matching here gives
            // .../static/t.
            builder.appendStaticId(type);
        } else if (ResourceTypes.isRange20Or152(type)) {
            // LBPBundle一个固定目录
            builder.appendLbpBundle();
            // Marks a bundle folder so that on unzip the path stops at the folder itself with no
            // md5 level.
            isBundleDir = true;
        } else if (ResourceTypes.isRange130Or420(type)) {
            builder.appendCommonBundle().appendId(type);
            isBundleDir = true;
        } else if (ResourceTypes.isTypeNine(type) || ResourceTypes.isTypeTen(type) || ResourceTypes.isTypeSixteen(type)) {
            // 音视频目录
            builder.appendRecord().appendSegment(name);
        } else if (ResourceTypes.isTypeElevenFourteenSeventeen(type)) {
            //确保文件夹存在后追加md5
            builder.appendSkinInclass()
                    .ensureDirectory()
                    .appendSuffix(md5);
            // Returns early, skipping the empty-md5 default and the _suffix form, so a null md5
            // becomes the text null and unzip uses the same md5 level as down.
            return builder.getPath();
        } else if (ResourceTypes.isTypeTwelveOrFifteen(type)) {
            //确保文件夹存在后追加md5
            builder.appendSkinPre()
                    .ensureDirectory()
                    .appendSuffix(md5);
            return builder.getPath();
        } else {
            // A type that no predicate matches goes straight under down or unzip by its name.
            builder.appendSegment(name);
        }

        // A null or empty md5 is replaced with the word empty so the last level is never blank.
        if (TextUtils.isEmpty(md5)) {
            DownloadPathConfig.logger.e("download_downPath_config ", "createPath md5不存在，赋默认值");
            md5 = "empty";
        }
        // Bundle folders on unzip are created and returned as they are; every other case, bundles
        // on down included, gets an md5 level.
        if (!isDown && isBundleDir) {
            builder.ensureDirectory();
        } else {
            // 其他类型追加md5
            md5 = isDown ? md5 : md5 + "_" + suffix;
            // The directory is created before the md5 level is added, so only the parent exists on
            // disk; e.g. unzip with md5 ab and suffix zip ends in /ab_zip, while down ends in /ab.
            builder.ensureDirectory().appendSuffix(md5);
        }
        return builder.getPath();
    }

    /**
     * Gives the same unzip LBPBundle folder that buildPath yields for bundle types, but does not
     * create it.
     */
    public static String resolveLbpBundlePath(long gradeId, long roomId) {
        return new OfflinePathBuilder(roomId, gradeId)
                .appendDownOrUnzip(false)
                .appendLbpBundle()
                .getPath();
    }

    /** Same as {@link #resolveLbpBundlePath(long, long)}. */
    public static String getBundlePath(long gradeId, long roomId) {
        return resolveLbpBundlePath(gradeId, roomId);
    }

    /**
     * Stops at CommonBundle without the per-type id level that buildPath adds, so it is the parent
     * of those bundle paths.
     */
    public static String resolveCommonBundlePath(long gradeId, long roomId) {
        return new OfflinePathBuilder(roomId, gradeId)
                .appendDownOrUnzip(false)
                .appendCommonBundle()
                .getPath();
    }

    private static void handlePptPath(int type, long roomId, long gradeId, String path) {
        // Only types matching isRange110Or400 are passed to PptSourceHelper.
        if (ResourceTypes.isRange110Or400(type)) {
            PptSourceHelper.recordSourceType(type);
        }
    }
}
