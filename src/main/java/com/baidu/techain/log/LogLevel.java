package com.baidu.techain.log;

/**
 * How much the tracker logs.
 */
public enum LogLevel {
    OFF, ERROR, DEBUG, VERBOSE
}
