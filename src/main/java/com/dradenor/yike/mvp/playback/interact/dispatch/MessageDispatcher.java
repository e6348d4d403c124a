/*
 * Singleton that routes LiveSignal messages to consumers registered per sign number. Consumers
 * register on the main thread through dispatchAll or its aliases, which store them in a
 * SparseArray keyed by sign number. Signals come in through dispatchSignal and
 * dispatchVideoSignal, which convert their models, or through dispatchMessage(LiveSignal), which
 * needs init to have been called first. doDispatch rewrites ids, then offers the signal to the H5
 * dispatcher, then sends mid-range codes to the consumers under 34000, and only then to the
 * consumers under the signal's own number. reset clears consumers and state until init is called
 * again.
 */
package com.dradenor.yike.mvp.playback.interact.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.h5.H5MessageDispatcher;
import com.dradenor.yike.mvp.message.MessageReplaceUtil;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.plugin.plugin.range.InteractRangeChecker;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 消息分发
 **/
@Deprecated
public class MessageDispatcher {

    /**
     * Consumers per sign number in registration order; nothing checks for duplicates, so a
     * consumer registered twice gets each signal twice.
     */
    private SparseArray<LinkedList<SignalConsumer>> listeners = new SparseArray<>();
    private static final String TAG = MvpMessageDispatcher.class.getSimpleName();
    public static Logger logger = new Logger("PlayBackMessageDispatcher", true);
    private boolean muted = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long userId;
    private long roomId;
    private long classId;
    private boolean started = false;
    /**
     * Recent msg_id values, kept bounded by recordMsgId.
     */
    private LinkedList<Long> recentMsgIds = new LinkedList();
    /**
     * Held weakly so the dispatcher does not keep the H5 controller alive; passed on to
     * H5MessageDispatcher on every dispatch.
     */
    private WeakReference<H5PluginController> controllerRef;

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcher.InstanceHolder.instance;
    }

    /**
     * Sets started, which dispatchMessage(LiveSignal) requires, and the ids that doDispatch hands
     * to replaceInteractId.
     */
    public void init(long roomId, long classId, H5PluginController controller, long uid) {
        this.started = true;
        this.roomId = roomId;
        this.classId = classId;
        this.userId = uid;
        this.controllerRef = new WeakReference(controller);
    }


    // Registers the consumer for every signal type it declares
    public void dispatchAll(BaseSignalConsumer listener) {
        // A null listener is ignored; off the main thread the first dispatchWithFlag call throws
        // DispatchException, so none of the listener's types get registered.
        if (listener != null) {
            int[] types = listener.getSignalTypes();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                int type = types[i];
                boolean filter = listener.filter(type);
                this.dispatchWithFlag(type, filter, listener);
            }
        }

    }

    /**
     * Registers a signal consumer, under the names the pages use. Anything else is not a consumer
     * of this dispatcher and is only logged.
     */
    public void register(Object handler) {
        if (handler instanceof BaseSignalConsumer) {
            dispatchAll((BaseSignalConsumer) handler);
        } else {
            logger.e(TAG, "not a signal consumer: " + handler);
        }
    }

    public void registerHandler(Object handler) {
        register(handler);
    }

    public void addHandler(Object handler) {
        register(handler);
    }

    public void addListener(Object handler) {
        register(handler);
    }

    public void dispatchMessage(BaseSignalConsumer handler) {
        dispatchAll(handler);
    }

    public void dispatchWithFlag(int type, boolean filter, SignalConsumer listener) {
        if (!this.isMainThread()) {
            throw new MessageDispatcher.DispatchException("只能在主线程调用MessageDispather的方法");
        } else {
            if (this.listeners == null) {
                this.listeners = new SparseArray();
            }

            Object listenList = this.listeners.get(type);
            // An empty list is created for the type even when listener is null.
            if (listenList == null) {
                listenList = new LinkedList();
                this.listeners.put(type, (LinkedList) listenList);
            }

            if (listener != null) {
                ((LinkedList) listenList).add(listener);
            }

        }
    }

    public void dispatchSignal(com.dradenor.yike.mvp.message.recover.data.SignalItem model) {
        // Unlike dispatchMessage(LiveSignal), this path does not check started and does not drop
        // 36006 or 36007; any exception, such as from a model without data, is logged and
        // swallowed.
        try {

            logger.e(TAG, "MvpMessageDispather.dispatchMsg model = [" + model + "]");
            this.doDispatch(this.toMessage(model));

        } catch (Exception e) {
            logger.e(TAG, "Exception Message  " + e.getMessage() + " ");
        }

    }

    public void dispatchVideoSignal(MediaMessage model) {
        try {
            this.doDispatch(this.toMessage(model));

        } catch (Exception e) {
            logger.e(TAG, "Exception Message  " + e.getMessage() + " ");
        }
    }

    public void dispatchMessage(LiveSignal model) {
        if (this.started) {
            try {
                logger.e(TAG, "MessageDispather.dispatchMsg model = [" + model + "]");
                if (model == null) {
                    return;
                }

                // The id is recorded before the sign-number filter, so ids of dropped 36006 and
                // 36007 signals are kept as well.
                this.recordMsgId(model.msg_id);
                logger.e(TAG, "MessageDispather.doDispatchMessage model=", model);
                if (model.sign_no == 36006 || model.sign_no == 36007) {
                    logger.e(TAG, "do not deal test from lcs model.sign_no=[" + model.sign_no + "]");
                    return;
                }

                this.doDispatch(model);

            } catch (Throwable e) {
                e.printStackTrace();
                logger.e(TAG, "Exception Message  " + e.getMessage() + " ");
            }

        }
    }

    public void doDispatch(LiveSignal model) {
        if (model != null) {
            // Uses the ids from init; after reset, classId and roomId are -1 while userId keeps
            // its last value.
            model = MessageReplaceUtil.replaceInteractId(model, this.classId, this.roomId, this.userId);
            // handleH5Sign always returns false, so the chain goes on to the H5 dispatcher, whose
            // true result ends dispatch.
            if (!this.handleH5Sign(model)) {
                if (!this.dispatchToH5(model)) {
                    if (!this.dispatchPptSign(model)) {
                        LinkedList listenList = (LinkedList) this.listeners.get(model.sign_no);
                        if (listenList != null && listenList.size() > 0) {
                            Iterator iterator = listenList.iterator();

                            while (iterator.hasNext()) {
                                SignalConsumer l = (SignalConsumer) iterator.next();
                                l.onSignal(model, model.sign_no);
                            }

                        }

                    }
                }
            }
        }
    }

    private LiveSignal toMessage(MediaMessage model) {
        // Only the sign number and payload are copied; other LiveSignal fields keep their
        // defaults.
        LiveSignal msg = new LiveSignal();
        msg.sign_no = model.sig_no;
        msg.data = model.msg;
        return msg;
    }

    public LiveSignal toMessage(com.dradenor.yike.mvp.message.recover.data.SignalItem model) {
        LiveSignal msg = new LiveSignal();
        msg.sign_no = (int) model.data.sig_no;
        msg.data = model.data.data;
        return msg;
    }

    // Keeps the list bounded by dropping the oldest half once it grows past 200
    private void recordMsgId(long mid) {
        // With 201 ids stored, the oldest 100 are removed from the front, leaving 101.
        this.recentMsgIds.add(mid);
        if (this.recentMsgIds.size() > 200) {
            for (int i = 0; i < 100; ++i) {
                this.recentMsgIds.remove(0);
            }
        }

    }

    private boolean handleH5Sign(LiveSignal model) {

        // The 36002 signal is also handed to H5MessageManager, and false lets it continue down the
        // chain.
        if (model.sign_no == 36002) {
            H5MessageManager.getInstance().insertLcsModel(model);
        }
        return false;
    }

    private boolean dispatchToH5(LiveSignal model) {
        return H5MessageDispatcher.getInstance().dispatch(this.controllerRef, model, this.roomId, this.classId, -1L, -1L, -1L);


    }

    private boolean dispatchPptSign(LiveSignal model) {
        // Mid-range codes go to the consumers under 34000 instead of their own number, and
        // returning true stops doDispatch even when no consumer is registered.
        boolean pptSign = InteractRangeChecker.isMidRangeCode(model.sign_no);
        if (pptSign) {
            LinkedList listenList = (LinkedList) this.listeners.get(34000);
            if (listenList != null && listenList.size() > 0) {
                Iterator iterator = listenList.iterator();

                while (iterator.hasNext()) {
                    SignalConsumer l = (SignalConsumer) iterator.next();
                    l.onSignal(model, model.sign_no);
                }
            }

            logger.e(TAG, "ppt isPPTSign sign [ " + model.sign_no + " ] ");
        }
        return pptSign;
    }

    private boolean isMainThread() {
        // Compares thread ids, so the check holds on the main looper's thread only.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * After reset, consumers must register again and dispatchMessage(LiveSignal) ignores signals
     * until init runs.
     */
    public void reset() {
        if (this.listeners != null) {
            this.listeners.clear();
        }

        if (this.recentMsgIds != null) {
            this.recentMsgIds.clear();
        }

        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }

        if (this.controllerRef != null) {
            this.controllerRef.clear();
        }

        this.started = false;
        this.classId = -1L;
        this.roomId = -1L;
    }

    /**
     * The instance is created when this holder class is first loaded, which the JVM's class
     * initialization does once.
     */
    public static class InstanceHolder {
        static MessageDispatcher instance = new com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher();
    }

    /**
     * Thrown by dispatchWithFlag when it is called off the main thread.
     */
    public static final class DispatchException extends AndroidRuntimeException {
        public DispatchException(String str) {
            super(str);
        }
    }
}
