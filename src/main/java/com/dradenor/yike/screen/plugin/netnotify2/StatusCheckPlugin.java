/*
 * Polls a server status check for a live classroom before class starts, and reacts when the stream
 * is reported abnormal. init reads a switch config, builds a main-looper Handler and schedules the
 * first check. Handler messages with what 2 call requestStatus, whose response either reschedules
 * through continuePolling or, on an abnormal result, clears pending messages, tells listeners
 * playback failed and may dispatch a recovery signal. All state lives in one eager singleton, so
 * init must run before addListener, onStatusChanged or onPlayFailed, and release resets every
 * field so a later init starts fresh.
 */
package com.dradenor.yike.screen.plugin.netnotify2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.StatusCheck;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ResponseWrapper;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.task.BaseTask;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.screen.dispatch.RoomMessageDispatcher;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;

import java.util.ArrayList;
import java.util.Random;

public class StatusCheckPlugin {
    /**
     * Redirect hook that PatchProxy checks at the top of each method; when the proxy reports
     * isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("StatusCheck", true);

    /**
     * Eagerly created shared instance, so a second init replaces the first session's activity, ids
     * and listeners.
     */
    private static StatusCheckPlugin instance = new StatusCheckPlugin();
    private LiveBaseActivity activity;
    private long courseId, classId;
    private Handler handler;
    /**
     * True only while a refresh is scheduled by scheduleCheck or continuePolling; continuePolling
     * reschedules only when this is set, and a status of 1 clears it.
     */
    private boolean polling = false;
    /**
     * Starts true so calls made before init are rejected; init clears it and release sets it
     * again.
     */
    private boolean released = true;

    /**
     * Read in init; its data.retryTimes is decremented on every request, so the retry budget is
     * shared by the whole session.
     */
    private ResponseWrapper<StatusConfig> config;
    /**
     * Last known lesson status, taken from room info in scheduleCheck or pushed through
     * onStatusChanged; 1 stops polling, and this value is sent with each request.
     */
    private int status;

    /**
     * Callbacks receive the status carried in the refresh message's arg1, not the status field.
     */
    public interface StatusListener {
        void onStatusChanged(int status);

        void onPlayFailed(int status);
    }

    private ArrayList<StatusListener> listeners = null;

    public static StatusCheckPlugin getInstance() {
        return instance;
    }

