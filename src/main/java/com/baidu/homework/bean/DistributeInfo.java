/*
 * Builds the request for the /logistics/distribute/api endpoint. create wraps a single ask value,
 * getParams sends it as the only parameter, and toString shows the full URL with the value
 * encoded. The outer class holds no state; it only contains the request type.
 */
package com.baidu.homework.bean;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DistributeInfo implements INoProguard, Serializable {
    public static class DistributeRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String ask;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4878, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            Map<String, Object> map = new HashMap();
            // A null ask is stored as a null value, since HashMap accepts null values.
            map.put("ask", this.ask);
            return map;
        }

        /**
         * Private, so create is the only way to get an instance. The assignments fill in the
         * InputBase fields for the result class, the path and the method.
         */
        private DistributeRequest(String ask) {
            __aClass = Map.class;
            __url = "/logistics/distribute/api";
            __method = 1;

            this.ask = ask;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4879, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Here the ask value goes through StringUtils.encode, while getParams puts it in the
            // map unencoded. The query starts with "?&" directly after the path.
            return LiveContext.getBaseUrl() + "/logistics/distribute/api?&ask=" + StringUtils.encode(ask);
        }

        public static DistributeRequest create(String ask) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ask}, null, changeQuickRedirect, true, 4880, new Class[]{String.class}, DistributeRequest.class);
            if (result.isSupported) {
                return (DistributeRequest) result.result;
            }
            return new DistributeRequest(ask);
        }
    }
}
