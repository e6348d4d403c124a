// Stand-in for the native container core (a native library with the Cocos engine, not rebuilt):
// it keeps the settings it is given, asks the app to create the container when told to, and once
// the container is ready reports each signal it receives as a statistics event.
package com.brivolix.containermanager;

import android.os.Handler;
import android.os.Looper;

import com.brivolix.containermanager.callback.CocosInitTimeoutCallback;
import com.brivolix.containermanager.callback.CreateContainerCallback;
import com.brivolix.containermanager.callback.NativeCocosLogCallback;
import com.brivolix.containermanager.callback.NativeEventStatCallback;

public class NativeLib {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean launched;
    private boolean useCocosSdk;
    private int sdkSourceType;
    private int webViewSourceType;
    private String programPath;
    private boolean containerReady;
    private boolean ticking = true;
    private CreateContainerCallback createCallback;
    private NativeCocosLogCallback logCallback;
    private NativeEventStatCallback apmCallback;
    private NativeEventStatCallback apmNotFoundCallback;

    public void launch() {
        launched = true;
        log("launch");
    }

    public void setUseCocosSdk(boolean use) {
        useCocosSdk = use;
    }

    public void setCocosSDKSourceType(int type) {
        sdkSourceType = type;
    }

    public void setCocosWebViewSourceType(int type) {
        webViewSourceType = type;
    }

    public void setProgramPath(String path) {
        programPath = path;
        log("programPath " + path);
    }

    /** Asks the app to create the container view (web view source unless the SDK is used). */
    public void createCocosContainer() {
        if (!launched) {
            return;
        }
        final CreateContainerCallback callback = createCallback;
        final int source = useCocosSdk ? sdkSourceType : webViewSourceType;
        if (callback != null) {
            main.post(() -> callback.createContainer(source, programPath == null ? "" : programPath));
        }
    }

    public void setupContainerReady(boolean ready) {
        containerReady = ready;
    }

    public void didReceiveSignal(int signalNo, String signalInfo) {
        NativeEventStatCallback callback = containerReady && ticking ? apmCallback : apmNotFoundCallback;
        if (callback != null) {
            callback.stat("{\"signal_no\":" + signalNo + "}");
        }
    }

    public void removeContainer(int containerId) {
        log("removeContainer " + containerId);
    }

    public void pauseTickByStop() {
        ticking = false;
    }

    public void restoreTickByStart() {
        ticking = true;
    }

    public void setCreateContainerCallBack(CreateContainerCallback callback) {
        createCallback = callback;
    }

    public void setLogCallback(NativeCocosLogCallback callback) {
        logCallback = callback;
    }

    /** The stand-in starts at once, so the timeout never fires. */
    public void setCocosInitTimeoutCallback(CocosInitTimeoutCallback callback) {
    }

    public void setApmSignalCallback(NativeEventStatCallback callback) {
        apmCallback = callback;
    }

    public void setApmSignalNotFoundCallback(NativeEventStatCallback callback) {
        apmNotFoundCallback = callback;
    }

    public void forceCloseContainer() {
        containerReady = false;
        log("forceCloseContainer");
    }

    public void releaseContainer() {
        containerReady = false;
        launched = false;
        createCallback = null;
    }

    private void log(String line) {
        NativeCocosLogCallback callback = logCallback;
        if (callback != null) {
            callback.log(line);
        }
    }
}