    public void init(LiveBaseActivity activity, long courseId, long classId) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(classId)}, this, changeQuickRedirect, false, 51772, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A second init first tears down the previous session, so its queued messages and
        // listeners do not carry over.
        if (!released) {
            logger.e("StatusCheckPlugin", "init异常，先release");
            release();
        }
        released = false;
        this.activity = activity;
        this.courseId = courseId;
        this.classId = classId;

        config = ClassSwitchHelper.getSwitchConfig(courseId, classId, SwitchKey.STATUS_CHECK, new TypeToken<StatusConfig>() {
        }.getType());
        logger.e("StatusCheckPlugin", "状态检查，init，config = " + config);

        // A disabled switch or missing data leaves the plugin released, so later addListener and
        // status calls are ignored.
        if (config.enable == 0 || config.data == null) {
            logger.e("StatusCheckPlugin", "init，开关关闭，直接release，config = " + config);
            release();
            return;
        }
        // Bound to the main looper, so requestStatus and the clear step run on the UI thread; what
        // 1 drops every pending message, and what 2 starts a request with arg1 as the status to
        // report.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 51789, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        logger.e("StatusCheckPlugin", "状态检查，check clear，清理消息");
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case 2:
                        logger.e("StatusCheckPlugin", "状态检查，check refresh，触发请求");
                        requestStatus(msg.arg1);
                        break;
                }
            }
        };
        // Listeners are created only after the enabled check, which is why addListener must follow
        // a successful init.
        listeners = new ArrayList<>();
        scheduleCheck();
    }

    /**
     * Alias for init.
     */
    public void start(LiveBaseActivity activity, long courseId, long classId) {
        init(activity, courseId, classId);
    }

    public void stop() {
        release();
    }

    /**
     * Adding the same listener twice registers it twice, so it is called twice per notification.
     */
    public void addListener(StatusListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51773, new Class[]{StatusListener.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("StatusCheckPlugin", "状态检查，注册回调");
        if (released) {
            logger.e("StatusCheckPlugin", "isRelease true，异常");
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes queued messages before nulling the Handler, so no refresh fires after release;
     * config is dropped too, so the retry budget is read again on the next init.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("StatusCheckPlugin", "状态检查，release");
        activity = null;
        courseId = 0;
        classId = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        config = null;
        status = 0;
        polling = false;
        released = true;
    }

    /**
     * Only status 1 does more than store the value: it stops rescheduling and posts a clear
     * message that removes every pending refresh.
     */
    public void onStatusChanged(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 51775, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            logger.e("StatusCheckPlugin", "isRelease true，异常");
            return;
        }
        this.status = status;
        logger.e("StatusCheckPlugin", "状态变化，判断清理消息，status = " + this.status);
        if (this.status == 1) {
            polling = false;
            handler.sendMessage(createClearMessage());
        }
    }

    /**
     * Cancels the scheduled check and asks for an immediate one whose listeners receive status 2;
     * whether polling continues afterwards still depends on the polling flag.
     */
    public void onPlayFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            logger.e("StatusCheckPlugin", "isRelease true，异常");
            return;
        }
        handler.removeCallbacksAndMessages(null);
        logger.e("StatusCheckPlugin", "状态变化，播放失败");
        handler.sendMessage(createRefreshMessage(2));
    }

    private void scheduleCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            logger.e("StatusCheckPlugin", "isRelease true，异常");
            return;
        }
        ClassInfoProvider provider = ClassInfoProvider.get(courseId, classId);
        // lessonStartTime is in seconds, hence the multiply by 1000 to compare it with the
        // millisecond clock.
        status = provider.roomInfo.lessonStatus;
        long currentTime = System.currentTimeMillis();
        long diff = provider.lessonInfo.lessonStartTime * 1000L - currentTime;
        logger.e("StatusCheckPlugin", "进教室检查，lessonStatus = " + status + "，startTime = " + TimeFormatter.format(provider
                .lessonInfo.lessonStartTime * 1000L) + ", diff = " + diff);
        if (status == 1) {
            logger.e("StatusCheckPlugin", "上课状态，不检查");
            polling = false;
            return;
        }
        // 首次检查随机延迟，距开课不足30分钟时再加上距开课的时间
        Random r = new Random();
        // With delayRangeMax 10, nextInt yields 0 to 9, so the delay is 1000 to 10000 ms; if class
        // starts in 10 minutes (diff 600000) it becomes 601000 to 610000 ms, while a past start or
        // one 30 minutes or more away keeps only the random part. delayRangeMax must be positive,
        // as Random.nextInt rejects zero or negative bounds.
        long delay = (r.nextInt(config.data.delayRangeMax) + 1) * 1000;
        if (diff >= 0 && diff < 1000 * 60 * 30) {
            delay += diff;
        }
        handler.sendMessageDelayed(createRefreshMessage(1), delay);
        logger.e("StatusCheckPlugin", "启动轮询检查，diff = " + diff + ", next time = " + TimeFormatter.format(currentTime +
                delay));
        polling = true;
    }

    /**
     * The parameter becomes arg1 and is passed on to listeners; the message type is always 2.
     */
    private Message createRefreshMessage(int status) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false,
                51778, new Class[]{Integer.TYPE}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = status;
        return msg;
    }

    private Message createClearMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51779, new Class[0],
                Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        return msg;
    }

    /**
     * beforeStatus is only echoed to listeners; the request itself sends the status field.
     */
    private void requestStatus(final int beforeStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(beforeStatus)}, this, changeQuickRedirect, false, 51780, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            logger.e("StatusCheckPlugin", "isRelease true，异常");
            return;
        }
        // Once the budget is spent, the status is reported one last time and nothing is
        // rescheduled, which ends polling.
        if (config.data.retryTimes <= 0) {
            logger.e("StatusCheckPlugin", "重试次数用完，直接返回");
            notifyStatusChanged(beforeStatus);
            return;
        }
        ClassInfoProvider mInfoProvider = ClassInfoProvider.get(courseId, classId);
        StatusCheck.Input input = StatusCheck.Input.buildInput(courseId + "", classId + "", mInfoProvider.roomInfo
                .liveRoomId + "", mInfoProvider.roomInfo.liveStage + "", status + "", mInfoProvider.roomInfo.streamRoomId
                , ScreenVideoPlayerPlugin.playState, mInfoProvider.roomInfo.pullAddress);
        // Response and error callbacks arrive later, after the decrement at the end of this method
        // has already run.
        LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
            @Override
            public void onResponse(Object that) {
                if (PatchProxy.proxy(new Object[]{that}, this, changeQuickRedirect, false, 51791, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((StatusCheck) that);
            }

            public void handleResponse(StatusCheck that) {
                if (PatchProxy.proxy(new Object[]{that}, this, changeQuickRedirect, false, 51790, new Class[]{StatusCheck.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("StatusCheckPlugin", "请求成功，isNormal = " + that.isNormal);
                // isNormal 1 means the stream is fine: listeners get the prior status and the next
                // check is scheduled.
                if (that.isNormal == 1) {
                    continuePolling(beforeStatus);
                    return;
                }
                if (released) {
                    logger.e("StatusCheckPlugin", "isRelease true，异常");
                    return;
                }
                // Abnormal result: a queued clear drops all pending refreshes, then listeners hear
                // of the failure.
                handler.sendMessage(createClearMessage());
                notifyPlayFailed(beforeStatus);
                // The last recovery time is persisted, so the two-minute limit also holds across
                // init and release; for example, last 1000000 and now 1090000 gives 90000 ms,
                // under 120000, so no recovery runs.
                final long lastTime = KeyValueStore.getLong("LAST_RE_ENTRY_KEY");
                final long currentTime = System.currentTimeMillis();
                // 两分钟内最多触发一次恢复
                if (currentTime - lastTime > 1000 * 60 * 2) {
                    // After 2000 ms a toast is shown and a signal is dispatched to the room; the
                    // timestamp is stored now, not when the task runs.
                    TaskScheduler.postDelayed(new BaseTask() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void work() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51792, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            LiveSignal signal = new LiveSignal();
                            signal.sign_no = 31097;
                            ToastUtil.show("页面加载失败，尝试修复中…");
                            String constStr = "{\"randomDelay\": 1,\"toastTips\": \"数据加载中……\"}";
                            signal.data = constStr;
                            RoomMessageDispatcher.getInstance().dispatchSignalFrom(signal, 1);
                        }
                    }, 2000);
                    KeyValueStore.putLong("LAST_RE_ENTRY_KEY", currentTime);
                    logger.e("StatusCheckPlugin", "请求成功，触发恢复");
                } else {
                    logger.e("StatusCheckPlugin", "请求成功，时间间隔不足，不恢复");
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 51793, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("StatusCheckPlugin", "请求失败");
                // A network error is reported like a normal result and keeps polling, still using
                // up one retry.
                continuePolling(beforeStatus);
            }
        });
        // Decrementing right after sending means each call uses one retry whatever the outcome;
        // with retryTimes 3, three requests go out and the fourth refresh only reports status.
        config.data.retryTimes--;
        logger.e("StatusCheckPlugin", "请求一次，剩余次数 = " + config.data.retryTimes);
    }

    /**
     * Listeners are notified first; the next refresh comes retryInterval seconds later, so 30
     * gives 30000 ms.
     */
    private void continuePolling(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 51781, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        notifyStatusChanged(status);
        if (polling) {
            handler.sendMessageDelayed(createRefreshMessage(1), config.data.retryInterval *
                    1000);
            logger.e("StatusCheckPlugin", "继续轮询检查，下次间隔: " + config.data.retryInterval);
        }
    }

    /**
     * The list is null after release, in which case nothing is notified.
     */
    private void notifyStatusChanged(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 51782, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listeners != null) {
            for (StatusListener listener : listeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Same null guard as notifyStatusChanged, calling onPlayFailed instead.
     */
    private void notifyPlayFailed(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 51783, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listeners != null) {
            for (StatusListener listener : listeners) {
                listener.onPlayFailed(status);
            }
        }
    }
}
