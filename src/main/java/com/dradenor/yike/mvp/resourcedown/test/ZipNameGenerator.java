/*
 * Hands out names of the form zipName_N. The static counter cycles N through 0..size-1, where size
 * is the current length of the download list from ResourcePreloadManager, with a floor of 1.
 */
package com.dradenor.yike.mvp.resourcedown.test;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;

import java.util.List;

public class ZipNameGenerator {
    private static int counter = 0; // 静态计数器
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String nextZipName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49723, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<TaskInfo> downloadList = ResourcePreloadManager.getInstance().getDownloadList();
        // Wrapping before use keeps the counter in range even if the list shrank since the last
        // call. With 3 items the calls yield zipName_0, _1, _2, _0. An empty list gives size 1, so
        // every name is zipName_0.
        counter %= Math.max(1, downloadList.size());
        String zipName = "zipName_" + counter;
        counter++;
        return zipName;
    }
}
