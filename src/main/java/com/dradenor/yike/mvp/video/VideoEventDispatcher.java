/*
 * Turns a raw media signal, a string plus a signal number, into a MediaMessage and hands it to
 * SignalRecoverManager on the main thread. Callers get one shared instance from getInstance().
 * dispatch() parses the signal through buildMessage() and passes the result to dispatchMessage(),
 * which can also be called directly with a ready message. Accepted messages are posted to a
 * Handler bound to the main Looper, so SignalRecoverManager is only ever fed from the main thread,
 * whichever thread dispatched.
 */
package com.dradenor.yike.mvp.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.log.Logger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.SignalRecoverManager;
import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 *
 * 描述：事件分发器
 *
 */
public class VideoEventDispatcher {

    private static final String TAG = "O000000o";

    /**
     * volatile, so the double-checked locking in getInstance() never hands another thread a
     * half-built instance.
     */
    private static volatile VideoEventDispatcher instance;
    /**
     * Holds a Robust patch when one is loaded; while it holds none, isSupported is false and each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When false, dispatchMessage() drops every message after logging the flag.
     */
    private boolean msgEnabled = true; // 是否允许分发消息

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // If a Robust patch covers this method, the patch has handled the call and the normal
            // body is skipped; every method here opens with the same check.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 50898, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only what == 1 is acted on, and dispatchMessage() posts that code only with a
            // non-null MediaMessage in obj, so the cast holds.
            if (msg.what == 1) {
                // While MvpMessageDispatcher.getInstance() returns null, messages are dropped
                // here, not kept for later.
                if (MvpMessageDispatcher.getInstance() != null) {
                    SignalRecoverManager.getInstance().addMessage((MediaMessage) msg.obj);
                }
            }
            super.handleMessage(msg);
        }
    };

    private VideoEventDispatcher() {
    }

    public static VideoEventDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50894, new Class[0], VideoEventDispatcher.class);
        if(proxy.isSupported){
            return (VideoEventDispatcher)proxy.result;
        }
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (VideoEventDispatcher.class) {
                if (instance == null) {
                    instance = new VideoEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(String song, long sign_no) {
        if (PatchProxy.proxy(new Object[]{song, new Long(sign_no)}, this, changeQuickRedirect, false, 50895, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage serverMessage = buildMessage(song, sign_no);
        dispatchMessage(serverMessage);
    }

    private MediaMessage buildMessage(String song, long sign_no) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{song, new Long(sign_no)}, this, changeQuickRedirect, false, 50896, new Class[]{String.class, Long.TYPE}, MediaMessage.class);
        if(proxy.isSupported){
            return (MediaMessage)proxy.result;
        }
        // If parseSignal returns null, dispatchMessage() drops it.
        return SignalRecover2.parseSignal(sign_no, song);
    }

    public void dispatchMessage(MediaMessage serverMessage) {
        if (PatchProxy.proxy(new Object[]{serverMessage}, this, changeQuickRedirect, false, 50897, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // A disabled dispatcher, a null message or a sig_no of 0 all stop here, and the log shows
        // only the flag, so a dropped zero-sig_no message logs "isMsgEnable: true".
        if (!msgEnabled || serverMessage == null || serverMessage.sig_no == 0) {
            Logger.log("isMsgEnable: " + msgEnabled);
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = serverMessage;
        mainHandler.sendMessage(msg);
    }

}
