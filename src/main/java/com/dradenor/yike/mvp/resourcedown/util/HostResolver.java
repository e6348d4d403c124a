/*
 * Resolves a URL's host name to an address off the calling thread. resolveHost extracts the host
 * with Uri and hands it to resolveHostAsync. That method runs the lookup on WorkerPool and calls
 * the callback only when an address is returned, so the callback runs on a worker thread.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.worker.Worker;
import com.baidu.homework.common.worker.WorkerPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver {
    private static final String logTag = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void resolveHost(String url, HostResolveCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, null, changeQuickRedirect, true, 49730, new Class[]{String.class, HostResolveCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        resolveHostAsync(extractHost(url),callback);
    }

    public static void resolveHostAsync(String host, HostResolveCallback callback) {
        if (PatchProxy.proxy(new Object[]{host, callback}, null, changeQuickRedirect, true, 49731, new Class[]{String.class, HostResolveCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        WorkerPool.execute(new Worker() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49733, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // InetAddress.getByName blocks during the lookup, which is why it runs inside
                    // a Worker. An unresolvable host only prints a stack trace, and the callback
                    // is not called.
                    InetAddress address = InetAddress.getByName(host);
                    if (address != null && callback != null) {
                        callback.onResult(address);
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String extractHost(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 49732, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // For a null, empty or non-http url the host stays empty; InetAddress.getByName treats an
        // empty or null host as the loopback address, so the callback still receives an address.
        String host = "";
        // startsWith("http") accepts both http and https URLs.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                // Uri.getHost returns null when the URL has no authority part, and that null is
                // passed on as the host.
                host = uri.getHost();
                Log.e(logTag, "host=" + host);
            } catch (Exception e) {
                Log.e(logTag, "Exception=" + e.getMessage());
            }
        }
        return host;
    }

    public interface HostResolveCallback {
        void onResult(InetAddress address);
    }
}
