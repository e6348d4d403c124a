// Stand-in for com.yanzhenjie.permission.AndPermission of the maker's fork under its obfuscated
// name: with(context).runtime().permission(...).onGranted/onDenied.start() and the settings page
// hand on to the real AndPermission; the fork's requester hook (for other processes) is kept here.
package com.yanzhenjie.permission;

import android.content.Context;

import com.dradenor.permission.PermissionRequester;
import com.yanzhenjie.permission.runtime.PermissionRequest;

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

    /** hasPermissions */
    public static boolean O000000o(Context context, String[] permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    /** hasAlwaysDeniedPermission */
    public static boolean O00000Oo(Context context, String[] permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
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

        /** permission */
        public Request O000000o(String... permissions) {
            return new Request(AndPermission.with(context).runtime().permission(permissions));
        }

        /** setting */
        public O0000OOo O000000o() {
            return new O0000OOo(context);
        }
    }

    /** PermissionRequest */
    public static final class Request {
        private final PermissionRequest request;

        Request(PermissionRequest request) {
            this.request = request;
        }

        /** onGranted */
        public Request O000000o(Action<List<String>> action) {
            request.onGranted(action);
            return this;
        }

        /** onDenied */
        public Request O00000Oo(Action<List<String>> action) {
            request.onDenied(action);
            return this;
        }

        /** start */
        public void O000000o() {
            request.start();
        }
    }
}
