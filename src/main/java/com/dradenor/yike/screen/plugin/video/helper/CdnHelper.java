/*
 * Asks an HTTP endpoint for an extra live-stream address and appends it to each clarity's URL
 * list. processClarityList walks every clarity entry and passes its URL list to resolveDynamicCdn,
 * which starts one CdnUrlFetchTask for the first URL containing "livertmp". The task sends the
 * request off the main thread in doInBackground and reads the whole body as UTF-8 text.
 * onPostExecute then hands that text to onCdnUrlReceived on the main thread, which appends a new
 * entry to the same list object it was given. Because the append happens later, callers see the
 * list grow only after the request completes, and most methods first let a Robust patch replace
 * their body.
 */
package com.dradenor.yike.screen.plugin.video.helper;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.net.HttpSyncClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import zyb.okhttp3.Request;
import zyb.okhttp3.ResponseBody;

/**
 * CDN动态调度
 */
public class CdnHelper {
    /**
     * Robust patch redirect; PatchProxy.proxy checks it at method entry, and when a patch supports
     * the call, the patch's result replaces the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 处理各清晰度下的直播地址列表
     */
    public static void processClarityList(List<Courselessoncontent.ClarityCdnListItem> clarityList) {
        if (PatchProxy.proxy(new Object[]{clarityList}, null, changeQuickRedirect, true, 51987, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input returns without starting any request.
        if (clarityList == null || clarityList.size() == 0) {
            return;
        }
        // Each clarity gets its own task, so a list of three clarities can start up to three
        // requests.
        for (Courselessoncontent.ClarityCdnListItem cndList : clarityList) {
            resolveDynamicCdn(cndList.urls);
        }
    }

    /**
     * 动态调度：对第一个 livertmp 地址异步请求 CDN 地址，结果追加到列表末尾
     */
    public static void resolveDynamicCdn(List<Courselessoncontent.ClarityCdnListItem.UrlsItem> urlList) {
        if (PatchProxy.proxy(new Object[]{urlList}, null, changeQuickRedirect, true, 51988, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (urlList == null) {
            return;
        }
        // Scans in order and stops at the first URL containing "livertmp", so at most one task
        // starts per list; a list with no such URL is left unchanged.
        for (int i = 0; i < urlList.size(); i++) {
            Courselessoncontent.ClarityCdnListItem.UrlsItem urlsItem = urlList.get(i);
            if (urlsItem.url.contains("livertmp")) {
                // The task keeps a reference to urlList itself and appends to it later, so the
                // caller's list changes after this method has returned.
                new CdnUrlFetchTask(urlList, urlsItem.url).execute(new Void[0]);
                break;
            }
        }
    }

    /**
     * 请求CDN动态地址任务
     */
    public static class CdnUrlFetchTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Request target; the address to resolve travels in a header rather than in this URL.
         */
        private final String cdnHost = "http://sdkoptedge.chinanetcenter.com";
        private List<Courselessoncontent.ClarityCdnListItem.UrlsItem> urlList;
        private String sourceUrl;

        public CdnUrlFetchTask(List<Courselessoncontent.ClarityCdnListItem.UrlsItem> urlList, String sourceUrl) {
            this.urlList = urlList;
            this.sourceUrl = sourceUrl;
        }


        /**
         * 请求网宿的动态地址
         */
        public String requestCdnUrl(Void... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 51989, new Class[]{Void[].class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Every failure path ends in null: a non-success result falls through to the final
            // return, and a missing body or a read error is caught below.
            try {
                Request.Builder okBuilder = new Request.Builder();
                // The stream address to resolve is sent in the WS_URL header alongside fixed
                // WS_RETIP_NUM and WS_URL_TYPE values, and the response body is later used as the
                // new address.
                okBuilder.url(cdnHost).O000000o().O00000Oo("Charset", "UTF-8").O00000Oo("WS_URL", sourceUrl).O00000Oo("WS_RETIP_NUM", "1")
                        .O00000Oo("WS_URL_TYPE", "3");
                // Blocking call; in this class it runs only from doInBackground, off the main
                // thread.
                HttpSyncClient.Result httpResult = HttpSyncClient.execute(okBuilder, 10000, 10000, "");
                if (httpResult.success) {
                    ResponseBody body = httpResult.response.body();
                    if (body != null) {
                        InputStream is = body.byteStream();
                        byte[] rsp;
                        String value = "";
                        // If readStream returns null, the String constructor throws
                        // NullPointerException, which the catch below turns into a null result.
                        rsp = readStream(is);
                        value = new String(rsp, "UTF-8");
                        return value;
                    } else {
                        throw new IOException("error response 响应头为空");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * AsyncTask runs this on the main thread after doInBackground, so the list append in
         * onCdnUrlReceived also happens on the main thread.
         */
        @Override
        public void onPostExecute(Object override) {
            if (PatchProxy.proxy(new Object[]{override}, this, changeQuickRedirect, false, 51992, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onCdnUrlReceived((String) override);
        }

        public void onCdnUrlReceived(String response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 51990, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null means the request or the read failed; the list is left unchanged.
            if (response == null) {
                Log.e("LiveHelper", "get dynamic cdn url failed");
                return;
            }
            // Trimming drops surrounding whitespace such as a trailing newline; a blank but
            // non-null body still becomes an entry with an empty url.
            response = response.trim();
            Log.d("LiveHelper", "dynamic cdn url: " + response.trim());
            Courselessoncontent.ClarityCdnListItem.UrlsItem cdn = new Courselessoncontent.ClarityCdnListItem.UrlsItem();
            // Titles count the new entry: with two existing lines the appended one is titled 线路3.
            cdn.title = "线路" + (urlList.size() + 1);
            cdn.url = response;
            urlList.add(cdn);
        }

        /**
         * 获取响应流的数据，读取失败时返回 null
         */
        byte[] readStream(InputStream inStream) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{inStream}, this, changeQuickRedirect, false, 51991, new Class[]{InputStream.class}, byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }

            // Data is copied in 8192-byte chunks until read reports end of stream.
            BufferedInputStream in = new BufferedInputStream(inStream);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(bos);
            byte[] buffer = new byte[8192];
            int len = 0;
            try {
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                byte[] data = null;
                // flush is needed before toByteArray because BufferedOutputStream holds the last
                // partial buffer until flushed; without it the tail of the body would be lost.
                out.flush();
                data = bos.toByteArray();
                return data;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Closing out also closes bos, and closing in closes the response stream; each
                // close has its own try so that one failure does not skip the other.
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 51993, new Class[]{Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // The cast holds because execute(new Void[0]) passes that Void[] itself as the params
            // array.
            return requestCdnUrl((Void[]) params);
        }
    }
}
