/*
 * Implements the long-connection service. init starts one config pull whose callback stores the
 * result in a volatile field, and getPollInterval and sendRequest read that field once per call,
 * falling back to defaults until a config arrives. sendRequest posts the packet with this
 * instance's session id through the app's request layer and answers the callback with the response
 * text, or "" on error. The enabled state is read live from the sign-in manager on every call.
 */
package com.baidu.homework.imsdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.logging.ActionLogger;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The long-connection service behind {@link LcsRouter}: pulls the connection config once when the
 * router creates it, gives one session id per process, and sends packets over the short link
 * (POST {@link #SEND_PATH}). It is on for a signed-in user.
 */
@Route(path = "/imsdk/lcsrouter")
public class LcsRouterServiceImpl implements LcsRouterService {
    static final String SEND_PATH = "/lcs/signal/send";
    /** Poll interval (ms) while no pulled config gives one. */
    static final long DEFAULT_POLL_INTERVAL = 5000L;

    /**
     * Fixed for the instance's lifetime and sent with every packet as sessionId.
     */
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * Null until the pull callback runs; volatile so that other threads see the stored config.
     */
    private volatile LcsConfig config;

    @Override
    public void init(Context context) {
        // Fixed client parameters for the pull. Until the callback stores a config, getConfig
        // returns null and the other methods use their defaults.
        LcsRouter.pullLcsConfig("android", 1, BaseApplication.getVersionName(), 0, "youxue", 0L, 0L,
                pulled -> config = pulled);
    }

    @Override
    public LcsConfig getConfig() {
        return config;
    }

    @Override
    public LcsConfigModel getConfigModel() {
        // Always null here; no raw model is kept.
        return null;
    }

    @Override
    public long getPollInterval() {
        // Read once into a local, so the check and the use see the same config even if the
        // callback replaces it meanwhile. For example, no config or a retryInterval of 0 gives
        // 5000 ms, and 3000 gives 3000 ms.
        LcsConfig current = config;
        return current != null && current.retryInterval > 0 ? current.retryInterval : DEFAULT_POLL_INTERVAL;
    }

    @Override
    public boolean isEnabled() {
        return LoginManager.getInstance().isLogin();
    }

    @Override
    public void sendRequest(AdxAdExchangeStatus<String> callback, String packet, Object extra, Object options) {
        // The request layer asks for the params later; they come from the captured packet and
        // session id.
        InputBase input = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("packet", packet);
                params.put("sessionId", sessionId);
                return params;
            }
        };
        LcsConfig current = config;
        // Uses the pulled signals URL when it is present and non-empty, else the fixed send path.
        input.__url = current != null && !TextUtils.isEmpty(current.signalsUrl) ? current.signalsUrl : SEND_PATH;
        input.__method = InputBase.METHOD_POST;
        input.__aClass = String.class;
        NetRequest.request(AppContextHolder.getContext(), input, new NetRequest.SuccessListener<String>() {
            @Override
            public void onResponse(String answer) {
                if (callback != null) {
                    // A null answer is reported as "", the same value a failure gives.
                    callback.onResult(answer == null ? "" : answer);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                ImLogger.info("LcsRouterServiceImpl.sendRequest failed: " + error);
                if (callback != null) {
                    callback.onResult("");
                }
            }
        });
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void trackEvent(String type, String... values) {
        ActionLogger.log(type, values);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
