/*
 * Tag-free logging contract: messages are format patterns filled from args, and overloads taking a
 * Throwable attach it to the record.
 */
package com.dradenor.logging;

public interface Logger {

    void verbose(String message, Object... args);

    void error(Throwable throwable);

    void debug(Throwable throwable, String message, Object... args);

    void debug(String message, Object... args);

    void error(Throwable throwable, String message, Object... args);

    void warn(String message, Object... args);

    void info(String message, Object... args);

    void error(String message, Object... args);
}
