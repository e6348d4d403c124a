/*
 * Exposes static entry points that forward to an LcsRouterService looked up through ARouter, and
 * falls back to fixed defaults whenever that lookup fails. Every forwarding method first calls
 * initService, so the service is resolved on first use and cached in a static field. report
 * decides whether LcsManager should open or reopen its connection, and in which mode, from the
 * service's enabled flag and the manager's current config. pullLcsConfig does not use the service:
 * it fetches the config over the network and passes a parsed LcsConfig, or an empty one, to the
 * caller's callback.
 */
package com.baidu.homework.imsdk;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.imsdk.common.net.model.PullLcsConfigModel;
import com.dradenor.json.JsonUtil;

public class LcsRouter {
    /**
     * Null until a lookup succeeds; a failed lookup leaves it null, so the next call tries again.
     */
    private static LcsRouterService routerService;

    /**
     * Never returns null: with no service, or a service without a config, a fresh default
     * LcsConfig is returned.
     */
    public static LcsConfig getConfig() {
        initService();
        if (routerService != null && routerService.getConfig() != null) {
            return routerService.getConfig();
        }
        return new LcsConfig();
    }

    public static LcsConfigModel getConfigModel() {
        initService();
        if (routerService != null && routerService.getConfigModel() != null) {
            return routerService.getConfigModel();
        }
        return new LcsConfigModel();
    }

    public static long getPollInterval() {
        initService();
        if (routerService == null) {
            return 0;
        }
        return routerService.getPollInterval();
    }

    public static boolean isEnabled() {
        initService();
        if (routerService == null) {
            return false;
        }
        return routerService.isEnabled();
    }

    /**
     * Does nothing when the service is missing or disabled. With no manager config yet, it
     * connects in fudao mode. When fudaoEnabled is set, it reconnects only if not connected or the
     * mode is not fudao, so a live fudao connection is left alone. Otherwise it acts only when
     * shouldSpecifyMode is true: it keeps zixi if that is the current mode and uses fudao for any
     * other mode, including an empty one, and it connects even when already connected.
     */
    public static void report(boolean shouldSpecifyMode, String resourceId) {
        initService();
        if (routerService == null) {
            return;
        }
        if (!routerService.isEnabled()) {
            return;
        }
        if (LcsManager.getInstance().config == null) {
            LcsManager.getInstance().connect("fudao", resourceId);
            return;
        }
        if (LcsManager.getInstance().config.fudaoEnabled) {
            if (!LcsManager.getInstance().isConnected() || TextUtils.isEmpty(LcsManager.getInstance().mode) || !"fudao".equals(LcsManager.getInstance().mode)) {
                LcsManager.getInstance().connect("fudao", resourceId);
            }
        } else if (shouldSpecifyMode) {
            if (TextUtils.equals(LcsManager.getInstance().mode, "zixi")) {
                LcsManager.getInstance().connect("zixi", resourceId);
            } else {
                LcsManager.getInstance().connect("fudao", resourceId);
            }
        }
    }

    public static void pullLcsConfig(String clientType, int clientSource, final String clientVersion, int reqChannel, String productCode, long cuid, long extraParam, final AdxAdExchangeStatus<LcsConfig> cmd) {
        NetRequest.request(AppContextHolder.getContext(), PullLcsConfigModel.Input.buildInput(clientType, clientSource, clientVersion, reqChannel, productCode, cuid, extraParam), new NetRequest.ResponseListener<String>() {
            @Override
            public void onResponse(String res) {
                parseLcsConfig(res);
            }

            // A response that fails to parse, has a non-zero err_no, or whose config id differs
            // from clientVersion still produces a callback, with an empty LcsConfig.
            void parseLcsConfig(String res) {
                LcsConfig lcsConfig = null;
                try {
                    PullLcsConfigModel model = JsonUtil.fromJson(res, PullLcsConfigModel.class);
                    if (model != null && model.err_no == 0) {
                        LcsConfigModel configModel = JsonUtil.fromJson(model.data, LcsConfigModel.class);
                        lcsConfig = LcsConfig.fromModel(configModel);
                        ImLogger.info("pullLcsConfig.lcsConfig: " + lcsConfig);
                    }
                } catch (Exception e) {
                    // An exception here leaves lcsConfig null, which leads to the fallback branch
                    // below.
                    e.printStackTrace();
                    ImLogger.warn("pullLcsConfig.pullLcsConfig", "parse data exception:\n" + e.getMessage());
                }
                // only a config whose id matches the requested one is handed back
                if (lcsConfig != null && clientVersion.equals(lcsConfig.id)) {
                    if (cmd != null) {
                        cmd.onResult(lcsConfig);
                    }
                } else {
                    ImLogger.info("LcsRouter.pullLcsConfig.onResponse 返回的LcsConfig不是预期的 response :[ " + res + " ]");
                    if (cmd != null) {
                        cmd.onResult(new LcsConfig());
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            // Network errors are only logged; cmd is not called on this path.
            @Override
            public void onErrorResponse(NetError netError) {
                ImLogger.debug("LcsRouter.pullLcsConfig: onErrorResponse : " + Log.getStackTraceString(netError));
            }
        });
    }

    /**
     * Without a service, cmd still receives an empty string instead of a response.
     */
    public static void sendRequest(AdxAdExchangeStatus<String> cmd, String packet) {
        initService();
        if (routerService == null) {
            if (cmd != null) {
                cmd.onResult("");
            }
            return;
        }
        
        routerService.sendRequest(cmd,packet, null, null);
    }

    /**
     * Catches Throwable so that a missing route or an ARouter failure does not reach callers; the
     * error is only logged.
     */
    private static void initService() {
        if (routerService == null) {
            try {
                routerService = ARouter.getInstance().navigation(LcsRouterService.class);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("arouter", Log.getStackTraceString(e));
            }
            if (routerService == null){
                Log.e("arouter", "LcsRouter.init LcsRouterService.class fail");
            }
        }
    }

    /**
     * Falls back to the device clock when no service is available.
     */
    public static long getCurrentTime() {
        initService();
        if (routerService == null) {
            return System.currentTimeMillis();
        }
        return routerService.getCurrentTime();
    }

    public static void trackEvent(String type, String... vals) {
        initService();
        if (routerService == null) {
            return;
        }
        routerService.trackEvent(type, vals);
    }

    /**
     * Returns an empty string, not null, when there is no service.
     */
    public static String getSessionId() {
        initService();
        if (routerService == null) {
            return "";
        }
        return routerService.getSessionId();
    }
}
