/*
 * Describes the config pull. Input holds the seven client parameters, sends them as the request
 * params and asks for the answer as a String, while the outer fields hold an answer's error
 * number, message and data text. Input can be created only through buildInput, because its
 * constructor is private.
 */
package com.baidu.homework.imsdk.common.net.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of the long-connection config pull: an error number and the config as JSON text.
 */
public class PullLcsConfigModel {
    public int err_no;
    public String err_msg;
    public String data;

    /** The pull request; the answer is handed over as raw text. */
    public static class Input extends InputBase {
        private final String clientType;
        private final int clientSource;
        private final String clientVersion;
        private final int reqChannel;
        private final String productCode;
        private final long cuid;
        private final long extraParam;

        private Input(String clientType, int clientSource, String clientVersion, int reqChannel, String productCode, long cuid, long extraParam) {
            this.clientType = clientType;
            this.clientSource = clientSource;
            this.clientVersion = clientVersion;
            this.reqChannel = reqChannel;
            this.productCode = productCode;
            this.cuid = cuid;
            this.extraParam = extraParam;
            // Set in the constructor, so every Input targets the same path with the same answer
            // type.
            __aClass = String.class;
            __url = "/lcs/config/pull";
            __method = 1;
        }

        /**
         * Passes the arguments through in the same order; clientType and productCode may be null,
         * and getParams forwards them as null values.
         */
        public static Input buildInput(String clientType, int clientSource, String clientVersion, int reqChannel,
                                       String productCode, long cuid, long extraParam) {
            return new Input(clientType, clientSource, clientVersion, reqChannel, productCode, cuid, extraParam);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call; numbers are boxed, and null strings go in as null values.
            Map<String, Object> params = new HashMap<>();
            params.put("clientType", clientType);
            params.put("clientSource", clientSource);
            params.put("clientVersion", clientVersion);
            params.put("reqChannel", reqChannel);
            params.put("productCode", productCode);
            params.put("cuid", cuid);
            params.put("extraParam", extraParam);
            return params;
        }

        @Override
        public String toString() {
            // Gives the full pull URL ending in "?" with no parameters. It is built from the live
            // base URL at call time, so it follows any change of the base URL.
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
