/*
 * Listens for signal 31009 and turns the lesson status it carries into ad actions on the ADPlugin
 * it was given. The curLessonStatus field chooses between the plugin's release and show methods.
 */
package com.syronix.airclass.live.plugin.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;

import org.json.JSONObject;

public final class AdConsumer extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int signalId = 31009;
    /**
     * Returned by getSignalTypes as the one signal type this consumer takes.
     */
    private final int[] signalIds = new int[]{31009};
    private final Logger logger2 = new Logger("ADParser", true);
    private final ADPlugin plugin;

    public AdConsumer(ADPlugin plugin2) {
        this.plugin = plugin2;
    }

    @Override
    public int[] getSignalTypes() {
        return signalIds;
    }

    @Override
    public void handleData(int sigId, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(sigId), jsonObject}, this, changeQuickRedirect, false, 18102, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every message is logged, including a null jsonObject, before any status is read.
        logger2.i("consumeMessage", "sigId = " + sigId + " , jsonObject = " + jsonObject);
        if (jsonObject != null) {
            // status 1 closes the ad, 0 and 2 show the ad for that phase, anything else is ignored
            int optInt = jsonObject.optInt("curLessonStatus", -1);
            if (optInt != 0) {
                if (optInt != 1) {
                    if (optInt != 2) {
                        return;
                    }
                } else {
                    plugin.release();
                    return;
                }
            }
            // Reached for 0 and 2 only; the status value is passed straight through as the
            // plugin's phase.
            plugin.show(optInt);
        }

    }
}
