/*
 * Implements Logger by adding a fixed tag to each call and forwarding it to a LogDispatcher, which
 * decides whether the record is kept and sends it to the sinks. Instances come from
 * LoggerFactory.getLogger, and both fields are final and set once in the constructor. Each method
 * first lets the Robust PatchProxy claim the call. The Logger overloads put the Throwable first
 * while the dispatcher takes it after the message, so those methods reorder their arguments.
 */
package com.dradenor.logging;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 给定tag标识的log分发器，将具体log分发给dispatch，然后统一分发给appender
 */
public class TaggedLogger implements Logger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed unchanged as the tag argument of every dispatcher call; null is not checked here.
     */
    private final String tag;
    private final LogDispatcher dispatcher;

    TaggedLogger(String tag, LogDispatcher dispatcher) {
        this.tag = tag;
        this.dispatcher = dispatcher;
    }

    @Override
    public void verbose(String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{message, objects}, this, changeQuickRedirect, false, 31892, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The only route to verbose level in this package's public API, since LogHelper has no
        // verbose shortcut.
        dispatcher.verbose(tag, message, objects);
    }

    @Override
    public void debug(String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{message, objects}, this, changeQuickRedirect, false, 31894, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        dispatcher.debug(tag, message, objects);
    }

    @Override
    public void debug(Throwable tr, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tr, message, objects}, this, changeQuickRedirect, false, 31895, new Class[]{Throwable.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves to the dispatcher overload with a Throwable parameter, since tr is typed as
        // Throwable, so it travels with the message to each sink.
        dispatcher.debug(tag, message, tr, objects);
    }

    @Override
    public void info(String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{message, objects}, this, changeQuickRedirect, false, 31896, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        dispatcher.info(tag, message, objects);
    }

    @Override
    public void warn(String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{message, objects}, this, changeQuickRedirect, false, 31898, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        dispatcher.warn(tag, message, objects);
    }

    @Override
    public void error(String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{message, objects}, this, changeQuickRedirect, false, 31901, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        dispatcher.error(tag, message, objects);
    }

    @Override
    public void error(Throwable tr, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tr, message, objects}, this, changeQuickRedirect, false, 31902, new Class[]{Throwable.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Same reordering as the debug form: tr moves from first to third position.
        dispatcher.error(tag, message, tr, objects);
    }

    @Override
    public void error(Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tr}, this, changeQuickRedirect, false, 31903, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dispatcher supplies the fixed message "error:" for this form.
        dispatcher.error(tag, tr);
    }
}
