/*
 * Holds the last received ApmConfig and, when given a room type, installs that config and then
 * launches or stops DispatchManager according to five ApmFilter checks. parseSwitchConfig has to
 * run first, because parseSwitchWithRoomType passes whatever config is held to ConfigManager.
 */
package com.dradenor.yike.apm.dispatch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.apm.filter.ApmFilter;
import com.dradenor.yike.apm.log.ApmLog;
import com.dradenor.yike.apm.model.ApmConfig;
import com.dradenor.yike.apm.config.ConfigManager;

/**
 * @Package: 开关管理
 */

public class SwitchManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static SwitchManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35618, new Class[0],
                SwitchManager.class);
        if (result.isSupported) {
            return (SwitchManager) result.result;
        }
        return SwitchManagerHolder.instance;
    }

    /**
     * Kept unchanged until the next parseSwitchConfig, so repeated room-type calls reuse the same
     * config.
     */
    private ApmConfig config;

    public void parseSwitchConfig(ApmConfig apmConfigModel) {
        if (PatchProxy.proxy(new Object[]{apmConfigModel}, this, changeQuickRedirect, false, 35619,
                new Class[]{ApmConfig.class}, void.class).isSupported) {
            return;
        }
        ApmLog.logError("Grammy_APM", "parseSwitchConfig() apmConfigModel = " + apmConfigModel);
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMSwitchManager", "parseSwitchConfig()", "", "", "");
        this.config = apmConfigModel;
    }

    public void parseSwitchWithRoomType(String roomType) {
        if (PatchProxy.proxy(new Object[]{roomType}, this, changeQuickRedirect, false, 35620, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        ApmLog.logError("Grammy_APM", "parseSwitchWithRoomType() apmConfigModel = " + config + ", roomType = " + roomType);
        // Installed before the filter checks and before launch, whose polling loops read their
        // upload intervals from ConfigManager.
        ConfigManager.getInstance().setConfig(config);

        boolean isOpen = ApmFilter.getInstance().isTotalMatch();
        boolean isShouldOpen = ApmFilter.getInstance().isSystemAllowed();
        boolean isInManual = ApmFilter.getInstance().isDeviceAllowed();
        boolean isOpenByRoomType = ApmFilter.getInstance().isRoomTypeEnabled(roomType);
        boolean isInSampling = ApmFilter.getInstance().isAppIdAllowed();
        // The non-short-circuit & evaluates all five checks every time; launch runs only when all
        // are true, and any false result calls stop, even if nothing was launched.
        boolean shoudOpen = isOpenByRoomType & isOpen & isShouldOpen & isInManual & isInSampling;
        if (shoudOpen) {
            DispatchManager.getInstance().launch();
        } else {
            DispatchManager.getInstance().stop();
        }
    }

    /**
     * Static Holder,Thread Safety
     */
    public static class SwitchManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created once, when the holder class is first initialized by getInstance.
         */
        private static SwitchManager instance = new SwitchManager();
    }

}
