/*
 * Runs a list of interceptors in order over one input, then ends with an optional transformer.
 * Each proceed call at position index builds a new chain at index + 1 with the input it was given
 * and hands that chain to the interceptor at index, which calls proceed on it to continue. Once
 * index reaches the list size, the input is returned as is if no transformer is set, or else the
 * transformer's non-null result. The Builder collects interceptors, input and transformer, and
 * build requires an input.
 */
package com.dradenor.yike.mvp.record.signals.chain;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class RealInterceptorChain<I, R> implements Interceptor.Chain<I, R> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Builder's own list, shared by every chain created from it.
     */
    private final List<Interceptor<I, R>> interceptors;
    private final I input;
    private Transformer<I, R> transformer;
    /**
     * Position of the interceptor this chain runs on proceed; build starts it at 0.
     */
    private final int index;

    private RealInterceptorChain(List<Interceptor<I, R>> interceptors, int index, I input, Transformer<I, R> transformer) {
        this.interceptors = interceptors;
        this.index = index;
        this.input = input;
        this.transformer = transformer;
    }

    public R proceed(I input) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 48956, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return (R) proxy.result;
        }
        if (index < interceptors.size()) {
            // 继续执行拦截器中的中间逻辑并逐步向下传递
            RealInterceptorChain<I, R> nextChain = new RealInterceptorChain<>(interceptors, index + 1, input, transformer);
            return interceptors.get(index).intercept(nextChain);
        } else {
            // 如果已经过了拦截器群，执行最终操作（没有转换器时返回原值，否则返回转换后的值）
            if (transformer == null) {
                // Unchecked cast: with no transformer, the input type is treated as the result
                // type.
                return (R) input;
            } else {
                R result =  transformer != null ? transformer.transform(input) : null;
                //表示在 Kotlin 中将当前代码中的可空值（可能为 null）转换为非可空值，如果值为 null，则会抛出 NullPointerException 异常
                Intrinsics.checkNotNull(result);
                return  result;
            }
        }
    }

    /**
     * Returns the input this chain was created with, which for a chain handed to an interceptor is
     * the value passed to the previous proceed.
     */
    public I getInput() {
        return input;
    }

    public static final class Builder<I, R> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final List<Interceptor<I, R>> interceptors = new ArrayList();
        private I input;
        private Transformer<I, R> transformer;

        public final Builder<I, R> addInterceptor(Interceptor<I,R> interceptor) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{interceptor}, this, changeQuickRedirect, false, 48957, new Class[]{Interceptor.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Intrinsics.checkNotNullParameter(interceptor, "interceptor");
            interceptors.add(interceptor);
            return this;
        }

        public final Builder<I, R> input(I input) {
            this.input = input;
            return this;
        }


        /**
         * Rejects null; if this is never called, the transformer stays null and proceed returns
         * the input itself.
         */
        public final Builder<I, R> transformer(Transformer<I, R> transformer) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformer}, this, changeQuickRedirect, false, 48958, new Class[]{Transformer.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Intrinsics.checkNotNullParameter(transformer, "transformer");
            this.transformer = transformer;
            return this;
        }

        public final RealInterceptorChain<I, R> build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48959, new Class[0], RealInterceptorChain.class);
            if (proxy.isSupported) {
                return (RealInterceptorChain) proxy.result;
            }
            // An unset input fails here, because the chain needs it as its starting value.
            if (input == null) {
                throw new IllegalStateException("Input must be set before building the chain.".toString());
            }
            Intrinsics.checkNotNull(input);
            return new RealInterceptorChain<>(interceptors, 0, input, transformer);
        }

    }
}
