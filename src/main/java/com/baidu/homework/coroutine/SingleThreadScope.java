/*
 * Holds one process-wide coroutine scope backed by a single-thread executor, so coroutines
 * launched through getScope never run their code at the same moment.
 */
package com.baidu.homework.coroutine;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/** Coroutine scope whose work runs on one dedicated background thread. */
public final class SingleThreadScope {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ExecutorCoroutineDispatcher dispatcher = ExecutorsKt.from(Executors.newSingleThreadExecutor());
    /**
     * No Job is passed in, so the CoroutineScope factory adds one, and the scope lives as long as
     * this class is loaded.
     */
    private static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(dispatcher);

    public static final CoroutineScope getScope() {
        return scope;
    }
}
