/*
 * Supplies the initializer that DownloadTaskManager hands to LazyKt.lazy for its static task list.
 * Each invoke builds a new empty ArrayList<DownloadTask>, although the manager's lazy field calls
 * it only once. The list it creates is the one shared by every caller of the manager.
 */
package com.dradenor.course_ai.download.resource;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;

import java.util.ArrayList;

public final class TaskListFactory extends Lambda implements Function0 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared instance is enough because nothing in it changes between calls.
     */
    public static final TaskListFactory INSTANCE = new TaskListFactory();

    // 下载任务列表
    public final ArrayList<DownloadTask> createList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28616, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        return new ArrayList();
    }

    TaskListFactory() {
        // Arity 0, matching the no-argument Function0 contract.
        super(0);
    }

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28617, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Delegates to createList unless PatchProxy supplies the result instead.
        return this.createList();
    }
}
