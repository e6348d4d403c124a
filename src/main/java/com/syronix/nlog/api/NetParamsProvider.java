package com.syronix.nlog.api;

import java.util.Map;

/** Query params and headers the log uploader sends with each request. */
public interface NetParamsProvider {
    Map<String, String> getParams();

    Map<String, String> getHeaders();
}
