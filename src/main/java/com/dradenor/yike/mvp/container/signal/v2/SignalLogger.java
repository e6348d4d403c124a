package com.dradenor.yike.mvp.container.signal.v2;

/**
 * The signal pipeline log under its older package; same as
 * {@link com.dradenor.yike.mvp.container.signal.v2.log.SignalLogger}.
 */
public class SignalLogger extends com.dradenor.yike.mvp.container.signal.v2.log.SignalLogger {
}
