/*
 * Turns a byte count into a short text with at most one decimal place and a unit of B, K, M or G,
 * using 1024 as the step between units.
 */
package com.dradenor.yike.mvp.offline.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * DESC    格式化文件大小，保留一位小数
 */
public final class FileSizeFormatter {

    public static final FileSizeFormatter INSTANCE = new FileSizeFormatter();

    private FileSizeFormatter() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 格式化计算单位显示规则
     *
     * @param size 单位B
     */
    public final String format(long size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(size)}, this, changeQuickRedirect, false, 42019, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The '#' drops a trailing zero, so 2048 gives 2K; HALF_DOWN only matters on exact ties,
        // e.g. 1280 bytes is 1.25K and prints 1.2K.
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        if (size == 0) {
            // Zero is shown as 0K, while 1 to 1023 bytes use B; negative sizes also take the B
            // branch.
            return "0K";
        } else if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size * 1.0 / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size * 1.0 / (1024 * 1024)) + "M";
        } else {
            return df.format(size * 1.0 / (1024 * 1024 * 1024)) + "G";
        }
    }
}
