/*
 * Consumes the two live signals that open (36016) and close (36017) the hand-gesture interaction
 * and forwards them to the AiPlugin. The current message's data is parsed with Gson into
 * AiHandDataLcs and passed to the plugin's open or close handler. When the payload's
 * extraData.data carries the matching optype, that inner data is re-sent as a 36002 signal through
 * H5MessageManager. Each handled message is traced on arrival, and traced again as consumed unless
 * an early return skips that step.
 */
package com.dradenor.yike.mvp.aidetect;

import com.baidu.homework.common.net.model.v1.AiHandDataLcs;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.message.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.ai.AISDKStrategeManager;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.ContainerModeHelper;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.InteractEventUtil;

import org.json.JSONObject;

public class AiHandMessageListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the codes returned by getSignalTypes, and they are the same two cases the switch
     * in handleData handles.
     */
    public static int[] messageCodes = {
            36016,
            36017
    };

    /**
     * Read only by the 36016 fallback branch to fill the stat fields; while it is null, that
     * report is skipped.
     */
    private AiDeviceState deviceState;
    AiPlugin plugin;

    public AiHandMessageListener(AiPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int signal, JSONObject json) {
        // When the PatchProxy hook reports the call as supported, the replacement has handled it,
        // and neither trace nor dispatch runs here.
        if (PatchProxy.proxy(new Object[]{new Integer(signal), json}, this, changeQuickRedirect, false, 37654,new Class[]{int.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        ContainerModeHelper.SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        // The payload comes from getCurrentMessage() rather than the json argument, so both
        // signals parse the same raw string.
        final String data = getCurrentMessage().data;
        switch (signal) {
            case 36016: {
                 if(data != null && plugin != null) {
                     AiHandDataLcs handDataLcs = JsonUtil.getGson().fromJson(data, AiHandDataLcs.class);
                     // Work happens only while the plugin's activity is alive; a finishing screen
                     // gets no open handling and no reports.
                     if (plugin.params != null && plugin.params.activity != null && !plugin.params.activity.isFinishing()) {
                         if (handDataLcs != null) {
                             // The action report comes before onOpenMessage and the interact
                             // report after it. Both are skipped when parsing yields null, but
                             // onOpenMessage still receives that null.
                             InteractEventUtil.reportInteractAction(handDataLcs.interactid + "","guesture",1);
                         }
                         plugin.onOpenMessage(handDataLcs);
                         if (handDataLcs != null) {
                             InteractEventUtil.reportInteract(handDataLcs.interactid + "","guesture");
                         }
                         // An optype of 1 forwards the open payload to the H5 layer as signal
                         // 36002 with packageId 0. ensureDetectView runs before the dispatch.
                         if (handDataLcs != null && handDataLcs.extraData != null
                                 && handDataLcs.extraData.data != null
                                 && handDataLcs.extraData.data.optype == 1) {
                             LiveSignal signal1 = new LiveSignal();
                             signal1.sign_no = 36002;
                             signal1.packageId = 0;
                             signal1.data = JsonUtil.getGson().toJson(handDataLcs.extraData.data);
                             plugin.ensureDetectView();
                             H5MessageManager.getInstance().dispatchMessage(signal1);
                         }
                     }
                 }else {
                     // Reached when data or plugin is null. The stat uses inverted flags where 0
                     // means true: for example, fast mode on gives open_status "0", and a missing
                     // camera permission gives camera_status "1". is_valid is always "0".
                     AiHandDataLcs handDataLcs = JsonUtil.getGson().fromJson(data, AiHandDataLcs.class);
                     if (deviceState != null && handDataLcs != null) {
                         EventTracker2.report(LiveStatEvents.gestureSignalAcceptSuccess , new String[]{
                                 "interact_id", handDataLcs.interactid + "",
                                 "open_status", (deviceState.isFastMode() ? 0 : 1) + "",
                                 "camera_status", (deviceState.getCameraPermission() ? 0 : 1) + "",
                                 "is_no", (deviceState.isSupportDevice() ? 0 : 1) + "",
                                 "is_valid", "0",
                                 "AItactics_version", AISDKStrategeManager.getVersion() + "",
                                 "extra", ""
                         });
                     }
                 }
                break;
            }

            case 36017: {
                // Unlike the open path, this checks the activity up front, and returning here also
                // skips the consumed trace.
                if (plugin == null || plugin.params.activity == null || plugin.params.activity.isFinishing()) {
                    return;
                }
                if(data != null && plugin != null){
                    AiHandDataLcs handDataLcs = JsonUtil.getGson().fromJson(data, AiHandDataLcs.class);
                    plugin.onCloseMessage(handDataLcs);
                    // An optype of 5 forwards the close payload as signal 36002. Unlike the open
                    // path, ensureDetectView is not called first.
                    if (handDataLcs != null && handDataLcs.extraData != null
                            && handDataLcs.extraData.data != null
                            && handDataLcs.extraData.data.optype == 5) {
                        LiveSignal signal1 = new LiveSignal();
                        signal1.sign_no = 36002;
                        signal1.packageId = 0;
                        signal1.data = JsonUtil.getGson().toJson(handDataLcs.extraData.data);
                        H5MessageManager.getInstance().dispatchMessage(signal1);
                    }
                }
                break;
            }
        }
        ContainerModeHelper.SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }

    @Override
    public int[] getSignalTypes() {
        return messageCodes;
    }
}
