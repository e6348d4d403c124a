/*
 * Declares what the networking layer needs from the host app. This covers connection setup (SSL
 * socket factory, proxy, config), identity values (token, device ID, app key, version), building
 * URLs and joining and signing parameters, queuing requests, reporting logs and the session. All
 * behaviour comes from implementations, and the interface sets no order of calls.
 */
package com.baidu.homework.base;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.RequestOption;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.session.Session;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * 网络请求依赖接口
 */
public interface NetworkApi {

    /**
     * Used together with getProxy below to set up the transport; a proxy of null or Proxy.NO_PROXY
     * are the usual standard-library ways to mean a direct connection.
     */
    SSLSocketFactory getSslSocketFactory();

    // 网络代理配置
    Proxy getProxy();

    com.android.O000000o.O000000o.O000O0OO.O000000o_2 getConfig();

    // 是否是测试环境
    boolean isDebugMode();

    // 更新Token
    void setToken(String token);

    // 获取当前应用版本
    String getAppVersion();

    // 获取设备ID
    String getDeviceId();

    // 获取应用校验的key
    String getAppKey();

    // 获取token
    String getToken();

    // 获取BaseUrl
    String getBaseUrl();

    // 上报日志
    void reportLog(String msg, int curEntryPriorityNum, long currentTaskId, long last);

    void enqueueRequest(Request request, ErrorCode errorCode);

    // 解析body
    void parseList(Type gsonType, List<String> entity);

    // 获取url
    String getUrl(String subUrl);

    /**
     * Builds the URL from a Volley Request and a body string, while getUrl works only from a
     * sub-path.
     */
    String buildUrl(Request request, String body);
    // 获取公共参数
    Map<String, String> getCommonParams();

    <T> T addCommonParamsWithFlag(T option, boolean appendFlag);

    //增加公共请求参数
    <T> T addCommonParams(T option);

    // 签名
    String sign(String param);
    // 反作弊签名与随机key
    String getSignFromBaseUtil(List<String> params);
    String getRandomKeyFromBaseUtil();

    // 拼接url参数
    String joinParams(List<String> params);

    // 拼接请求参数
    void appendParams(InputBase params, ArrayList<String> keys, StringBuilder queryBuilder);

    // session
    Session getSession();

    void request(InputBase curRequest, RequestOption<?> option);
}
