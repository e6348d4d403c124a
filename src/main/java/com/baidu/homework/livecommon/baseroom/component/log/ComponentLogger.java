/*
 * Static logging facade for component code. debug, warn and error each pass the tag and message to
 * one shared Logger named "livingRoom", behind a patch-redirect guard. The Object overload and log
 * both route into debug(String, String).
 */
package com.baidu.homework.livecommon.baseroom.component.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

/**
 * 组件基础日志处理
 *
 */
public class ComponentLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once when the class loads and shared by every caller; all three levels write through
     * this instance.
     */
    private static Logger logger = new Logger("livingRoom", true);


    /**
     * 调试日志
     */
    public static void debug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 12070,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        logger.d(tag, message);
    }

    /** Logs under the class name of the object given as tag. */
    public static void debug(Object tag, String message) {
        // Uses the tag object's runtime class name, so a ChatService instance logs under its fully
        // qualified class name. A null tag is passed on as a null tag.
        debug(tag == null ? null : tag.getClass().getName(), message);
    }

    /** Same as {@link #debug(String, String)}. */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    /**
     * 警告日志
     */
    public static void warn(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 12071,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        logger.w(tag, message);
    }

    /**
     * 错误日志
     */
    public static void error(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 12072,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        logger.e(tag, message);
    }
}
