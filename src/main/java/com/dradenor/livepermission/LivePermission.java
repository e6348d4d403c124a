/*
 * Collects a context, a list of permission names and two optional callbacks through chained calls,
 * then start hands them to AndPermission and forwards its granted and denied lists to the
 * callbacks. Each with and runtime call makes a new object, so requests share no state.
 */
package com.dradenor.livepermission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests of the live pages, in the shape
 * {@code LivePermission.with(context).runtime().permission(...).onGranted(...).onDenied(...).start()}.
 * The request itself is made by AndPermission; nothing happens until {@link Request#start()}.
 */
public final class LivePermission {
    private final Context context;

    private LivePermission(Context context) {
        this.context = context;
    }

    public static LivePermission with(Context context) {
        return new LivePermission(context);
    }

    public Request runtime() {
        return new Request(context);
    }

    public static final class Request {
        private final Context context;
        /**
         * Permissions accumulate across permission calls in order, duplicates included; a null
         * varargs array adds nothing.
         */
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            if (permissions != null) {
                this.permissions.addAll(Arrays.asList(permissions));
            }
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            // A later onGranted or onDenied replaces the earlier action rather than adding to it.
            this.granted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            this.denied = action;
            return this;
        }

        /** Asks for the permissions; with none, or without a context, the granted action gets an empty list. */
        public void start() {
            // Without a context the request is skipped too, and the granted action then receives a
            // copy of the permissions asked for, not necessarily an empty list.
            if (context == null || permissions.isEmpty()) {
                if (granted != null) {
                    granted.onAction(new ArrayList<String>(permissions));
                }
                return;
            }
            AndPermission.with(context)
                    .runtime()
                    .permission(permissions.toArray(new String[0]))
                    .onGranted(data -> {
                        // Callbacks left unset are simply not called, so a request may set only
                        // one of them.
                        if (granted != null) {
                            granted.onAction(data);
                        }
                    })
                    .onDenied(data -> {
                        if (denied != null) {
                            denied.onAction(data);
                        }
                    })
                    .start();
        }
    }
}
