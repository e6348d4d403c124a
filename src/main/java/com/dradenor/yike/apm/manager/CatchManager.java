/*
 * Singleton entry point through which callers turn APM collection on or off and forward room
 * lifecycle and performance events. A static volatile flag is set from the remote config by
 * refreshSwitch and cleared by disable or by building the instance. The event methods never read
 * that flag, so callers check isEnabled themselves. Room entry hands the switch config to
 * SwitchManager, room exit closes out PerformanceMonitor and then stops DispatchManager, and each
 * performance event is logged through Arc before PerformanceMonitor reports it.
 */
package com.dradenor.yike.apm.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.apm.dispatch.DispatchManager;
import com.dradenor.yike.apm.dispatch.SwitchManager;
import com.dradenor.yike.apm.log.ApmLog;
import com.dradenor.yike.apm.model.AppInfo;
import com.dradenor.yike.apm.model.ApmConfig;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.log.PerformanceMonitor;

import java.util.Map;

public class CatchManager {

    /**
     * Checked at the top of getInstance, refreshSwitch and the three event methods: when
     * PatchProxy reports the call as supported, the method returns the proxy's result, or simply
     * returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static CatchManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35584, new Class[0], CatchManager.class);
        if (proxy.isSupported) {
            return (CatchManager) proxy.result;
        }
        // The holder class is initialized on first access, so the single instance is created
        // lazily and exactly once under the JVM's class-initialization guarantee.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例持有类
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CatchManager INSTANCE = new CatchManager();
    }

    private static volatile boolean enabled;
    private CatchManager() {
        // enabled is static, so building the instance resets the flag for every caller until
        // refreshSwitch runs.
        enabled = false;
        configModel = new AppInfo();
    }

    private static AppInfo configModel;

    public void refreshSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Collection is on only when the config's signal.match is exactly 1; any other value
            // turns it off.
            enabled = ConfigManager.getInstance().getConfig().signal.match == 1;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while reading the config, such as a null anywhere in the chain,
            // leaves collection off.
            enabled = false;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }

    public void logEnterRoom(ApmConfig apmConfig) {
        if (PatchProxy.proxy(new Object[]{apmConfig}, this, changeQuickRedirect, false, 35587, new Class[]{ApmConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        ApmLog.logError("Grammy_APM", "liveAPMUserEnterRoom() apmSwitchModel = " + apmConfig);
        SwitchManager.getInstance().parseSwitchConfig(apmConfig);
    }

    public void onRoomLeave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35588, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PerformanceMonitor.getInstance().onRoomLeave();
        // The leave event is reported after PerformanceMonitor has handled the room exit and
        // before DispatchManager is stopped; it carries no event data.
        PerformanceMonitor.getInstance().reportEvent(6, null);
        DispatchManager.getInstance().stop();
    }

    public void logPerformanceEvent(int apmEvent, Map<String, String> eventData) {
        if (PatchProxy.proxy(new Object[]{new Integer(apmEvent), eventData}, this, changeQuickRedirect, false, 35589, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event data is written to the Arc room log before it is reported.
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMCatchManager", "performanceEventWithSituation eventData = " + eventData, "", "", "");
        PerformanceMonitor.getInstance().reportEvent(apmEvent, eventData);
    }
}
