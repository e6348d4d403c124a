package com.baidu.homework.livecommon.interact;

/**
 * Base of the checkers that sort room signals and interaction ids into ranges; each room kind adds
 * its own ranges.
 */
public abstract class BaseInteractChecker {
}
