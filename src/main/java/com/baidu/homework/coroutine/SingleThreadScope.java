package com.baidu.homework.coroutine;

import O00000Oo.O00000o0.O0000Oo0;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.Executors;

import kotlinx.coroutines.O00OOOo;
import kotlinx.coroutines.O00OOo0;
import kotlinx.coroutines.O0O0OO0;
import kotlinx.coroutines.O0O0OOO;

/** Coroutine scope whose work runs on one dedicated background thread. */
public final class SingleThreadScope {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Executors.newSingleThreadExecutor runs one task at a time in submission order, so work sent
     * through this scope is serialized on one thread.
     */
    private static final O0O0OO0 dispatcher = O0O0OOO.O000000o(Executors.newSingleThreadExecutor());
    private static final O00OOOo scope = O00OOo0.O000000o((O0000Oo0) dispatcher);

    public static final O00OOOo getScope() {
        return scope;
    }
}
