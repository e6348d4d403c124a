/*
 * Overrides the module's entry points. removeDiscardFile delegates to DiscardFileHelper.
 * requestSdkbl posts device, network and app details for a slot, then writes each positive config
 * value from the response into preferences.
 */
package com.dradenor.imp.home.splash;

import android.os.Build;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.imp.home.AdxSplashUtils;
import com.dradenor.imp.models.AdxSdkbl;

/**
 * 广告模块外部入口的实现
 */
public class AdxModuleHelper_Impl extends AdxModuleHelper{


    @Override
    public void removeDiscardFile() {
        DiscardFileHelper.deleteDiscardFiles();
    }

    @Override
    public void requestSdkbl(int slot) {
        AdxSdkbl.Input input = AdxSdkbl.Input.buildInput(
                1, Build.BRAND,
                Build.MODEL, Build.VERSION.RELEASE, 2,
                2, NetworkUtils.getNetworkType(),
                AdxSplashUtils.getPNSType(), AppContextHolder.getCuid(), AppContextHolder.getVersionName(), AppContextHolder.getChannel()
        , slot);
        NetRequest.post(AppContextHolder.getApplication(), input, new NetRequest.ResponseListener() {

            @Override
            public void onResponse(Object o) {
                // The response object is cast to AdxSdkbl, so a response of another type throws
                // here.
                applyConfig((AdxSdkbl) o);
            }

            public void applyConfig(AdxSdkbl response){
                // Zero or negative values leave the stored setting as it was; each value is cast
                // to int before storing.
                if (response.starttimeout > 0) {
                    PreferenceUtils.setInt(SplashPreference.KEY_SPLASH_APP_LAUNCH_TIMEOUT, (int) response.starttimeout);
                }
                if (response.loadtimeout > 0) {
                    PreferenceUtils.setInt(SplashPreference.KEY_SPLASH_DOWNLOAD_TIMEOUT, (int) response.loadtimeout);
                }
                if (response.showinterval > 0) {
                    PreferenceUtils.setInt(SplashPreference.FOREGROUND_SHOWTIME, (int) response.showinterval); // 前台展示时间间隔
                }
                if (response.apiinterval > 0) {
                    PreferenceUtils.setInt(SplashPreference.FOREGROUND_REQUEST_TIME, (int) response.apiinterval);
                }
                // Only the first item whose psid is "407" is stored. For example, items 410 with
                // 3, 407 with 5, and 407 with 2 store 5; if no item matches, the old value stays.
                if (null != response.frequencycontrol && !response.frequencycontrol.isEmpty()) {
                    // 只取第一个广告位407的频控次数
                    for (AdxSdkbl.FrequencycontrolItem fi : response.frequencycontrol) {
                        if ("407".equals(fi.psid)){
                            PreferenceUtils.setInt(SplashPreference.KEY_INDEX_AD_DIALOG_FREQUENCY,(int) fi.times);
                            break;
                        }
                    }
                }
            }
        },null);
    }
}
