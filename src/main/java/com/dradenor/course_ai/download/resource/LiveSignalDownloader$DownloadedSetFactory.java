/*
 * Builds the empty Integer HashSet that LiveSignalDownloader uses to record the file types
 * reported by unzip-success events. The single INSTANCE is handed to LazyKt.lazy, so invoke runs
 * at most once per downloader, on first access of the set, and simply delegates to createSet.
 */
package com.dradenor.course_ai.download.resource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;

public final class LiveSignalDownloader$DownloadedSetFactory extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LiveSignalDownloader$DownloadedSetFactory INSTANCE = new LiveSignalDownloader$DownloadedSetFactory();

    LiveSignalDownloader$DownloadedSetFactory() {
        super(0);
    }

    public final HashSet<Integer> createSet() {
        // When the Robust patch proxy reports the call as supported, the patched result is
        // returned in place of the fresh set built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28626, new Class[0], HashSet.class);
        if (result.isSupported) {
            return (HashSet) result.result;
        }
        return new HashSet<>();
    }

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28627, new Class[0], Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        return createSet();
    }
}
