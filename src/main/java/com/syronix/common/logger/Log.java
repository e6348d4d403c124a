package com.syronix.common.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's logger: messages go to logcat under the name given at creation, prefixed by the sub tags
 * currently pushed (for example the page's class name). Calls chain.
 */
public class Log {
    private final Logger logger;
    private final List<String> subTags = new ArrayList<>();

    public Log(String name, boolean enabled) {
        logger = new Logger(name, enabled);
    }

    public Log(Class<?> cls, boolean enabled) {
        this(cls == null ? "" : cls.getSimpleName(), enabled);
    }

    public synchronized Log addSubTag(String subTag) {
        if (subTag != null && !subTag.isEmpty()) {
            subTags.add(subTag);
        }
        return this;
    }

    public synchronized Log removeSubTag(String subTag) {
        subTags.remove(subTag);
        return this;
    }

    public Log e(String msg) {
        logger.e(tag(), msg);
        return this;
    }

    public Log e(String msg, Throwable t) {
        logger.e(tag(), msg, t);
        return this;
    }

    private synchronized String tag() {
        return String.join("|", subTags);
    }
}
