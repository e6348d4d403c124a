/*
 * Supplies the initializer that CourseDownloadTask hands to LazyKt.lazy for its set of unzipped
 * resource types. Each invoke builds a new empty HashSet<Integer>, so every task gets its own set.
 * The shared INSTANCE holds no state of its own.
 */
package com.dradenor.course_ai.download.resource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;

public final class CompletedTypeSetFactory extends Lambda implements Function0 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared instance is enough because nothing in it changes between calls.
     */
    public static final CompletedTypeSetFactory INSTANCE = new CompletedTypeSetFactory();

    // 已解压完成的资源类型
    public final HashSet<Integer> createSet() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28602, new Class[0], HashSet.class);
        if (result.isSupported) {
            return (HashSet) result.result;
        }
        return new HashSet();
    }

    CompletedTypeSetFactory() {
        // Arity 0, matching the no-argument Function0 contract.
        super(0);
    }

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28603, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Delegates to createSet unless PatchProxy supplies the result instead.
        return this.createSet();
    }
}
