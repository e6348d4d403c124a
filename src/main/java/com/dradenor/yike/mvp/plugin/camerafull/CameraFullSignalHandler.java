/*
 * Receives the two room signals for the full-screen camera and maps them onto the plugin: type
 * 36008 starts it and 36009 stops it. Each message is recorded by SignalTraceCollector before
 * dispatch and, when the IMvpSignalTrace service is available, traced again afterwards.
 */
package com.dradenor.yike.mvp.plugin.camerafull;

import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

public class CameraFullSignalHandler extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The types returned by getSignalTypes; the switch in handleData covers exactly these two, and
     * any other type is only traced.
     */
    private static int[] SIGNAL = {36008, 36009};

    private CameraFullScreenPlugin cameraPlugin;

    public CameraFullSignalHandler(CameraFullScreenPlugin plugin) {
        this.cameraPlugin = plugin;
    }

    @Override
    public void handleData(int i, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), jSONObject}, this, changeQuickRedirect, false, 44094, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recorded before the switch, so arrival is traced even when cameraPlugin is null.
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        switch (i) {
            case 36008:
                /*启动摄像头全屏*/
                if(cameraPlugin != null){
                    cameraPlugin.startCameraFullScreen();
                }
                break;
            case 36009:
                /*停止摄像头全屏*/
                if(cameraPlugin != null){
                    cameraPlugin.stopCameraFullScreen();
                }
                break;
        }
        // Tracing runs after dispatch and any exception from the service lookup or the trace call
        // is swallowed, so a tracing failure cannot interrupt the start or stop above.
        try {
            IMvpSignalTrace iTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (iTrace != null) {
                iTrace.traceSignal(this.currentMessage);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int[] getSignalTypes() {
        return SIGNAL;
    }

    @Override
    public boolean filter(int i) {
        return false;
    }
}
