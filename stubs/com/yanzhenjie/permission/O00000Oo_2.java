// Stand-in for com.yanzhenjie.permission.AndPermission of the maker's fork under its obfuscated
// name: the fork's requester hook (for other processes) and its settings page with a comeback
// action (with(context).runtime().setting()), neither of which the served AndPermission 2.0.2 has.
package com.yanzhenjie.permission;

import android.content.Context;

import com.dradenor.permission.PermissionRequester;

import java.util.List;

public final class O00000Oo_2 {
    private static volatile PermissionRequester requester;

    private O00000Oo_2() {
    }

    /** Sets the requester that asks for permissions on behalf of other processes. */
    public static void O000000o(PermissionRequester permissionRequester) {
        requester = permissionRequester;
    }

    /** The requester set above, or null. */
    public static Requester O000000o() {
        PermissionRequester r = requester;
        return r == null ? null : new Requester(r);
    }

    /** with(context) */
    public static Options O000000o(Context context) {
        return new Options(context);
    }

    public static final class Requester {
        private final PermissionRequester requester;

        Requester(PermissionRequester requester) {
            this.requester = requester;
        }

        /** request */
        public void O000000o(Context context, Action<List<String>> granted, Action<List<String>> denied,
                String... permissions) {
            requester.request(context, granted, denied, permissions);
        }
    }

    /** Option */
    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        /** runtime */
        public Runtime O000000o() {
            return new Runtime(context);
        }
    }

    /** RuntimeOption */
    public static final class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        /** setting */
        public O0000OOo O000000o() {
            return new O0000OOo(context);
        }
    }
}
