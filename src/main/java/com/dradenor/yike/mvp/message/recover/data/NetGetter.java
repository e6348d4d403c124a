/*
 * Runs one network request for an InputBase through LiveRequestSender and reports its outcome to a
 * ResultCallback. The constructor arms a five-second timeout on a main-looper Handler, start()
 * sends the first attempt, and each error schedules another attempt one second later until three
 * attempts have been made. Success, the third failure or the timeout each go through deliverResult
 * or deliverError, which invoke the callback and then call release() to cancel the request and
 * clear every pending handler task.
 */
package com.dradenor.yike.mvp.message.recover.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求器，捕获请求错误，5秒超时
 */
public class NetGetter<T> {
    /**
     * Patch redirect checked at the top of each method; when a patch reports it supports the call,
     * the patch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private InputBase input;
    private Handler handler;
    private Request request;
    private boolean started;
    private ResultCallback<T> callback;
    /**
     * Counts attempts sent, not retries: it is incremented before each send.
     */
    private int retryCount;

    public NetGetter(Activity activity, InputBase input, ResultCallback<T> callback) {
        this.activity = activity;
        this.input = input;
        this.callback = callback;
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
        // The five-second clock starts here, not in start(), so time between construction and
        // start() counts toward the timeout.
        handler.postDelayed(timeoutRunnable, 5000);
        started = false;
    }

    /**
     * 发起请求，只可以启动一次
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The double-start guard only throws in debuggable builds; elsewhere a second call sends
        // another request that shares the same attempt counter and timeout.
        if(started&& AppContextHolder.isDebuggable()){
            throw new RuntimeException("NetGetter只可以启动一次");
        }
        started = true;
        sendRequest();
    }

    private void sendRequest(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: the first send makes this 1, and errors at 1 and 2 trigger retries, so the
        // error at 3 is final, giving three attempts in total.
        retryCount++;
        request = LiveRequestSender.send(activity, input, new NetRequest.ResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 41089, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliverResult(response);
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 41090, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Retries are posted on the same handler as the timeout, so release() also drops a
                // retry that is still waiting.
                if(retryCount<3){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41091, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            sendRequest();
                        }
                    },1000);
                }else {
                    deliverError("请求3次后失败");
                }
            }
        });
    }

    private void deliverResult(T model){
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 41082, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback runs before release(), so it still sees this getter with its request and
        // handler in place.
        callback.onSuccess(model);
        release();
    }

    private void deliverError(String error){
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 41083, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(error);
        release();
    }

    //超时
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41088, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // deliverError calls release(), which removes this runnable's siblings and cancels the
            // in-flight request.
            deliverError("请求超时后失败");
            if(request!=null) request.cancel();
        }
    };

    /**
     * Also callable by the owner to abandon the request; it removes all posted runnables,
     * including the timeout and any pending retry.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        if (null != handler) {
            // A null token removes every callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        request = null;
        activity = null;
        input = null;
    }

    //回调
    public interface ResultCallback<T> {
        void onSuccess(T model);

        void onFailure(String error);
    }
}
