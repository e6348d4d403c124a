package com.syronix.baseutil.api;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;
import java.util.Map;

/** Request signing and anti-spam keys for the network layer. */
public interface IAntispamService extends IProvider {
    String getRandomKey();

    boolean isDebugMode();

    String getSign(List<String> params);

    void addParams(Map<String, String> params);
}
