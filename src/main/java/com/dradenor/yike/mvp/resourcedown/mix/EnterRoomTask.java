/*
 * Runs the enter-classroom request as one step of the mixed download flow and keeps its response.
 * execute() reads the cached StepInfo for the course and lesson and stamps a fresh request id. It
 * then passes an EnterRoomCallback to EnterRoomFlow.enter. That callback stores the EnterRoomEnter
 * and calls success(), or calls fail() with the error text, but only while its id still matches
 * the task's. finish() clears the id and arguments, so later replies are dropped. Separately,
 * download() sets the executable flag on an OnDownComplete event.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.app.Activity;
import android.os.SystemClock;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.request.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;

import java.lang.ref.WeakReference;

/**
 * 请求进教室首屏接口开始进教室
 */
public class EnterRoomTask extends DownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomEnterArgs params;
    private String requestId;
    /**
     * Response of the accepted request; stays null until applyEnterRoom runs with a matching id.
     */
    private EnterRoomEnter enterRoomEnter;

    public EnterRoomEnter getEnterRoomEnter() {
        return enterRoomEnter;
    }

    public EnterRoomTask(RoomEnterArgs args) {
        super(false);
        params = args;
    }

    @Override
    public void execute() {
        // If PatchProxy reports the call as supported, the method returns at once and the rest of
        // the body is skipped. The same guard opens the other methods in these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        start();
        StepInfo stepInfo = StepInfoCache.getInstance().getValue_2(params.courseId, params.lessonId);
        // Elapsed milliseconds since boot, as text such as "123456". A second execute() replaces
        // the id, so the callback holding the earlier one is ignored.
        requestId = "" + SystemClock.elapsedRealtime();
        // The Activity is held through a WeakReference, so the pending request does not keep it
        // strongly reachable.
        EnterRoomFlow.enter(stepInfo, new WeakReference<Activity>(params.activity), new EnterRoomCallback(requestId));
    }

    @Override
    public void finish() {
        // The empty string never equals an id built from elapsedRealtime, so callbacks that arrive
        // afterwards fail isRequestCurrent and do nothing.
        requestId = "";
        // Once params is null, execute() must not be called again.
        params = null;
    }

    @Override
    public void download(DownLoadEvent downLoadEvent, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downLoadEvent, taskInfo}, this, changeQuickRedirect, false, 49646, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // All other events are ignored, and no per-type bookkeeping is kept, unlike the sibling
        // tasks.
        if (downLoadEvent != DownLoadEvent.OnDownComplete) {
            return;
        }
        setExecutable(true);
    }


    /**
     * A non-static inner class: it reads the enclosing task's requestId, writes its
     * enterRoomEnter, and calls its success() and fail().
     */
    public class EnterRoomCallback implements DataCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String requestId;

        public EnterRoomCallback(String str) {
            requestId = str;
        }

        private boolean isRequestCurrent() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49647, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Compares the id captured at construction with the task's current id.
            return requestId.equals(EnterRoomTask.this.requestId);
        }

        @Override
        public void onError(String str, NetError netError) {
            if (PatchProxy.proxy(new Object[]{str, netError}, this, changeQuickRedirect, false, 49650, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported || !isRequestCurrent()) {
                return;
            }
            fail(str);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49648, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The result of the check is discarded, so this callback leaves the task unchanged.
            isRequestCurrent();
        }

        @Override
        public void onResult(Object result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49651, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // result must be an EnterRoomEnter or null, or the cast throws. The staleness check
            // happens inside applyEnterRoom.
            applyEnterRoom((EnterRoomEnter) result);
        }

        public void applyEnterRoom(EnterRoomEnter enterRoomEnter) {
            if (PatchProxy.proxy(new Object[]{enterRoomEnter}, this, changeQuickRedirect, false, 49649, new Class[]{EnterRoomEnter.class}, Void.TYPE).isSupported || !isRequestCurrent()) {
                return;
            }
            EnterRoomTask.this.enterRoomEnter = enterRoomEnter;
            EnterRoomTask.this.success();
        }
    }
}
