/*
 * Wraps a DataSource, either supplied by the caller and null-checked or created by the no-argument
 * constructor, and hands each request call straight to it unless PatchProxy.proxy reports
 * isSupported, in which case that result is returned instead.
 */
package com.dradenor.imp.viewmodel;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.data.source.DataSource;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards requests to a {@link DataSource}.
 */
public final class InputRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DataSource dataSource;

    public InputRepository() {
        this(new DataSource());
    }

    public InputRepository(DataSource mDataSource) {
        Intrinsics.checkNotNullParameter(mDataSource, "mDataSource");
        this.dataSource = mDataSource;
    }

    /**
     * An Object return with a trailing Continuation is how a Kotlin suspend function appears from
     * Java; the value from dataSource.request is returned unchanged, so callers must read it under
     * that call's conventions.
     */
    public final <T> Object request(InputBase inputBase, NetRequest.ResponseListener<T> responseListener, NetRequest.ErrorListener errorListener, Continuation<? super Request<?>> continuation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputBase, responseListener, errorListener, continuation}, this, changeQuickRedirect, false, 30925, new Class[]{InputBase.class, NetRequest.ResponseListener.class, NetRequest.ErrorListener.class, Continuation.class}, Object.class);
        return proxy.isSupported ? proxy.result : this.dataSource.request(inputBase, responseListener, errorListener, continuation);
    }
}
