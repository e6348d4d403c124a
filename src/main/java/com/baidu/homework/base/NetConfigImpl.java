/*
 * Supplies the network libraries with the app's host, identity, common parameters, signing and
 * session, and sends requests for them through NetRequest. Version, device id and app key are read
 * from AppContextHolder and the host from AppHost on each call. The token is the only state that
 * changes: setToken stores it, and getCommonParams and getSession read it, so a token set before a
 * request goes out with it. Signing sorts the key=value strings, joins them with '&' and hashes
 * them with the secret through sign.
 */
package com.baidu.homework.base;

import android.text.TextUtils;
import android.util.Log;

import com.android.O000000o.O000000o.O000O0OO;
import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.SslSocketFactories;
import com.baidu.homework.common.net.core.RequestOption;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.session.Session;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The app's {@link NetworkApi}: what the libraries' network code takes from the app (host,
 * identity, common parameters, signing, session), handed to them through
 * {@link InitApplication#setNetConfig} at start-up.
 */
public class NetConfigImpl implements NetworkApi {
    private static final String TAG = "NetConfigImpl";
    /** Secret mixed into request signs (placeholder; the real one is issued with the app key). */
    private static final String SIGN_SECRET = "YOUR_APP_SECRET";

    /**
     * Made once per instance and returned as is by getConfig, so every caller gets the same
     * object.
     */
    private final O000O0OO.O000000o_2 config = new O000O0OO.O000000o_2();
    private final SecureRandom random = new SecureRandom();
    /**
     * Never null, because setToken turns null into the empty string; getCommonParams treats the
     * empty string as no token.
     */
    private volatile String token = "";

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return SslSocketFactories.getSocketFactory();
    }

    @Override
    public Proxy getProxy() {
        return Proxy.NO_PROXY;
    }

    @Override
    public O000O0OO.O000000o_2 getConfig() {
        return config;
    }

    @Override
    public boolean isDebugMode() {
        return AppContextHolder.isDebug();
    }

    @Override
    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    @Override
    public String getAppVersion() {
        return AppContextHolder.getVersionName();
    }

    @Override
    public String getDeviceId() {
        return AppContextHolder.getCuid();
    }

    @Override
    public String getAppKey() {
        return AppContextHolder.getAppKey();
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getBaseUrl() {
        return AppHost.getHost();
    }

    @Override
    public void reportLog(String msg, int curEntryPriorityNum, long currentTaskId, long last) {
        Log.d(TAG, msg + " priority=" + curEntryPriorityNum + " task=" + currentTaskId + " last=" + last);
    }

    @Override
    public void enqueueRequest(Request request, ErrorCode errorCode) {
        // The errorCode plays no part here; the request is just added to NetRequest's queue.
        NetRequest.getRequestQueue().add(request);
    }

    @Override
    public void parseList(Type gsonType, List<String> entity) {
        // bodies are parsed by the request itself (NetRequest), nothing to do here
    }

    @Override
    public String getUrl(String subUrl) {
        // Absolute urls and null pass through unchanged; a relative path gets the host with one
        // slash between, so "api/x" and "/api/x" both give host + "/api/x".
        if (subUrl == null || subUrl.startsWith("http://") || subUrl.startsWith("https://")) {
            return subUrl;
        }
        return getBaseUrl() + (subUrl.startsWith("/") ? "" : "/") + subUrl;
    }

    @Override
    public String buildUrl(Request request, String body) {
        String url = request.getUrl();
        if (TextUtils.isEmpty(body)) {
            return url;
        }
        // The body becomes the query, joined with '&' when the url already has one: "u?a=1" with
        // body "b=2" gives "u?a=1&b=2".
        return url + (url.contains("?") ? "&" : "?") + body;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // A fresh map on each call, so a caller adding to it changes no later result.
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppContextHolder.getAppId());
        params.put("cuid", getDeviceId());
        params.put("vc", String.valueOf(AppContextHolder.getVersionCode()));
        params.put("vcname", getAppVersion());
        params.put("channel", AppContextHolder.getChannel());
        params.put("os", "android");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public <T> T addCommonParamsWithFlag(T option, boolean appendFlag) {
        return appendFlag ? addCommonParams(option) : option;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T addCommonParams(T option) {
        // A Map gets the parameters as entries and a RequestOption as headers, and same-named keys
        // are overwritten; any other type comes back untouched.
        if (option instanceof Map) {
            ((Map<String, Object>) option).putAll(getCommonParams());
        } else if (option instanceof RequestOption) {
            ((RequestOption<?>) option).headers.putAll(getCommonParams());
        }
        return option;
    }

    @Override
    public String sign(String param) {
        // A null param signs like the empty string, so the hash covers the secret alone.
        return StringUtils.md5((param == null ? "" : param) + SIGN_SECRET);
    }

    /** Signs the "key=value" parameters in sorted order, so their order in the request doesn't matter. */
    @Override
    public String getSignFromBaseUtil(List<String> params) {
        // Copied first so the caller's list keeps its order: ["b=2", "a=1"] is signed as
        // "a=1&b=2".
        List<String> sorted = new ArrayList<>(params);
        Collections.sort(sorted);
        return sign(joinParams(sorted));
    }

    /** A fresh 16-digit hex key for each request. */
    @Override
    public String getRandomKeyFromBaseUtil() {
        // %016x pads with zeros and prints negatives in two's complement, so the key always has 16
        // hex digits: 255 gives 00000000000000ff.
        return String.format("%016x", random.nextLong());
    }

    @Override
    public String joinParams(List<String> params) {
        return params == null ? "" : TextUtils.join("&", params);
    }

    @Override
    public void appendParams(InputBase params, ArrayList<String> keys, StringBuilder queryBuilder) {
        Map<String, Object> values = params.getParams();
        for (String key : keys) {
            Object value = values.get(key);
            // The '&' goes only between pairs, so appending to a non-empty builder continues its
            // query.
            if (queryBuilder.length() > 0) {
                queryBuilder.append('&');
            }
            // Keys are written in the order given, and a missing or null value becomes empty: keys
            // [a, b] with a=1 and no b give "a=1&b=".
            queryBuilder.append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
    }

    @Override
    public Session getSession() {
        long uid = com.baidu.homework.common.login.LoginManager.getInstance().getUserId();
        // A user id of zero or less gives an empty uid in the session.
        return new Session(uid > 0 ? String.valueOf(uid) : "", token);
    }

    @Override
    public void request(InputBase curRequest, final RequestOption<?> option) {
        // The raw cast lets the Object response reach the option's typed deliverResponse.
        NetRequest.request(AppContextHolder.getContext(), curRequest, new NetRequest.SuccessListener<Object>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void onResponse(Object response) {
                ((RequestOption) option).deliverResponse(response);
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                option.deliverError(error);
            }
        });
    }

    private static String encode(String s) {
        try {
            // Every Java platform must support UTF-8, so this checked exception is not expected
            // and is rethrown unchecked.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
