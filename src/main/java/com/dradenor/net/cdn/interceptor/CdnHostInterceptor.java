/*
 * Retries eligible GET requests against backup CDN hosts when the original host fails. intercept
 * first sends the request unchanged. While the last attempt threw or returned a status outside
 * 200–399, it rewrites the URL host to the next candidate from the rules source and tries again.
 * Backup hosts that threw are collected into a comma-separated list, and the outcome goes to
 * CdnReporter before the last response is returned or the last IOException is rethrown.
 */
package com.dradenor.net.cdn.interceptor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.net.cdn.provider.CdnRulesSource;
import com.dradenor.net.cdn.report.CdnReporter;

import java.io.IOException;
import java.util.List;

import zyb.okhttp3.HttpUrl;
import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

/**
 * CDN域名备份拦截器
 * 
 */
public class CdnHostInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies both the candidate host lists and the config used for range handling and reporting.
     */
    private final CdnRulesSource hostProvider;

    public CdnHostInterceptor(CdnRulesSource hostProvider) {
        this.hostProvider = hostProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 32079, new Class[]{Interceptor.Chain.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request originRequest = chain.request();

        List<String> candidateHosts = getCandidateHosts(originRequest);

        // Requests with no candidates go through exactly once, with no reporting.
        if (candidateHosts == null || candidateHosts.isEmpty()) {
            return proceed(chain, originRequest);
        }

        StringBuilder failedHosts = new StringBuilder();
        // Starts at -1 so the first pass uses the original host; indices 0..n-1 then pick the
        // backups, giving at most n + 1 attempts.
        int attemptIndex = -1;
        String finalHost = "";
        Response response = null;
        String finalHostUrl = "";
        IOException exception = null;

        do {
            try {
                // Releases the previous rejected response before another attempt replaces it; on
                // the first pass response is still null.
                closeResponse(response);
                finalHost = pickHost(attemptIndex, candidateHosts);
                Request rewriteRequest = rewriteHost(originRequest, finalHost);
                finalHostUrl = rewriteRequest.url().toString();
                response = proceed(chain, rewriteRequest);
                //成功不要加到错误的域名中
                exception = null;
            } catch (IOException e) {
                // A failed attempt leaves no response, so shouldRetry returns true and the loop
                // moves on if candidates remain.
                response = null;
                appendFailedHost(attemptIndex, failedHosts, finalHost);
                exception = e;
            }

            // Example with candidates [a, b]: the original gets 503, so index 0 tries a, which
            // throws; index 1 then tries b, after which the index is 2, equal to the size, so the
            // loop ends whatever b returned.
            attemptIndex++;
        } while (attemptIndex < candidateHosts.size() && shouldRetry(response));

        CdnReporter.report(hostProvider.getConfig(), response, originRequest.url().toString(), 
                finalHostUrl, failedHosts, exception);

        // Only the final attempt decides: a response after an earlier exception has already
        // cleared it, while a last attempt that threw rethrows its exception.
        if (response == null && exception != null) {
            throw exception;
        }

        return response;
    }

    Response proceed(Interceptor.Chain chain, Request rewriteRequest) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain, rewriteRequest}, this, changeQuickRedirect, false, 32080, new Class[]{Interceptor.Chain.class, Request.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        return chain.proceed(rewriteRequest);
    }

    private void appendFailedHost(int attemptIndex, StringBuilder failedHosts, String finalHost) {
        if (PatchProxy.proxy(new Object[]{new Integer(attemptIndex), failedHosts, finalHost}, this, changeQuickRedirect, false, 32081, new Class[]{int.class, StringBuilder.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The original attempt (index -1) is never listed, so failedHosts names only backup hosts
        // that threw.
        if (attemptIndex >= 0) {
            if (failedHosts.length() > 0) {
                failedHosts.append(',');
            }
            failedHosts.append(finalHost);
        }
    }

    private Request rewriteHost(Request originRequest, String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originRequest, host}, this, changeQuickRedirect, false, 32082, new Class[]{Request.class, String.class}, Request.class);
        if (proxyResult.isSupported) {
            return (Request) proxyResult.result;
        }
        // An empty host marks the original attempt, so the request is reused as is.
        if (TextUtils.isEmpty(host)) {
            return originRequest;
        }
        HttpUrl newUrl = originRequest.url()
                .newBuilder()
                .O00000o(host)
                .build();

        return originRequest.newBuilder()
                .url(newUrl)
                .build();
    }

    private void closeResponse(Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 32083, new Class[]{Response.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response != null) {
            response.close();
        }
    }

    private String pickHost(int index, List<String> candidateHosts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index), candidateHosts}, this, changeQuickRedirect, false, 32084, new Class[]{int.class, List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // negative index: original host
        return index < 0 ? "" : candidateHosts.get(index);
    }

    List<String> getCandidateHosts(Request originRequest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originRequest}, this, changeQuickRedirect, false, 32085, new Class[]{Request.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (!"GET".equalsIgnoreCase(originRequest.method())) {
            return null;
        }

        // Requests for which O000000o("Range") is non-null keep their host unless the config
        // allows ranges.
        if (!hostProvider.getConfig().isRangeAllowed()
                && originRequest.O000000o("Range") != null) {
            // 断点续传请求不替换域名
            return null;
        }
        
        // The URL's O0000OOo() value is the lookup key; a null or empty result disables fallback
        // for this request.
        return hostProvider.getHosts(originRequest.url().O0000OOo());
    }

    public static boolean shouldRetry(Response response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 32086, new Class[]{Response.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (response == null) {
            return true;
        }
        // Any response in 200–399 ends retrying; for example 304 stops, while 404 or 500 moves on
        // to the next host.
        return response.code() < 200 || response.code() >= 400;
    }
}
