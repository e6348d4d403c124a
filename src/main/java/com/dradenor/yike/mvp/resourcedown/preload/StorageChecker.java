/*
 * Static helpers that decide whether the app cache volume has room for downloads and turn byte
 * counts into short text. Each check reads the free bytes of the external cache dir, or the
 * internal one when external is null, and compares them with a required size. Single-file sizes in
 * MB are raised to a 300 MB minimum by toMinBytes. hasSpaceWithReserve adds a fixed 200 MB reserve
 * instead. hasEnoughSpaceWithDownloads counts bytes already under the download root as available.
 * Every method except the two converters first goes through the Robust PatchProxy.
 */
package com.dradenor.yike.mvp.resourcedown.preload;

import android.text.TextUtils;

import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.helper.FileHelper;
import com.baidu.homework.livecommon.helper.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 存储空间检测工具类
 *
 */
public class StorageChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    // ========== 核心方法：空间检查 ==========

    /**
     * 检查是否有足够的存储空间(单任务)，不足300MB按300MB计算
     *
     * @param fileSizeMb 文件大小（MB）
     * @return 是否有足够空间
     */
    public static boolean hasEnoughSpace(float fileSizeMb) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fileSizeMb)}, null, changeQuickRedirect, true, 49416, new Class[]{Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Sizes below 300 MB are raised to 300 MB. For example, 120 MB requires 314,572,800 bytes,
        // and the free space must be strictly larger.
        long minRequiredBytes = toMinBytes(fileSizeMb);
        long availableBytes = StorageUtil.getAvailableBytes(getCachePath());
        return availableBytes > minRequiredBytes;
    }

    /**
     * 检查是否有足够空间存放多个文件
     *
     * @param singleFileSizeMb 单个文件大小（MB）
     * @param fileCount 文件数量
     * @return 是否有足够空间
     */
    public static boolean hasSpaceForItems(float singleFileSizeMb, int fileCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(singleFileSizeMb), new Integer(fileCount)}, null, changeQuickRedirect, true, 49417, new Class[]{Float.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // No 300 MB minimum here. For example, 1.5 MB × 3 files needs 4,718,592 bytes.
        long totalRequiredBytes = toTotalBytes(singleFileSizeMb, fileCount);
        long availableBytes = StorageUtil.getAvailableBytes(getCachePath());
        return availableBytes > totalRequiredBytes;
    }

    /**
     * 检查剩余空间是否大于指定的文件总大小和最小剩余空间
     *
     * @param singleItemSizeKb 单个文件大小（KB）
     * @param itemCount 文件数量
     * @return 是否有足够空间
     */
    public static boolean hasSpaceWithReserve(long singleItemSizeKb, int itemCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(singleItemSizeKb), new Integer(itemCount)}, null, changeQuickRedirect, true, 49418, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 计算总文件大小
        long totalSize = singleItemSizeKb * itemCount;
        long remainingSize = StorageUtil.getAvailableBytes(getCachePath());
        long minSpace = 200 * 1024 * 1024;// 最小剩余空间，200MB
        // Converts KB to bytes, then adds the reserve. 2000 KB gives 2,048,000 + 209,715,200 =
        // 211,763,200 bytes.
        long required = totalSize * 1024 + minSpace;
        return remainingSize > required;
    }

    /**
     * 检查是否有足够空间(考虑已下载文件)
     * 如果已下载大小 + 可用空间 > 需求大小，则表示有足够空间
     *
     * @param minRequiredMbField 需要的空间（MB）
     * @return 是否有足够空间
     */
    public static boolean hasEnoughSpaceWithDownloads(float minRequiredMbField) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(minRequiredMbField)}, null, changeQuickRedirect, true, 49419, new Class[]{Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long minRequired = toMinBytes(minRequiredMbField);
        long availableSize = StorageUtil.getAvailableBytes(getCachePath());

        // Files already downloaded are added to the free space. For example, 100 MB free plus 250
        // MB downloaded is 350 MB, which passes the 300 MB minimum.
        long downloadSize = FileHelper.getDirSize(DownloadPathHelper.getRootDownPath());// 已下载文件大小
        DownloadLog.logger.d("已下载大小为：" +  formatSize(downloadSize));

        long totalAvailable = availableSize + downloadSize;

        return totalAvailable > minRequired;
    }

    // ========== 工具方法 ==========

    /**
     * 格式化所需空间大小
     *
     * @param minRequiredMbField 需要的空间（MB）
     * @return 格式化后的大小字符串
     */
    public static String formatRequiredSize(float minRequiredMbField) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(minRequiredMbField)}, null, changeQuickRedirect, true, 49420, new Class[]{Float.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses the same 300 MB minimum as the checks, so 50 MB formats as "300M".
        long minRequired = toMinBytes(minRequiredMbField);
        return formatSize(minRequired);
    }

    /**
     * 格式化可用空间大小
     *
     * @return 格式化后的大小字符串
     */
    public static String formatAvailableSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49421, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        long availableSize = StorageUtil.getAvailableBytes(getCachePath());
        return formatSize(availableSize);
    }

    private static String getCachePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49422, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The external cache dir is null when shared storage is unavailable, so the internal cache
        // dir is used as the fallback.
        File cacheDir = LiveContext.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = LiveContext.getContext().getCacheDir();
        }
        return cacheDir.getPath();
    }

    public static String formatSize(long bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(bytes)}, null, changeQuickRedirect, true, 49423, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        // Two decimals at most, with half-way cases rounded down. For example, 1536 bytes gives
        // "1.5K" and 1,572,864 bytes gives "1.5M".
        decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        // Zero is shown as "0K", not "0B".
        if (bytes == 0) {
            return "0K";
        }
        if (bytes < 1024) {
            return decimalFormat.format(bytes) + "B";
        }
        if (bytes < 1024 * 1024) {
            return decimalFormat.format(bytes * 1.0 / 1024) + "K";
        }
        // 1024³ = 1,073,741,824 still fits in an int, so this comparison does not overflow.
        if (bytes < 1024 * 1024 * 1024) {
            return decimalFormat.format(bytes * 1.0 / (1024 * 1024)) + "M";
        }
        return decimalFormat.format(bytes * 1.0 / (1024 * 1024 * 1024)) + "G";
    }

    public static boolean hasEnoughSpaceForTask(TaskInfo taskInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskInfo}, null, changeQuickRedirect, true, 49424, new Class[]{TaskInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // hasEnoughSpaceWithDownloads：传单位是MB。taskInfo.getTaskIndex()单位是kb。
        return taskInfo != null ? hasEnoughSpaceWithDownloads(taskInfo.getTaskIndex() / 1024) : true;
    }

    /**
     * 根据错误信息判断是否为存储空间不足错误
     *
     * @param errorMessage 错误信息字符串
     * @return 如果是存储空间不足错误返回 true，否则返回 false
     */
    public static boolean isNoSpaceError(String errorMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errorMessage}, null, changeQuickRedirect, true, 49425, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            // Matches either the errno name or its usual message text. The match is
            // case-sensitive, and null or empty input returns false.
            return errorMessage.contains("ENOSPC")
                    || errorMessage.contains("No space left on device");
        }
        return false;
    }

    // ========== 辅助方法 ==========

    /**
     * 将MB值转换为最小字节数，不足300MB按300MB计算
     *
     * @param fileSizeMb 文件大小（MB）
     * @return 最小所需字节数
     */
    public static long toMinBytes(float fileSizeMb) {
        if (fileSizeMb < 300.0f) {
            fileSizeMb = 300.0f;
        }
        // The cast comes before the multiplication, so the fraction is dropped first: 350.7 MB
        // becomes 350 × 1,048,576 = 367,001,600 bytes.
        return (long) (fileSizeMb) * 1024 * 1024;
    }

    /**
     * 将浮点数MB值转换为总字节数
     *
     * @param singleFileSizeMb 单个文件大小（MB）
     * @param fileCount 文件数量
     * @return 总共所需字节数
     */
    public static long toTotalBytes(float singleFileSizeMb, int fileCount) {
        // Multiplies as a float and casts once at the end, so fractional MB are kept, unlike in
        // toMinBytes.
        return (long) (singleFileSizeMb * fileCount * 1024 * 1024);
    }
}
