package com.syronix.rlog.logger;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the remote log needs from the app: whether it is on, its environment and its settings.
 */
public interface IRLogInit extends IProvider {
    boolean isRlogEnabled();

    RLogEnvironment createLogger();

    RLogAppConfig createLoggerConfig();
}
