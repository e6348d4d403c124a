/*
 * Sends debug and info messages to Arc.writeLogWithType under the fixed channel "hall", through
 * the one shared Logger in HallLog.instance. Each method asks PatchProxy first and skips its body
 * when the call is marked supported.
 */
package com.dradenor.yk.camera.wrapper.image;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.arc.gate.Arc;

public final class HallLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared Logger; the public constructor taking a DefaultConstructorMarker only forwards to the
     * private one.
     */
    public static final Logger instance = new Logger((DefaultConstructorMarker) null);

    public static final class Logger {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Logger() {
        }

        public Logger(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Passes type 2 to Arc.writeLogWithType and leaves the last three string arguments empty;
         * a null tag or info throws before anything is written.
         */
        public final void logDebug(String tag, String info) {
            if (!PatchProxy.proxy(new Object[]{tag, info}, this, changeQuickRedirect, false, 53481, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(info, "info");
                Arc.writeLogWithType("hall", 2, tag, info, "", "", "");
            }
        }

        /**
         * Identical to logDebug except that it passes type 3.
         */
        public final void logInfo(String tag, String info) {
            if (!PatchProxy.proxy(new Object[]{tag, info}, this, changeQuickRedirect, false, 53484, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(info, "info");
                Arc.writeLogWithType("hall", 3, tag, info, "", "", "");
            }
        }
    }
}
