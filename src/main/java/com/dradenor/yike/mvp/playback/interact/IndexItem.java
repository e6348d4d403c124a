/*
 * Holds one parsed line of the index file, splitting it on commas into six fields in a fixed
 * order. A line that fails to parse leaves packageId at -1, which PlaybackIndexManager.readFiles
 * treats as the signal to skip the entry.
 */
package com.dradenor.yike.mvp.playback.interact;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IndexItem {
    // 此 id 对应流媒体文件的数据，用于获取到该条索引的 timestamp 字段提供的时间戳。
    public long packageId = -1;
    public String pageId;
    // 此条索引在数据文件中的位置
    public long offset;
    // 此条索引在数据文件中的长度
    public long signalSize;
    // 此条索引对应的时间戳
    public long timestamp;
    // 此条索引的信令编号。
    public int signNo;

    /**
     * Fields are read in order, so a failure part way through leaves the earlier fields set. For
     * example, "12,p3" fills packageId and pageId, then a[2] throws and packageId is reset to -1.
     * Short lines, non-numeric fields and a null line all end in the catch.
     */
    public IndexItem(String line) {
        // 按逗号分隔出各字段
        try {
            String[] a = line.split(",");
            packageId = Long.parseLong(a[0]);
            pageId = a[1];
            offset = Long.parseLong(a[2]);
            signalSize = Long.parseLong(a[3]);
            timestamp = Long.parseLong(a[4]);
            signNo = Integer.parseInt(a[5]);
        } catch (Exception e) {
            PlaybackIndexManager.logger.e("Idf_Manager", "读取索引：数据异常");
            PlaybackIndexManager.logger.e("Idf_Manager", e);
            packageId = -1;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42406, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "IndexItem{" + "packageId=" + packageId + ", pageId='" + pageId + '\'' + ", signNo=" + signNo
                + ", offset=" + offset + ", signalSize=" + signalSize + ", ts=" + timestamp + "}";
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
