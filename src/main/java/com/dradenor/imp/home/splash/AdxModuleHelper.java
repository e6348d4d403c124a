/*
 * Holds shared ad-module state behind one process-wide instance: the app start time, the click
 * listener used by ClickRequest.dispatchPreClick, and the parameter manager. The setters return
 * this for chaining. requestSdkbl and removeDiscardFile do nothing here and are overridden in
 * AdxModuleHelper_Impl.
 */
package com.dradenor.imp.home.splash;

import com.baidu.homework.common.module.InstanceUtils;
import com.baidu.homework.common.utils.INoProguard;

/**
 * imp包对外暴露的帮助类
 */
public class AdxModuleHelper implements INoProguard {

    /**
     * Filled when the class loads; volatile so the double-checked getInstance sees a fully built
     * object.
     */
    private static volatile AdxModuleHelper instance = InstanceUtils.createInstance(AdxModuleHelper.class);

    private long appStartTime;
    private ADXClickHelper.ADXRealClickListener clickListener = new ADXClickHelper.ADXRealClickListener();
    private AdxParamManager paramManager = new AdxParamManager();

    public static AdxModuleHelper getInstance() {
        // A plain AdxModuleHelper is built under the class lock only if that class-load value was
        // null.
        if(instance == null) {
            synchronized (AdxModuleHelper.class) {
                if(instance == null) {
                    instance = new AdxModuleHelper();
                }
            }
        }
        return instance;
    }

    public void requestSdkbl(int requestType) {
    }

    public void removeDiscardFile() {

    }

    public int getGradeId() {
        return paramManager.getGradeId();
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    /**
     * Returns a default listener unless setClickHelper replaced it; a null set here makes
     * dispatchPreClick throw.
     */
    public ADXClickHelper.ADXRealClickListener getClickHelper(){ return clickListener;}
    public AdxParamManager getParamManager(){ return paramManager;}

    public AdxModuleHelper setInitTime(long time){
        appStartTime = time;
        return this;
    }

    public AdxModuleHelper setClickHelper(ADXClickHelper.ADXRealClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    public AdxModuleHelper setADXParamManager(AdxParamManager adxParamManager) {
        this.paramManager = adxParamManager;
        return this;
    }
}
