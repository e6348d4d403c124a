/*
 * Models the load state of an Info value as one of three subclasses: Idle and Error, each a
 * stateless singleton, and Success, which carries the loaded Info. Because the base constructor is
 * private, only classes nested here can extend it, so an instanceof check against these three
 * covers every state. Success compares and hashes by its data, and each of its overrides first
 * calls PatchProxy.proxy and returns that result instead whenever isSupported is true.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.Info;

/**
 * Load states for {@link Info}.
 */
public abstract class InfoResult {

    public static final class Idle extends InfoResult {
        /**
         * The only instance, since the constructor is private; with no equals override, Idle is
         * compared by reference, which works because no second Idle can exist.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Success extends InfoResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Info data;

        /**
         * data goes through Intrinsics.checkNotNullParameter before it is stored, and hashCode below dereferences
         * it without a further check.
         */
        public Success(Info data) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
        }

        public final Info getData() {
            return this.data;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31130, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "SUC(data=" + this.data + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31131, new Class[0], Integer.TYPE);
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.data.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31132, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            Success success = (Success) obj;
            return Intrinsics.areEqual(this.data, success.data);
        }
    }

    public static final class Error extends InfoResult {
        /**
         * Like Idle, one shared instance with no error detail, compared by reference.
         */
        public static final Error INSTANCE = new Error();

        private Error() {
        }
    }

    private InfoResult() {
    }

}
