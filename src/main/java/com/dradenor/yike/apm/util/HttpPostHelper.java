/*
 * Sends a string body as a text/plain UTF-8 POST through the shared OkHttp client from
 * HttpClientProvider, with an Accept-Encoding gzip header. The request is queued asynchronously,
 * and OkHttp delivers the outcome to the caller's Callback on its dispatcher threads. post itself
 * returns at once and reports nothing to the caller, including when it stops early.
 */
package com.dradenor.yike.apm.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.net.HttpClientProvider;

import java.lang.ref.WeakReference;

import zyb.okhttp3.Call;
import zyb.okhttp3.Callback;
import zyb.okhttp3.MediaType;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.RequestBody;

/**
 * http Post 发送工具类
 **/
public final class HttpPostHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static OkHttpClient getHttpClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35711, new Class[0], OkHttpClient.class);
        if (proxyResult.isSupported) {
            return (OkHttpClient) proxyResult.result;
        }
        return HttpClientProvider.getInstance().getHttpClient();
    }

    /**
     * If the body cannot be built, the client is null or the callback is null, the method returns
     * without sending and without telling the caller.
     */
    public static void post(String url, String body, Callback callback) {
        if (PatchProxy.proxy(new Object[]{url, body, callback}, null, changeQuickRedirect, true, 35713, new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        WeakReference weakReference = new WeakReference<>(callback);
        RequestBody requestBody = RequestBody.create(MediaType.O00000Oo("text/plain;charset=UTF-8"), body);
        if (requestBody == null) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder().O000000o(url).O000000o(requestBody);
        requestBuilder.O000000o("Accept-Encoding", "gzip");
        if (requestBuilder == null || getHttpClient() == null) {
            return;
        }
        Call call = getHttpClient().newCall(requestBuilder.O00000o0());
        if (weakReference.get() != null) {
            call.enqueue((Callback) weakReference.get());
        }
    }
}
