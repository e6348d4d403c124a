/*
 * Adds inject handlers for create, reset, destroy and ranking signals. Each one traces the
 * signal's arrival and returns true. Reset and destroy first release the PPT lesson service found
 * through the ServiceLocator. Destroy also tears down the view of a BaseContainer2 with the signal
 * attached as a trace point, and ranking releases the ranking service after tracing.
 * setContainerReady and resetContainer act on the named container's ready flag and parent-ready
 * notice, and do nothing when the manager or the container is missing.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.BaseContainer2;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.plugin.ranking.service.RankingService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService;

public abstract class InjectableConsumer extends ContainerSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InjectableConsumer(ContainerManager container) {
        super(container);
    }

    /**
     * Creation only traces the signal, and the result is true in every case.
     */
    public boolean injectCreate2(LiveSignal message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38955, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        RecoverLog.logInfo("C-Consumer", " injectCreate() " + this.getClass().getSimpleName());
        dispatchMessage(message);
        return true;
    }

    public void setContainerReady(boolean ready) {
        // The ready flag is written straight onto the container, and the log reads it back after
        // the write.
        if (!PatchProxy.proxy(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38956, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.container != null) {
            AbsAppContainer containerBase = this.container.getContainer(getContainerName());
            if (containerBase != null) {
                containerBase.isSelfReady = ready;
                RecoverLog.logInfo("C-Consumer", " containerReady() " + containerBase.getClass().getSimpleName() + "  isSelfReady : " + containerBase.isSelfReady);
            }
        }
    }

    public void resetContainer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38957, new Class[0], Void.TYPE).isSupported && this.container != null) {
            AbsAppContainer containerBase = this.container.getContainer(getContainerName());
            if (containerBase != null) {
                // Resetting here means calling notifyParentReady on the container; no fields are
                // cleared in this class.
                containerBase.notifyParentReady();
            }
        }
    }

    public boolean injectRanking(LiveSignal message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38958, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        dispatchMessage(message);
        // The ranking service is released after the arrival trace, and only when the locator
        // returns one.
        RankingService rankingService = ServiceLocator.getInstance().getService(RankingService.class);
        if (rankingService != null) {
            rankingService.release();
        }
        return true;
    }


    public boolean injectReset2(LiveSignal message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38959, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        RecoverLog.logInfo("C-Consumer", ">> injectReset() " + this.getClass().getSimpleName());
        // The PPT service is released before the arrival trace.
        resetPptService();
        dispatchMessage(message);
        return true;
    }


    public boolean injectDestroy2(LiveSignal message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38960, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        RecoverLog.logInfo("C-Consumer", ">> injectDestroy() " + this.getClass().getSimpleName() + " >  size: 1");
        // The PPT service is released before any view teardown, even when no container is found.
        resetPptService();
        AbsAppContainer container = this.container.getContainer(getContainerName());
        if (container != null) {
            if (container instanceof BaseContainer2) {
                // Only BaseContainer2 views are destroyed, and other container types are left as
                // they are. Exceptions from destroyWithParams are printed and swallowed, so the
                // trace below still runs.
                try {
                    ((BaseContainer2) container).containerView.destroyWithParams(SignalTraceCollector.attachTracePoint(null, message));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message != null) {
            // With no container and a non-null message, the signal is recorded by
            // traceArrivalNaLayer here and again by traceArrivalSingle through dispatchMessage.
            RecoverLog.logInfo("C-Consumer", ">> injectDestroy()  没有找到容器，手动打上fe的点位 FJV_001 ro = 4 , ro = 3,class:" + this.getClass().getSimpleName());
            SignalTraceCollector.traceArrivalNaLayer(message);
        }
        dispatchMessage(message);
        return true;
    }

    /**
     * Shared by every inject handler. It only passes the signal to traceArrivalSingle and sends
     * nothing to the container.
     */
    private void dispatchMessage(LiveSignal message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 38961, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        SignalTraceCollector.traceArrivalSingle(message);
    }

    /**
     * Does nothing when the locator has no PPTLessonService.
     */
    public void resetPptService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PPTLessonService service = ServiceLocator.getInstance().getService(PPTLessonService.class);
        if (service != null) {
            service.release();
        }
    }
}
