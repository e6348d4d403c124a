package com.syronix.airclass.live.stat;

import android.util.Log;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Network checks the live modules run before heavy work (course-ware download ...). */
public final class AdxAdExchangeStatus {
    private AdxAdExchangeStatus() {
    }

    /** Network probe: resolves a host a few times off the main thread and logs the result. */
    public static final class AddLpcUrlStatus {
        private static final String TAG = "NetworkCheck";
        private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "network-check");
            t.setDaemon(true);
            return t;
        });

        private AddLpcUrlStatus() {
        }

        /**
         * Resolves host tries times (at least once) in the background and logs, under scene, how
         * many tries succeeded and the mean time. url, when given, is logged with it.
         */
        public static void checkNetwork(final String host, final int tries, final String url, final String scene) {
            if (host == null || host.isEmpty()) {
                return;
            }
            EXECUTOR.execute(() -> {
                int ok = 0;
                long total = 0;
                int n = Math.max(1, tries);
                for (int i = 0; i < n; i++) {
                    long start = System.currentTimeMillis();
                    try {
                        InetAddress.getByName(host);
                        ok++;
                        total += System.currentTimeMillis() - start;
                    } catch (Exception e) {
                        Log.w(TAG, scene + ": " + host + " not resolved: " + e.getMessage());
                    }
                }
                Log.i(TAG, scene + ": host=" + host + " ok=" + ok + "/" + n
                        + (ok > 0 ? " avgMs=" + (total / ok) : "") + (url != null ? " url=" + url : ""));
            });
        }
    }
}
