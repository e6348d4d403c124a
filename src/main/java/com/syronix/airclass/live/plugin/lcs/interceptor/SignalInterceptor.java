package com.syronix.airclass.live.plugin.lcs.interceptor;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;

/**
 * 信令消息拦截器，用于动态判断当前信令消息是否需要抛弃
 * <p>
 */
public interface SignalInterceptor {
    /**
     * 容器统一日志打印
     */
    @Deprecated
    Logger logger = SignalLogger.logger;

    /**
     * 是否拦截该消息，不予处理
     *
     * @param liveSignal
     * @return
     */
    boolean intercept(LiveSignal liveSignal);

}
