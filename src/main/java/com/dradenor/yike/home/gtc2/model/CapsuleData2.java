/*
 * Models the capsule response as one SellInfo image-and-link entry plus the sellSwich flag, and
 * defines the request that fetches it. CapsuleDataRequest sets its path, model class and method
 * code in a private constructor, so create() is the only way to get one, and it sends no
 * parameters.
 */
package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CapsuleData2 implements Serializable {

    /**
     * Starts as an empty SellInfo whose three strings begin empty rather than null.
     */
    public SellInfo sellInfo = new SellInfo();
    public int sellSwich = 0;

    public static class SellInfo implements Serializable {

        public String imgUrl = "";
        public String imgUrlIpad = "";
        public String jumpUrl = "";

    }

    public static class CapsuleDataRequest extends InputBase {

        /**
         * patch全局变量
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36453, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }

            // Empty map, because this request sends no parameters.
            Map<String, Object> params = new HashMap<>();

            return params;
        }

        private CapsuleDataRequest() {
            // Names CapsuleData2 itself as this request's model class.
            this.__aClass = CapsuleData2.class;
            this.__url = "/frontcourse/public/main/getcapsuledata";
            // __method is 1 here, while the other requests in these files use 0.
            this.__method = 1;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36454, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }

            // Builds on LiveContext's base URL, not on HostConfig as the course requests do;
            // String.valueOf turns a null base into "null". The URL ends with a bare "?" because
            // there are no parameters.
            StringBuffer sb = new StringBuffer(String.valueOf(LiveContext.getBaseUrl()));
            sb.append("/frontcourse/public/main/getcapsuledata");
            sb.append("?");
            return sb.toString();
        }

        public static CapsuleData2.CapsuleDataRequest create() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36455, new Class[0], CapsuleDataRequest.class);
            if (proxyResult.isSupported) {
                return (CapsuleData2.CapsuleDataRequest) proxyResult.result;
            }
            return new CapsuleData2.CapsuleDataRequest();
        }
    }

}
