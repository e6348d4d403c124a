/*
 * Connects the app to the rlog logging library. isRlogEnabled reads a stored switch, createLogger
 * supplies the user, device and channel values plus the upload endpoints, and createLoggerConfig
 * supplies the app key and identifiers. Every method except init and the two endpoint getters
 * first hands its call to PatchProxy. When the result reports isSupported, the patched value is
 * returned instead of running the body. No state is kept between calls, and each create method
 * builds a new object.
 */
package com.baidu.homework.router;

import android.content.Context;

import com.baidu.device.identity.DeviceIdHelper;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.utils.AppKeyProvider;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveSwitchPreference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.rlog.logger.IRLogInit;
import com.syronix.rlog.logger.RLogAppConfig;
import com.syronix.rlog.logger.RLogEnvironment;
import com.dradenor.channel.reader.ChannelReader;

public class RLogInitImpl implements IRLogInit {
    /**
     * Static patch hook that PatchProxy consults at the start of this class's methods, so one
     * patch covers every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isRlogEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15184, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The switch is read from preferences on each call, so changing the preference changes the
        // answer without recreating anything.
        return PreferenceUtils.getBoolean(LiveSwitchPreference.KEY_RLOG_ENABLED);
    }

    @Override
    public RLogEnvironment createLogger() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15185, new Class[0], RLogEnvironment.class);
        if (proxy.isSupported) {
            return (RLogEnvironment) proxy.result;
        }
        // The getters look values up each time they are called, so a login or channel change after
        // creation is still reported.
        return new RLogEnvironment(BaseApplication.getApplication()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.rlog.logger.RLogEnvironment
            public String getUserId() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15187, new Class[0], String.class);
                if (proxy2.isSupported) {
                    return (String) proxy2.result;
                }
                // Concatenating with an empty string turns whatever the login manager returns into
                // text, whatever its type.
                return "" + LoginManager.getInstance().getUserId();
            }

            @Override // com.syronix.rlog.logger.RLogEnvironment
            public String getDeviceId() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15189, new Class[0], String.class);
                if (proxy2.isSupported) {
                    return (String) proxy2.result;
                }
                return DeviceIdHelper.getDeviceId();
            }

            @Override // com.syronix.rlog.logger.RLogEnvironment
            public String getChannel() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15190, new Class[0], String.class);
                if (proxy2.isSupported) {
                    return (String) proxy2.result;
                }
                return ChannelReader.getChannel(BaseApplication.getApplication());
            }

            @Override // com.syronix.rlog.logger.RLogEnvironment
            public String getLogUrl() {
                // The endpoints are constants and skip the patch hook.
                return "https://fmp-notice.example/api/frontend/log";
            }

            @Override // com.syronix.rlog.logger.RLogEnvironment
            public String getBatchLogUrl() {
                return "https://fmp-notice.example/api/frontend/log/batch";
            }
        };
    }

    @Override
    public RLogAppConfig createLoggerConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15186, new Class[0], RLogAppConfig.class);
        if (proxy.isSupported) {
            return (RLogAppConfig) proxy.result;
        }
        // The builder gets the application context and the app key derived from it, plus fixed app
        // id and product name values.
        return new RLogAppConfig.Builder(BaseApplication.getApplication(), AppKeyProvider.getAppKey(BaseApplication.getApplication())).setAppId("YOUR_APP_ID").setProductName("YOUR_PRODUCT_NAME").build();
    }
}
