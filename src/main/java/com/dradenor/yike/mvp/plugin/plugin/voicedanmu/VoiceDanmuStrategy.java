/*
 * Buffers voice danmu messages and hands them out one at a time on a background HandlerThread.
 * bindLiveModel observes the activity's VoiceDanmuLiveModel; each non-null message starts the loop
 * and is posted to the handler, which stores it as a JSON string at the head of danmuQueue. A
 * timed handler message then polls the head every 800 ms, after an initial 2000 ms delay, and
 * passes the result, possibly null, to the DanmuCallback. The queue is shared between the handler
 * thread and callers of addMessage, so its edits lock on this object. stopDanmu halts the loop and
 * unbinds the model but keeps the thread; release also quits the thread and drops the queue and
 * callback.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model.DanmuMessage;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model.VoiceDanmuLiveModel;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 语音弹幕策略
 */

public class VoiceDanmuStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VoiceDanmuLiveModel liveModel;
    private Handler danmuHandler;
    private Observer<DanmuMessage> liveObserver;
    private DanmuCallback callback;
    /**
     * Messages are held as JSON strings, capped at 50 by addMessage, with index 0 polled first;
     * release nulls it and every user of it handles null.
     */
    private LinkedList<String> danmuQueue = new LinkedList();
    /**
     * Gates the polling loop: while false, a pending poll tick does not reschedule itself and
     * new-message inserts are dropped.
     */
    private boolean running = false;
    private HandlerThread danmuThread;
    private long lastRefreshTime = LiveContext.getInstance().getCurrentTime();


    public interface DanmuCallback {
        void onDanmuMessage(DanmuMessage message);
    }

    public void setCallback(DanmuCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends at the tail and recreates the queue if release dropped it. Trimming removes index 0,
     * the next message to be polled: adding a 51st entry to a queue of 50 drops the oldest head
     * and leaves 50.
     */
    public synchronized void addMessage(String message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 47221, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (danmuQueue == null) {
                danmuQueue = new LinkedList();
            }
            danmuQueue.add(message);

            // 队列最多保留 50 条
            if (danmuQueue.size() > 50) {
                danmuQueue.remove(0);
            }
        }
    }

    public synchronized DanmuMessage pollMessage() {
        DanmuMessage danmuMessage = null;
        // The head is removed before parsing, so an empty string or malformed JSON is discarded
        // rather than retried. Missing fields fall back to optLong and optString defaults:
        // {'uid':7,'content':'hi'} becomes uid 7, content 'hi', with empty uname and avatar.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47222, new Class[0], DanmuMessage.class);
        if (!proxyResult.isSupported) {
            try {
                if (this.danmuQueue != null && !this.danmuQueue.isEmpty()) {
                    String poll = danmuQueue.remove(0);
                    if (TextUtils.isEmpty(poll)) {
                        return null;
                    }
                    JSONObject jSONObject = new JSONObject(poll);
                    long j = jSONObject.optLong("uid");
                    String optString = jSONObject.optString("uname");
                    String optString2 = jSONObject.optString("content");
                    String optString3 = jSONObject.optString("avatar");
                    danmuMessage = new DanmuMessage(j, optString2, optString, optString3);
                    return danmuMessage;

                }
                // A null or empty queue yields null, which the loop still forwards to the
                // callback.
                return null;
            } catch (Exception e) {
                VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", "VoiceSdk 收到弹幕消息 error [ " + Log.getStackTraceString(e) + " ]");

                e.printStackTrace();

            }
            danmuMessage = null;

            return danmuMessage;

        }
        return (DanmuMessage) proxyResult.result;

    }


    /**
     * Repeated calls do nothing until stopDanmu clears the observer and model, because each is
     * created only when its field is null.
     */
    public void bindLiveModel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47218, new Class[0], Void.TYPE).isSupported) {
            VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 开启语音弹幕的view model");
            if (liveObserver == null) {
                VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 初始化语音弹幕observer");
                liveObserver = new Observer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Object obj) {
                        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47225, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            handleDanmu((DanmuMessage) obj);
                        }
                    }

                    // Runs on the main thread as a LiveData observer. Starting the loop first lets
                    // it create the handler for the first message, and the 101 message moves the
                    // queue edit onto the HandlerThread.
                    public void handleDanmu(DanmuMessage voiceDanmuData) {
                        if (!PatchProxy.proxy(new Object[]{voiceDanmuData}, this, changeQuickRedirect, false, 47224, new Class[]{DanmuMessage.class}, Void.TYPE).isSupported) {
                            VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 接收到数据 voiceDanmuData是否为空 " + (voiceDanmuData == null));

                            if (voiceDanmuData != null) {
                                startDanmuLoop();
                                if (danmuHandler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 101;
                                    msg.obj = voiceDanmuData;
                                    danmuHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                };
            }
            if (liveModel == null) {
                VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 初始化语音弹幕view model");
                // Assumes the current activity is a FragmentActivity; observing with it ties
                // delivery to that activity's lifecycle, so messages arrive only while it is
                // active and the observer is dropped when it is destroyed.
                FragmentActivity activity = (FragmentActivity) LiveContext.getCurrentActivity();
                liveModel = VoiceDanmuLiveModel.obtain(activity);
                liveModel.danmuData.observe(activity, liveObserver);
            }
        }
    }

    public void startDanmuLoop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47219, new Class[0], Void.TYPE).isSupported) {
            // Calling this while already running does nothing, so a stream of incoming messages
            // keeps a single poll chain.
            if (!running) {
                this.lastRefreshTime = LiveContext.getInstance().getCurrentTime();
                this.running = true;
                // The thread outlives stopDanmu and is reused; a new thread is created only when
                // none exists, and the handler is reset so it is rebuilt on that thread's looper.
                if (this.danmuThread == null) {
                    VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 线程启动了");
                    this.danmuThread = new HandlerThread("HandlerThread-Danmu");
                    this.danmuThread.start();
                    this.danmuHandler = null;
                }
                if (this.danmuHandler == null) {
                    this.danmuHandler = new Handler(this.danmuThread.getLooper()) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void handleMessage(Message msg) {
                            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47226, new Class[]{Message.class}, Void.TYPE).isSupported) {
                                super.handleMessage(msg);
                                VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 处理弹幕消息");
                                // 100: 定时取出一条弹幕并分发；101: 新弹幕插入队首
                                if (msg.what == 100) {
                                    // Each tick polls once and schedules the next tick 800 ms
                                    // later, and once running is false no new tick is sent, so the
                                    // chain ends. For example, 5 queued messages are delivered at
                                    // 2.0, 2.8, 3.6, 4.4 and 5.2 s after the loop starts.
                                    if (running) {
                                        DanmuMessage message = pollMessage();

                                        if (callback != null) {
                                            callback.onDanmuMessage(message);
                                        }

                                        Message msg2 = Message.obtain();
                                        msg2.what = 100;
                                        danmuHandler.sendMessageDelayed(msg2, 800);
                                    }
                                } else if (msg.what == 101 && running && danmuQueue != null) {
                                    try {
                                        DanmuMessage danmuMessage = (DanmuMessage) msg.obj;
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("uid", danmuMessage.uid);
                                        jsonObject.put("uname", danmuMessage.uname);
                                        jsonObject.put("content", danmuMessage.content);
                                        jsonObject.put("avatar", danmuMessage.avatar);
                                        // Locks the same monitor as addMessage and pollMessage,
                                        // because this runs on the handler thread while those may
                                        // run on other threads.
                                        synchronized (VoiceDanmuStrategy.this) {
                                            if (danmuQueue != null) {
                                                danmuQueue.add(0, jsonObject.toString());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };
                }
                // Dropping any pending tick before scheduling keeps one poll chain after a stop
                // and quick restart; the first poll comes 2000 ms later.
                danmuHandler.removeMessages(100);
                Message msg = Message.obtain();
                msg.what = 100;
                danmuHandler.sendMessageDelayed(msg, 2000);
            }
        }
    }


    /**
     * Stops the loop and empties the queue but keeps the thread and callback, so a later
     * bindLiveModel and a new message can restart it. Posting null first clears the LiveData value
     * so a later observer is not handed the last message again; unbinding happens only when both
     * model and observer are set.
     */
    public synchronized void stopDanmu() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47220, new Class[0], Void.TYPE).isSupported) {
            running = false;

            if (this.danmuQueue != null) {
                this.danmuQueue.clear();
            }

            VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " 关闭线程");

            if (liveModel != null && liveObserver != null) {
                liveModel.danmuData.postValue(null);

                liveModel.danmuData.removeObserver(liveObserver);
                liveObserver = null;

                liveModel = null;
            }


        }
    }


    /**
     * Quitting the thread ends its looper, so pending ticks are discarded. The queue and callback
     * are nulled, and addMessage would recreate only the queue.
     */
    public synchronized void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47223, new Class[0], Void.TYPE).isSupported) {
            VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " release");
            try {
                running = false;

                if (this.danmuQueue != null) {

                    this.danmuQueue.clear();
                    this.danmuQueue = null;
                }

                if (this.danmuThread != null) {

                    this.danmuThread.quit();
                    this.danmuThread = null;
                }

                callback = null;

            } catch (Exception e) {
                VoiceDanmuPlugin.logger.e("VoiceSdk Strategy ", " release error e [ " + Log.getStackTraceString(e) + " ]");
            }

        }
    }
}
