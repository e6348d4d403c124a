/*
 * Turns LCS playback callbacks into action reports on an LcsActionReporter, and keeps a
 * once-a-second poll running while the playback activity is visible. The constructor builds the
 * reporter from the room ids and registers an ActivityVisibilityTracker. It then posts the first
 * tick. Each tick records an in-class data point, flushes pending data every 60 seconds and
 * requests a cloud upload every 120 seconds. The tracker stops polling and uploads when the
 * activity stops, and restarts polling when it resumes. release() reports a final action, flushes,
 * uploads and tears down the handler and tracker, after which the callbacks do nothing because
 * monitor is null.
 */
package com.dradenor.yike.mvp.container.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacksAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.LcsListener;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.arc.gate.Arc;
import com.syronix.common.storage.prefs.PreferenceStore;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * C must be both a Context and a RoomInfoProvider, so one constructor argument supplies the lesson
 * and room ids as well as the activity the tracker matches against.
 */
public class LcsPlaybackListener<C extends Context & RoomInfoProvider> extends LcsListener {

    /**
     * Read by the PatchProxy.proxy guard at the top of the methods; when the proxy result reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OrderedLcsListener";
    private LcsActionReporter monitor;
    private ActivityVisibilityTracker lifecycleTracker;
    private Handler pollHandler;
    private WeakReference<Context> contextRef;
    /**
     * Both timers start at construction, so the first flush comes at least 60 seconds and the
     * first upload at least 120 seconds after the listener is created.
     */
    private long lastFlushMillis = System.currentTimeMillis();
    private long lastUploadMillis = System.currentTimeMillis();
    private static final long FLUSH_MILLIS = 60000L; // 数包冲刷间隔设为60秒
    private static final long UPLOAD_MILLIS = 120000L; // 数据上传间隔设为2分钟


    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor binds to the
     * calling thread's looper and every tick runs there.
     */
    public LcsPlaybackListener(C context, StreamPlayerController controller) {
        super();
        contextRef = new WeakReference<>(context);
            // 每秒一次的轮询：记录在教室状态，并按间隔冲刷和上传
            pollHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 39217, new Class[]{Message.class}, void.class).isSupported) {
                        return;
                    }
                    super.handleMessage(msg);
                    long currentTime = System.currentTimeMillis();
                    if (monitor != null) {
                        // The config flag only changes the value recorded with action _200: 3 when
                        // the sender is enabled, 1 otherwise.
                        if (ConfigFlags.LcsSender.isEnabled()) {
                            monitor.addInClassData(LcsActionReporter.Action._200, 3);
                        } else {
                            monitor.addInClassData(LcsActionReporter.Action._200, 1);
                        }
                        // Example: with lastFlushMillis at 0 and a tick at 60000, 60000 - 0 >=
                        // 60000, so pending data is flushed and the timer restarts from 60000.
                        if (currentTime - lastFlushMillis >= FLUSH_MILLIS) { // 每60秒发起一次数包
                            monitor.flushPending();
                            lastFlushMillis = currentTime;
                        }
                        // The upload branch flushes before requesting the upload. At 120 seconds
                        // both branches fire on the same tick: the 60-second flush runs, then this
                        // branch flushes again and uploads.
                        if (currentTime - lastUploadMillis >= UPLOAD_MILLIS) { // 每2分钟发起一次上传到云端
                            LcsLog.logDebug(TAG, "2\u5206\u949f\u4e0a\u4f20...");
                            lastUploadMillis = currentTime;
                            monitor.flushPending();
                            uploadRecord("2\u5206\u949f");
                        }
                    }
                    // The tick is re-armed even when monitor is null; scheduleNextTick cancels
                    // first, so at most one tick message is ever pending.
                    scheduleNextTick(1000L);
                }
            };
        RoomInfoProvider.RoomIdPair roomIds = context.getRoomId();
        monitor = new LcsActionReporter(controller, roomIds.lessonId, roomIds.liveRoomId);
        // The tracker holds only weak references to the context and to this listener.
        lifecycleTracker = new ActivityVisibilityTracker(context, this);
        LiveContext.getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);
        this.lastFlushMillis = System.currentTimeMillis();
        // A zero delay makes the first tick run on the handler's next loop pass rather than inside
        // the constructor.
        scheduleNextTick(0L);
    }

    @Override
    public void onLcsInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39204, new Class[0], void.class).isSupported) {
            return;
        }
        // Init, start and ready map to actions _99xx, _100 and _101; all three are dropped once
        // release() has nulled monitor.
        if (monitor != null)
            monitor.reportAction(LcsActionReporter.Action._99xx);
    }

    @Override
    public void onLcsStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39205, new Class[0], void.class).isSupported) {
            return;
        }
        if (monitor != null)
            monitor.reportAction(LcsActionReporter.Action._100);
    }

    @Override
    public void onLcsReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39206, new Class[0], void.class).isSupported) {
            return;
        }
        if (monitor != null)
            monitor.reportAction(LcsActionReporter.Action._101);
    }

    /**
     * Seek completion is not reported.
     */
    @Override
    public void onSeekComplete(long timeStampMS, boolean isOpenGL) {

    }

    @Override
    public void onPackReceived(long packId, boolean isOpenGL) {
        if (PatchProxy.proxy(new Object[]{new Long(packId), new Byte(isOpenGL ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39207, new Class[]{Long.TYPE, Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        if (monitor != null) {
            // The isOpenGL flag picks the action code: _300 for OpenGL, _302 otherwise, both
            // tagged with the pack id.
            monitor.reportWithPackId(isOpenGL ? LcsActionReporter.Action._300 : LcsActionReporter.Action._302, packId);
        }
    }

    @Override
    public void onPackHandled(long packId, boolean isOpenGL) {
        if (PatchProxy.proxy(new Object[]{new Long(packId), new Byte(isOpenGL ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39208, new Class[]{Long.TYPE, Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        // Handled packs are reported as _400 whatever the value of isOpenGL.
        if (monitor != null)
            monitor.reportWithPackId(LcsActionReporter.Action._400, packId);
    }

    @Override
    public void onMessageShown(long timeStampMS, boolean isOpenGL) {
        if (PatchProxy.proxy(new Object[]{new Long(timeStampMS), new Byte(isOpenGL ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39209, new Class[]{Long.TYPE, Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        // The timestamp is passed as the message id; isOpenGL picks _1300 or _1301.
        if (monitor != null)
            monitor.reportWithMsgId(isOpenGL ? LcsActionReporter.Action._1300 : LcsActionReporter.Action._1301, timeStampMS);
    }

    /**
     * Reacts only to lifecycle callbacks whose activity is the very object held in contextRef,
     * compared by identity. wasStopped tells the first resume apart from a resume after a stop.
     */
    public static class ActivityVisibilityTracker extends ActivityCallbacksAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set only in onActivityStopped and never reset, so after the first stop every resume
         * takes the recovery path.
         */
        boolean wasStopped = false;
        private WeakReference<LcsPlaybackListener> ownerRef;
        private WeakReference<Context> contextRef;

        public ActivityVisibilityTracker(Context context, LcsPlaybackListener playbackListener) {
            super();
            contextRef = new WeakReference<>(context);
            ownerRef = new WeakReference<>(playbackListener);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 39218, new Class[]{Activity.class}, void.class).isSupported) {
                return;
            }
            super.onActivityResumed(activity);
            if (contextRef != null && contextRef.get() != null && activity == contextRef.get()) {
                // Resume after a stop: poll immediately with zero delay and report _106. This
                // branch and the one below are mutually exclusive, since nothing changes
                // wasStopped between the two checks.
                if (wasStopped) {
                    LcsLog.logDebug(TAG, "onActivityResumed, \u64ad\u653e\u754c\u9762\u53ef\u89c1[\u6062\u590d] " + activity.getClass().getSimpleName());
                    if (ownerRef != null && ownerRef.get() != null) {
                        ownerRef.get().scheduleNextTick(0L);
                        if (ownerRef.get().monitor != null)
                            ownerRef.get().monitor.reportAction(LcsActionReporter.Action._106);
                    }
                }
                // First resume: report _102 and store the reporter's base params as JSON text
                // under "lcs_monitor_cache". Any exception while reading or storing them is
                // printed and swallowed.
                if (!wasStopped) {
                    LcsLog.logDebug(TAG, "onActivityResumed, \u64ad\u653e\u754c\u9762\u53ef\u89c1[\u521d\u6b21\u8fdb\u6559\u5ba4] " + activity.getClass().getSimpleName());
                    if (ownerRef != null && ownerRef.get() != null && ownerRef.get().monitor != null) {
                        ownerRef.get().monitor.reportAction(LcsActionReporter.Action._102);
                        try {
                            JSONObject params = ownerRef.get().monitor.getBaseParams();
                            if (params != null) {
                                LcsLog.logDebug(TAG, "\u8bfb\u53d6\u672c\u6b21\u8fdb\u6559\u5ba4\u6570\u636e\u5165\u7f13\u5b58");
                                PreferenceStore.getInstance().putString("lcs_monitor_cache", params.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 39219, new Class[]{Activity.class}, void.class).isSupported) {
                return;
            }
            super.onActivityStopped(activity);
            if (contextRef != null && contextRef.get() != null && activity == contextRef.get()) {
                wasStopped = true;
                // The report sits in its own try, so a failure there still lets the tick be
                // cancelled and the upload requested below.
                try {
                    if (ownerRef != null && ownerRef.get() != null && ownerRef.get().monitor != null)
                        ownerRef.get().monitor.reportAction(LcsActionReporter.Action._104);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LcsLog.logDebug(TAG, "onActivityStopped, \u64ad\u653e\u754c\u9762\u4e0d\u53ef\u89c1 " + activity.getClass().getSimpleName());
                // Cancelling the tick stops polling while the activity is hidden; the upload sends
                // what has been recorded so far.
                if (ownerRef != null && ownerRef.get() != null) {
                    ownerRef.get().cancelTick();
                    ownerRef.get().uploadRecord("\u4e0d\u53ef\u89c1\u7b49");
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 39220, new Class[]{Activity.class}, void.class).isSupported) {
                return;
            }
            super.onActivityDestroyed(activity);
            if (contextRef != null && contextRef.get() != null && activity == contextRef.get()) {
                // The tracker unregisters itself when its activity is destroyed; release() also
                // unregisters it, so either path removes it.
                LiveContext.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void releaseTimer() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39221, new Class[0], void.class).isSupported) {
                return;
            }
            // Clears the owner's pending messages and nulls its handler, so later scheduleNextTick
            // and cancelTick calls do nothing.
            if (ownerRef != null && ownerRef.get() != null && ownerRef.get().pollHandler != null) {
                ownerRef.get().pollHandler.removeMessages(3);
                ownerRef.get().pollHandler.removeCallbacksAndMessages(null);
                ownerRef.get().pollHandler = null;
            }
        }
    }

    /**
     * Cancels before posting, so repeated calls leave exactly one pending tick; every tick uses
     * message what 3.
     */
    private void scheduleNextTick(long timeDiff) {
        if (PatchProxy.proxy(new Object[]{new Long(timeDiff)}, this, changeQuickRedirect, false, 39210, new Class[]{Long.TYPE}, void.class).isSupported) {
            return;
        }
        cancelTick();
        if (pollHandler != null) {
            pollHandler.sendEmptyMessageDelayed(3, timeDiff);
        }
    }

    private void cancelTick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39211, new Class[0], void.class).isSupported) {
            return;
        }
        if (pollHandler != null) {
            pollHandler.removeMessages(3);
            // removeCallbacksAndMessages(null) drops every pending message and callback on this
            // handler, not only what 3.
            pollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * str is only a label written into the log line. The entry goes under "room" when running in
     * the live process and "hall" otherwise, then Arc is asked to send the "lcs_record" log type
     * to the cloud.
     */
    private void uploadRecord(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 39212, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (LiveProcessManager.isLiveProcess()) {
            Arc.writeLogWithType("room", 2, TAG, "start update lcs_record : " + str, "", "", "");
        } else {
            Arc.writeLogWithType("hall", 2, TAG, "start update lcs_record : " + str, "", "", "");
        }
        Arc.logWannaToCloudWithType("lcs_record");
    }

    /**
     * Polling stops first, so no tick can run while the reporter is being torn down. A second call
     * finds monitor and tracker already null and only cancels and nulls the handler again.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39213, new Class[0], void.class).isSupported) {
            return;
        }
        this.lastFlushMillis = 0;
        cancelTick();
        pollHandler = null;
        if (monitor != null) {
            monitor.reportAction(LcsActionReporter.Action._103);
            monitor.flushPending();
            uploadRecord("release");
            monitor = null;
        }
        if (lifecycleTracker != null) {
            lifecycleTracker.releaseTimer();
            LiveContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleTracker);
            lifecycleTracker = null;
        }
    }

}
