/*
 * Replays grouped restore signals once ContainerManager lets recovery start, then closes the
 * manager's restore state. recover(String, Map) is the entry point: it replays only when the
 * restore page matches the manager's current pageId. In every case it removes restoreCallback,
 * clears restoring and re-runs signalReady2. recover(Map) does the per-consumer replay and then
 * forwards the snapshot's signalData to InteractSignalsRecoverService.
 */
package com.dradenor.yike.mvp.container;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalConsumer;
import com.dradenor.yike.mvp.container.service.InteractSignalsRecoverService;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalRestoreResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerRecoverHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ContainerManager manager;
    final SignalRestoreResult restoreResult;

    ContainerRecoverHelper(ContainerManager containerManager, SignalRestoreResult signalRestoreResult) {
        this.manager = containerManager;
        this.restoreResult = signalRestoreResult;
    }

    void recover(Map<ContainerSignalConsumer, List<LiveSignal>> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 38615, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Works on a copy of the map. Each non-empty list is tagged as started in SignalCache2,
        // replayed with recoverSignals, then tagged as ended and detached; empty lists are
        // skipped.
        Map<ContainerSignalConsumer, List<LiveSignal>> hashMap = new HashMap<>(map);
        for (Map.Entry<ContainerSignalConsumer, List<LiveSignal>> entry : hashMap.entrySet()) {
            List<LiveSignal> list = entry.getValue();
            if (!list.isEmpty()) {
                for (LiveSignal liveSignal : list) {
                    SignalCache2.attachSignal(liveSignal, "manager-recover-start");
                }
                ((ContainerSignalConsumer) entry.getKey()).recoverSignals(list);
                for (LiveSignal liveSignal : list) {
                    SignalCache2.attachSignal(liveSignal, "manager-recover-end");
                    SignalCache2.detachSignal(liveSignal);
                }
            }
        }

        // Runs even when no consumer list had entries.
        ServiceManager.getInstance().getService(InteractSignalsRecoverService.class).recoverSignals(manager.activity, RoomJsonBuilder.getInstance().courseId, RoomJsonBuilder.getInstance().lessonId, restoreResult.signalData);
        hashMap.clear();
    }

    void recover(String str, Map<ContainerSignalConsumer, List<LiveSignal>> map) {
        if (PatchProxy.proxy(new Object[]{str, map}, this, changeQuickRedirect, false, 38616, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logError("ContainerManager", "要消费的恢复页id recoverPageId= " + str + " , containerPageId= " + manager.pageId);
        // A null restore page never matches; a mismatch is only logged and nothing is replayed.
        if (str == null || !str.equals(manager.pageId)) {
            RecoverLog.logError("ContainerManager", "要消费的恢复页id != 容器当前页id, recoverPageId= " + str + " , containerPageId= " + manager.pageId);
        } else {
            recover(map);
        }
        // The cleanup runs after both branches, so restoring is always false once this call
        // returns.
        manager.readyListeners.remove(manager.restoreCallback);
        manager.restoreCallback = null;
        manager.restoring = false;
        manager.signalReady2();
    }
}
