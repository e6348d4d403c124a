/*
 * Keeps one process-wide holder for a single NativeLib instance and passes container operations on
 * to it. init creates the NativeLib, installs the log callback, launches it and then pushes the
 * program path. That path is the value set from outside, or else the one saved in CpuThreadConfig
 * for the game id. Each forwarding method does nothing while nativeLib is null, that is, before
 * init or after release. onPause and onResume hold back signal delivery, keeping only the latest
 * signal and sending it on resume.
 */
package com.brivolix.containermanager;

import android.text.TextUtils;

import com.syronix.common.config.CpuThreadConfig;
import com.syronix.common.logger.Logger;
import com.brivolix.containermanager.callback.CocosInitTimeoutCallback;
import com.brivolix.containermanager.callback.CreateContainerCallback;
import com.brivolix.containermanager.callback.NativeCocosLogCallback;
import com.brivolix.containermanager.callback.NativeEventStatCallback;

/**
 * Native容器管理类，单例，持有一个容器的核心数据
 * 不涉及当前Activity或Fragment相关内容
 */
public class NaContainerManager {
    private static final String TAG = "NaContainerManager";
    /**
     * Public and shared; the log callback installed in init also writes native output through it
     * under the tag "Native".
     */
    public static Logger L = new Logger("containerOpt", true);
    private static NaContainerManager containerManager = null;
    private NativeLib nativeLib;
    /**
     * Set to true by release and never reset in this class.
     */
    public boolean isReleasing;
    private String programPathStr;//目前由外部spk传入看是否有值，若没有则使用默认地址
    private boolean isPause = false; //是否在暂停状态，若暂停则缓存信号
    /**
     * Together with tempSignalStr this is a single-slot cache: a number of 0 with an empty string
     * means no signal is pending.
     */
    private int tempSignalNo = 0;
    private String tempSignalStr;

    private NaContainerManager() {
    }

    /**
     * The null check is repeated inside the lock, so a thread that waited on the lock does not
     * build a second instance.
     */
    public static NaContainerManager getInstance() {
        if (containerManager == null) {
            synchronized (NaContainerManager.class) {
                if (containerManager == null) {
                    containerManager = new NaContainerManager();
                }
            }
        }
        return containerManager;
    }

    /**
     * When isInit is true nothing happens, and nativeLib stays as it was, possibly null.
     * setLogCallback must run after the NativeLib is built, because it does nothing while
     * nativeLib is null.
     */
    public void init(long gameLocalId, boolean isInit) { // 已初始化时不再重复初始化
        if (!isInit) {
            L.d(TAG, "init");
            nativeLib = new NativeLib();
            setLogCallback();  //设置Log回调
            nativeLib.launch();
            L.d(TAG, "programPathStr:" + programPathStr);
            setProgramPath(getProgramPathStr((gameLocalId)));//若未通过外部传入，则使用默认路径
        }
    }

    /**
     * The path is stored in memory and also saved under the game id as a string. After release
     * clears the memory copy, init(42, false) falls back to the value saved under "42".
     */
    public void setProgramPathStrFromDown(long gameLocalId, String programPathStr) {
        this.programPathStr = programPathStr;
        CpuThreadConfig.saveProgramPath(String.valueOf(gameLocalId), programPathStr);
    }

    public String getProgramPathStr(long gameLocalId) {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty path set from outside
        // also falls back to the saved config.
        return TextUtils.isEmpty(programPathStr) ? CpuThreadConfig.getProgramPath(String.valueOf(gameLocalId)) : programPathStr;
    }

    /**
     * The three source and SDK settings must be pushed before createCocosContainer so the native
     * side builds the container with them.
     */
    public void createCocosContainer(boolean isUseCocosSdk, int cocosSdkSource, int webViewSource) {
        if (nativeLib != null) {
            nativeLib.setUseCocosSdk(isUseCocosSdk); //设置是否使用底层cocos2dx SDK
            nativeLib.setCocosSDKSourceType(cocosSdkSource);
            nativeLib.setCocosWebViewSourceType(webViewSource);
            nativeLib.createCocosContainer(); //开始创建cocos容器
        }
    }

    public void removeContainer(int containerId) {
        if (nativeLib != null) {
            nativeLib.removeContainer(containerId);
        }
    }

    public void setContainerReady(boolean isContainerReady) {
        if (nativeLib != null) {
            nativeLib.setupContainerReady(isContainerReady);
        }
    }

    public void setProgramPath(String programPathStr) {
        if (nativeLib != null) {
            nativeLib.setProgramPath(programPathStr);
        }
    }

    /**
     * While paused, a new signal overwrites the cached one. For example, signals 3 and then 5
     * arriving during a pause leave only 5 to be sent on resume.
     */
    public void didReceiveSignal(int signalNo, String signalInfo) {
        L.d(TAG, "didReceiveSignal");
        if (!isPause) {
            if (nativeLib != null) {
                nativeLib.didReceiveSignal(signalNo, signalInfo);
            }
        } else {//暂停时缓存信号，恢复后再发送
            tempSignalNo = signalNo;
            tempSignalStr = signalInfo;
        }
    }

    public void setCreateContainerCallBack(CreateContainerCallback callback) {
        if (nativeLib != null) {
            nativeLib.setCreateContainerCallBack(callback);
        }
    }

    public void pauseNativeTickByStop() {
        if (nativeLib != null) {
            nativeLib.pauseTickByStop();
        }
    }

    public void restoreNativeTickByStart() {
        if (nativeLib != null) {
            nativeLib.restoreTickByStart();
        }
    }

    public void setLogCallback() {
        if (nativeLib != null) {
            nativeLib.setLogCallback(new NativeCocosLogCallback() {
                @Override
                public void log(String log) {
                    L.d("Native", log);
                }
            });
        }
    }

    public void setInitTimeoutCallback(CocosInitTimeoutCallback callback ) {
        if (nativeLib != null) {
            nativeLib.setCocosInitTimeoutCallback(callback);
        }
    }

    public void setApmSignalCallback(NativeEventStatCallback callback) {
        if (nativeLib != null) {
            nativeLib.setApmSignalCallback(callback);
        }
    }

    public void setApmSignalNotFoundCallback(NativeEventStatCallback callback) {
        if (nativeLib != null) {
            nativeLib.setApmSignalNotFoundCallback(callback);
        }
    }

    public void onPause() {
        isPause = true;
    }

    public void onResume() {
        //这里要取消冻结，并发送暂停期间缓存的信号
        isPause = false;
        // A cached signal with number 0 or less, or with empty info, is not sent. If nativeLib is
        // null, the cache is kept for a later resume.
        if (tempSignalNo > 0 && !TextUtils.isEmpty(tempSignalStr)) {
            if (nativeLib != null) {
                nativeLib.didReceiveSignal(tempSignalNo, tempSignalStr);
                tempSignalStr = "";
                tempSignalNo = 0;
            }
        }
    }

    public void forceCloseContainer() {
        L.d(TAG, "forceCloseContainer");
        // While paused, a force-close request is dropped, not cached like signals.
        if (!isPause) {
            if (nativeLib != null) {
                nativeLib.forceCloseContainer();
            }
        }
    }

    public void release() {
        // Once nativeLib is nulled, every forwarding call becomes a no-op until init runs with
        // isInit false.
        isReleasing = true;
        if (nativeLib != null) {
            nativeLib.releaseContainer();
            nativeLib = null;
        }
        // Clearing the path makes the next getProgramPathStr read the saved config value.
        programPathStr = null;
    }
}
