/*
 * Filters log calls by level and an on/off switch, formats the message once and fans it out to
 * each registered LogSink. Each public level method first lets the Robust PatchProxy claim the
 * call, then checks isLoggable, then calls dispatch, which runs format and writes to the sinks in
 * list order. The level and switch are volatile and the sink list is copy-on-write, so callers on
 * any thread read current settings without locking. The instance created by LoggerFactory backs
 * the loggers it hands out and LogHelper.
 */
package com.dradenor.logging;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理看日志分发的类
 * 接受外部传入的log，将log分发给被添加的所有的sink对象
 */
public class LogDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lowest level that passes, compared with the Android Log constants (VERBOSE 2 up to ERROR 6).
     * At its initial MAX_VALUE, and with enabled false, every level is rejected until these fields
     * change.
     */
    private volatile int minLevel = Integer.MAX_VALUE;
    /**
     * Sinks receiving each record; dispatch iterates a snapshot, so a sink added or removed during
     * dispatch causes no ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<LogSink> appenders = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = false;

    /**
     * Package-private, so code outside this package logs through LoggerFactory, LogHelper or
     * TaggedLogger rather than building its own dispatcher.
     */
    LogDispatcher() {
    }

    /**
     * 日志输出分发
     *
     * @param level     日志输出级别
     * @param tag       日志输出标签
     * @param message   日志内容
     * @param throwable 异常
     * @param objects   格式化数据
     */
    private void dispatch(int level, String tag, String message, Throwable throwable, Object... objects) {
        if (PatchProxy.proxy(new Object[]{new Integer(level), tag, message, throwable, objects}, this, changeQuickRedirect, false, 31924, new Class[]{Integer.TYPE, String.class, String.class, Throwable.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Formatting happens once here, so every sink gets the same string. An exception thrown by
        // a sink propagates to the caller and the remaining sinks are skipped.
        message = format(message, objects);
        for (LogSink sink : appenders) {
            sink.write(level, tag, message, throwable);
        }
    }

    private String format(String message, Object... objects) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message, objects}, this, changeQuickRedirect, false, 31925, new Class[]{String.class, Object[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Without arguments the message passes through untouched, so a literal '%' in it is not
        // parsed; error(tag, tr) relies on this for "error:".
        if (objects == null || objects.length <= 0) {
            return message;
        }
        // Example: ("id=%d of %s", 5, "x") gives "id=5 of x"; a pattern that doesn't match its
        // arguments throws IllegalFormatException to the caller.
        return String.format(message, objects);
    }

    /**
     * 判断当前日志等级是否满足输出要求，如果满足，输出，否则丢弃
     *
     * @param level 当前日志等级
     * @return 是否需要输出日志
     */
    private boolean isLoggable(int level) {
        // Both conditions must hold: with minLevel at Log.INFO and enabled true, debug (3) is
        // dropped and warn (5) passes.
        return level >= minLevel && enabled;
    }

    public void verbose(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, this, changeQuickRedirect, false, 31926, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.VERBOSE)) {
            return;
        }
        dispatch(Log.VERBOSE, tag, message, null, objects);
    }

    public void debug(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, this, changeQuickRedirect, false, 31928, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        dispatch(Log.DEBUG, tag, message, null, objects);
    }

    /**
     * Carries tr to each sink; the overload without a Throwable sends null in its place.
     */
    public void debug(String tag, String message, Throwable tr, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, tr, objects}, this, changeQuickRedirect, false, 31929, new Class[]{String.class, String.class, Throwable.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        dispatch(Log.DEBUG, tag, message, tr, objects);
    }

    public void info(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, this, changeQuickRedirect, false, 31930, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.INFO)) {
            return;
        }
        dispatch(Log.INFO, tag, message, null, objects);
    }

    public void warn(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, this, changeQuickRedirect, false, 31932, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.WARN)) {
            return;
        }
        dispatch(Log.WARN, tag, message, null, objects);
    }

    public void error(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, this, changeQuickRedirect, false, 31935, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        dispatch(Log.ERROR, tag, message, null, objects);
    }

    public void error(String tag, String message, Throwable tr, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, tr, objects}, this, changeQuickRedirect, false, 31936, new Class[]{String.class, String.class, Throwable.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        dispatch(Log.ERROR, tag, message, tr, objects);
    }

    public void error(String tag, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, tr}, this, changeQuickRedirect, false, 31937, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        // Sends the fixed text "error:" with no format arguments, so it reaches the sinks
        // unchanged.
        dispatch(Log.ERROR, tag, "error:", tr);
    }
}
